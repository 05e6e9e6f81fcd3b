package xbh.platform.middleware;

import xbh.platform.middleware.entity.EntityNetworkSettings;

interface INetworkAidl {
    EntityNetworkSettings getNetworkDetails();
    boolean setNetworkSettings(in EntityNetworkSettings entityNetworkSettings);
    boolean getWiFiInterfaceState();
    boolean setWiFiInterfaceState(boolean flag);
    boolean getEthernetInterfaceState();
    boolean setEthernetInterfaceState(boolean flag);
}
