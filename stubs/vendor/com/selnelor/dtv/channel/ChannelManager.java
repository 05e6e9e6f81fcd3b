// Stand-in for the TV chip SDK (absent here): the digital TV channel database.
package com.selnelor.dtv.channel;

import com.selnelor.dtv.network.EnNetworkType;

import java.io.File;

public class ChannelManager {
    /** Replaces the channel list of a network type with the one of an ini file; -1 if there is no such file. */
    public int importDBFromIniFile(EnNetworkType type, String iniPath) {
        return new File(iniPath).isFile() ? 0 : -1;
    }
}
