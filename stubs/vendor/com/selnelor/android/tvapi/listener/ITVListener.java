// Stand-in for the TV chip SDK (absent here): the listener of board events that HitvManager.registerListener
// takes.
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;

public interface ITVListener {
    void notifyMessage(int what, int arg1, int arg2, Parcel parcel);
}
