// Stand-in for the TV chip SDK (absent here): the digital TV service of the chip, by plug-in name.
package com.selnelor.dtv;

import com.selnelor.dtv.channel.ChannelManager;

public class DTV {
    private static final DTV INSTANCE = new DTV();
    private final ChannelManager channelManager = new ChannelManager();

    public static DTV getInstance(String plugin) {
        return INSTANCE;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }
}
