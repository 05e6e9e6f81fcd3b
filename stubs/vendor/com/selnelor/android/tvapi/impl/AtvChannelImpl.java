// Stand-in for the TV chip SDK (absent here): the chip's AtvChannel; the project calls none of its members.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.AtvChannel;

public class AtvChannelImpl extends AtvChannel {
    private static final AtvChannelImpl INSTANCE = new AtvChannelImpl();

    public static AtvChannelImpl getInstance() {
        return INSTANCE;
    }
}
