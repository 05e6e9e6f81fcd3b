// Stand-in for the Wi-Fi chip's soft access point: Robolectric's WifiManager shadow keeps the access point's
// configuration but starts none (startSoftAp is false, the state 0). This shadow extends it with the access
// point's state: started with a configuration it is enabled, stopped it is disabled.
package device;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowSoftAp extends ShadowWifiManager {
    private int apState = WifiManager.WIFI_AP_STATE_DISABLED;

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        apState = config != null ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_FAILED;
        return config != null;
    }

    @Implementation
    protected boolean stopSoftAp() {
        apState = WifiManager.WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Implementation
    protected int getWifiApState() {
        return apState;
    }
}
