/*
 * Serves network queries and changes for remote callers by routing each request to either the
 * Ethernet or the Wi-Fi platform handle, both fetched once from the platform interface at
 * construction. Reads pick Ethernet whenever it is enabled and fall back to Wi-Fi, filling one
 * cached settings object that each call overwrites. Writes follow the interface named in the
 * request instead. Every read or write first checks that the chosen interface is enabled, and
 * those state checks return false for a null handle, so the detail and settings paths only touch a
 * handle that exists.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteException;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.EthernetSettingInterface;
import com.talrarex.platform.api.middleware_interface.WifiManagerInterface;

import xbh.com.standard.common.LogUtils;
import xbh.platform.middleware.INetworkAidl;
import xbh.platform.middleware.entity.EntityNetworkSettings;
import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;

public class NetworkStub extends INetworkAidl.Stub {
    private PlatformInterface platformInterface;
    private EthernetSettingInterface mEthernetImpl;
    /**
     * Cached result of getNetworkDetails. It is created lazily and refilled on each call. It is
     * replaced by a fresh empty object when no interface is enabled, so earlier values do not
     * linger.
     */
    private EntityNetworkSettings mEntityNetworkSettings;
    private WifiManagerInterface mWifiManagerInterface;

    public NetworkStub(PlatformInterface platformInterface) {
        this.platformInterface = platformInterface;
        this.mEthernetImpl = this.platformInterface.getmEthernetImpl();
        this.mWifiManagerInterface = this.platformInterface.getWifiManagerInterface();
    }

    @Override
    public EntityNetworkSettings getNetworkDetails() throws RemoteException {
        if (mEntityNetworkSettings == null) {
            mEntityNetworkSettings = new EntityNetworkSettings();
        }
        // Ethernet is checked first, so with both interfaces enabled the details always describe
        // Ethernet.
        if (getEthernetInterfaceState()) {
            mEntityNetworkSettings.mNetworkInterfaceItem = EnumNetworkInterfaceItem.ETHERNET;
        } else if (getWiFiInterfaceState()) {
            mEntityNetworkSettings.mNetworkInterfaceItem = EnumNetworkInterfaceItem.WIFI;
        } else {
            // Neither interface is enabled, so a new default entity is stored and returned,
            // leaving mNetworkInterfaceItem and the address fields at their defaults.
            mEntityNetworkSettings = new EntityNetworkSettings();
            return mEntityNetworkSettings;
        }

        // Only ETHERNET or WIFI can have been set above, so any non-Ethernet item here means
        // Wi-Fi.
        if (mEntityNetworkSettings.mNetworkInterfaceItem.ordinal() == EnumNetworkInterfaceItem.ETHERNET.ordinal()) {
            // updateNetworkState is called before the getters so the values copied below are read
            // after that refresh.
            mEthernetImpl.updateNetworkState();
            mEntityNetworkSettings.mMacAddress = mEthernetImpl.getEthernetMacAddr();
            mEntityNetworkSettings.mUseDHCP = mEthernetImpl.isDHCP();
            mEntityNetworkSettings.mIPAddress = mEthernetImpl.getIPAddress();
            mEntityNetworkSettings.mSubnetMask = mEthernetImpl.getSubnetMask();
            mEntityNetworkSettings.DNS1 = mEthernetImpl.getDNS1();
            mEntityNetworkSettings.DNS2 = mEthernetImpl.getDNS2();
            mEntityNetworkSettings.mGateWay = mEthernetImpl.getGateWay();
        } else {
            mWifiManagerInterface.updateNetworkState();
            mEntityNetworkSettings.mMacAddress = mWifiManagerInterface.getWifiMacAddr();
            mEntityNetworkSettings.mUseDHCP = mWifiManagerInterface.isDHCP();
            mEntityNetworkSettings.mIPAddress = mWifiManagerInterface.getIPAddress();
            mEntityNetworkSettings.mSubnetMask = mWifiManagerInterface.getSubnetMask();
            mEntityNetworkSettings.DNS1 = mWifiManagerInterface.getDNS1();
            mEntityNetworkSettings.DNS2 = mWifiManagerInterface.getDNS2();
            mEntityNetworkSettings.mGateWay = mWifiManagerInterface.getGateWay();
        }
        return mEntityNetworkSettings;
    }

    @Override
    public boolean setNetworkSettings(EntityNetworkSettings entityNetworkSettings) throws RemoteException {
        // The request's own interface item picks the branch, not which interface is currently
        // active. Every value other than ETHERNET is handled as Wi-Fi, and a null item throws
        // NullPointerException.
        if (entityNetworkSettings.mNetworkInterfaceItem.ordinal() == EnumNetworkInterfaceItem.ETHERNET.ordinal()) {
            if (getEthernetInterfaceState()) {
                // With DHCP requested, the static address fields in the request are ignored.
                if (entityNetworkSettings.mUseDHCP) {
                    return mEthernetImpl.setEthernetDHCP();
                } else {
                    return mEthernetImpl.setEthernetStatic(entityNetworkSettings.mIPAddress, entityNetworkSettings.mSubnetMask, entityNetworkSettings.mGateWay, entityNetworkSettings.DNS1, entityNetworkSettings.DNS2);
                }
            } else {
                // A disabled interface is rejected before any platform setter runs; the failure is
                // only logged and reported as false.
                LogUtils.d("platform-network", "setNetworkSettings failed. code[" + "ethernet is not open." + "]");
                return false;
            }
        } else {
            if (getWiFiInterfaceState()) {
                if (entityNetworkSettings.mUseDHCP) {
                    return mWifiManagerInterface.setWifiDHCP();
                } else {
                    return mWifiManagerInterface.setWifiStatic(entityNetworkSettings.mIPAddress, entityNetworkSettings.mSubnetMask, entityNetworkSettings.mGateWay, entityNetworkSettings.DNS1, entityNetworkSettings.DNS2);
                }
            } else {
                LogUtils.d("platform-network", "setNetworkSettings failed. code[" + "wifi is not open." + "]");
                return false;
            }
        }
    }

    @Override
    public boolean getWiFiInterfaceState() throws RemoteException {
        // A missing Wi-Fi handle reads as disabled, which is what keeps getNetworkDetails and
        // setNetworkSettings off a null handle.
        if (mWifiManagerInterface != null) {
            return mWifiManagerInterface.isWifiOpen();
        }
        return false;
    }

    @Override
    public boolean setWiFiInterfaceState(boolean flag) throws RemoteException {
        if (mWifiManagerInterface != null) {
            return mWifiManagerInterface.setWifiEnabled(flag);
        }
        return false;
    }

    @Override
    public boolean getEthernetInterfaceState() throws RemoteException {
        if (mEthernetImpl != null) {
            return mEthernetImpl.getEthernetEnable();
        }
        return false;
    }

    @Override
    public boolean setEthernetInterfaceState(boolean flag) throws RemoteException {
        // True is returned once the handle exists; no result is read back from setEthernetEnable,
        // so true does not confirm the interface changed state.
        if (mEthernetImpl != null) {
            mEthernetImpl.setEthernetEnable(flag);
            return true;
        }
        return false;
    }
}
