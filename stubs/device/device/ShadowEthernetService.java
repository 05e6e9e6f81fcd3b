// Stand-in for the Android system's ethernet service, which Robolectric does not publish (getSystemService
// (ETHERNET_SERVICE) would be null). This shadow of ServiceManager adds the binder "ethernet": an
// IEthernetManager keeping the state of the board's one interface, eth0: Ethernet on/off, its IP
// configuration, the cable's link; it tells its listeners of each change, as the service does. While Ethernet
// is on and the cable in, the Ethernet network is up in ConnectivityManager with the configured static
// addresses (no DHCP server answers here, so DHCP leaves it without an address). Tests call reset() first and
// pull or plug the cable with plug(false/true).
package device;

import android.net.ConnectivityManager;
import android.net.EthernetManager;
import android.net.EthernetNetworkUpdateRequest;
import android.net.IEthernetManager;
import android.net.IEthernetServiceListener;
import android.net.IpConfiguration;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.connectivity.android.net.INetworkInterfaceOutcomeReceiver;
import android.net.connectivity.android.net.ITetheredInterfaceCallback;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowEthernetService extends ShadowServiceManager {
    private static final String IFACE = "eth0";
    private static final EthernetService SERVICE = new EthernetService();
    private static final List<IEthernetServiceListener> listeners = new ArrayList<>();
    private static boolean enabled;
    private static boolean cable;
    private static IpConfiguration config;

    static {
        configure();
    }

    @Implementation
    protected static IBinder getService(String name) {
        return "ethernet".equals(name) ? SERVICE : ShadowServiceManager.getService(name);
    }

    /** Ethernet on, the cable in, DHCP; the listeners are told. */
    public static void reset() {
        configure();
        changed();
    }

    private static void configure() {
        enabled = true;
        cable = true;
        config = new IpConfiguration();
        config.setIpAssignment(IpConfiguration.IpAssignment.DHCP);
    }

    public static void plug(boolean in) {
        cable = in;
        changed();
    }

    private static void changed() {
        int link = cable ? EthernetManager.STATE_LINK_UP : EthernetManager.STATE_LINK_DOWN;
        try {
            for (IEthernetServiceListener listener : new ArrayList<>(listeners)) {
                listener.onEthernetStateChanged(enabled ? EthernetManager.ETHERNET_STATE_ENABLED
                        : EthernetManager.ETHERNET_STATE_DISABLED);
                listener.onInterfaceStateChanged(IFACE, link, EthernetManager.ROLE_CLIENT, config);
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        ShadowConnectivityManager connectivity = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        boolean up = enabled && cable;
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, up);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, info);
        Network network = ShadowNetwork.newInstance(100);
        connectivity.removeNetwork(network);
        if (up) {
            connectivity.addNetwork(network, info);
            connectivity.setLinkProperties(network, config.getStaticIpConfiguration() != null
                    ? config.getStaticIpConfiguration().toLinkProperties(IFACE) : new LinkProperties());
        }
    }

    private static class EthernetService extends IEthernetManager.Stub {
        @Override
        public String[] getAvailableInterfaces() {
            return new String[]{IFACE};
        }

        /**
         * The interface name is ignored here, so any name gets eth0's configuration, whereas
         * Android's ethernet service keeps a configuration for each interface.
         */
        @Override
        public IpConfiguration getConfiguration(String iface) {
            return new IpConfiguration(config);
        }

        @Override
        public void setConfiguration(String iface, IpConfiguration configuration) {
            config = new IpConfiguration(configuration);
            changed();
        }

        @Override
        public boolean isAvailable(String iface) {
            return IFACE.equals(iface);
        }

        @Override
        public void addListener(IEthernetServiceListener listener) {
            listeners.add(listener);
            changed();
        }

        @Override
        public void removeListener(IEthernetServiceListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void setEthernetEnabled(boolean enable) {
            enabled = enable;
            changed();
        }

        @Override
        public List<String> getInterfaceList() {
            return List.of(IFACE);
        }

        @Override
        public void setIncludeTestInterfaces(boolean include) {
        }

        @Override
        public void requestTetheredInterface(ITetheredInterfaceCallback callback) {
        }

        @Override
        public void releaseTetheredInterface(ITetheredInterfaceCallback callback) {
        }

        /**
         * Does nothing and never calls the receiver back, here and in enableInterface and
         * disableInterface below, whereas Android's ethernet service applies the request and
         * reports the outcome to the receiver.
         */
        @Override
        public void updateConfiguration(String iface, EthernetNetworkUpdateRequest request,
                INetworkInterfaceOutcomeReceiver receiver) {
        }

        @Override
        public void enableInterface(String iface, INetworkInterfaceOutcomeReceiver receiver) {
        }

        @Override
        public void disableInterface(String iface, INetworkInterfaceOutcomeReceiver receiver) {
        }
    }
}
