// Stand-in for the TV chip SDK (absent here): the digital TV network types.
package com.selnelor.dtv.network;

public enum EnNetworkType {
    DTMB
}
