/*
 * Drives WifiManagerImpl against Robolectric's Wi-Fi, connectivity and Bluetooth shadows:
 * switching Wi-Fi and Bluetooth, joining an open network, static and DHCP addressing, driver file
 * reads and a second access point. Results are checked through the wrapper's own getters and also
 * directly on the WifiManager shadow, such as its saved configurations and connection info.
 */
package com.talrarex.middleware.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkUtils;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Inet4Address;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiManagerImplTest {
    private Application app;
    private WifiManager wm;
    private WifiManagerImpl wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wm = app.getSystemService(WifiManager.class);
        wifi = new WifiManagerImpl(app); // as PlatformInterface creates it
    }

    /**
     * Saved configurations keep the SSID in quotes, so callers pass "\"Room\"" rather than Room;
     * null means no match.
     */
    private WifiConfiguration saved(String ssid) {
        return wm.getConfiguredNetworks().stream().filter(c -> ssid.equals(c.SSID)).findFirst().orElse(null);
    }

    @Test
    public void onOffAndTheModuleStateBroadcast() {
        assertTrue(wifi.setWifiEnabled(true));
        assertTrue(wifi.isWifiOpen());
        // Enabling when Wi-Fi is already on still answers true.
        assertTrue(wifi.setWifiEnabled(true));
        assertTrue(wifi.setWifiEnabled(false));
        assertFalse(wifi.isWifiOpen());

        assertTrue(wifi.hasWiFiModule());
        // A WIFI_STATE_UNKNOWN broadcast marks the module as absent; the main looper is idled so
        // the receiver runs before the check.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.hasWiFiModule());
    }

    @Test
    public void connectToAnOpenNetworkThenStaticAndDhcp() {
        // Static settings fail while no network has been joined.
        assertFalse(wifi.setWifiStatic("127.0.0.7", "255.255.255.0", "127.0.0.1", "127.0.0.53", "127.0.0.54"));
        // Surrounding spaces are trimmed and the SSID is quoted, and the one-argument call saves
        // an open network with KeyMgmt NONE.
        assertTrue(wifi.connectToSsid(" Room "));
        WifiConfiguration room = saved("\"Room\"");
        assertTrue(room.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // a saved network is joined again rather than added twice
        assertTrue(wifi.connectToSsid("Room"));
        assertEquals(1, wm.getConfiguredNetworks().size());
        assertEquals("\"Room\"", wm.getConnectionInfo().getSSID());
        // The connectivity shadow is made to report Wi-Fi as connected before getSSIDConnect is
        // asked.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, true));
        assertTrue(wifi.getSSIDConnect("Room"));

        assertTrue(wifi.setWifiStatic("127.0.0.7", "255.255.255.0", "127.0.0.1", "127.0.0.53", "127.0.0.54"));
        assertFalse(wifi.isDHCP());
        room = saved("\"Room\"");
        assertEquals("127.0.0.7/24", room.getStaticIpConfiguration().ipAddress.toString());
        assertEquals("[/127.0.0.53, /127.0.0.54]", room.getStaticIpConfiguration().dnsServers.toString());
        assertTrue(wifi.setWifiDHCP());
        assertTrue(wifi.isDHCP());

        DhcpInfo lease = new DhcpInfo();
        // Only the gateway is filled in; the lease's netmask stays 0.
        lease.gateway = NetworkUtils.inetAddressToInt((Inet4Address) NetworkUtils.numericToInetAddress("127.0.0.1"));
        shadowOf(wm).setDhcpInfo(lease);
        wifi.updateNetworkState(); // the lease has no mask: a /24 is taken
        assertEquals("255.255.255.0", wifi.getSubnetMask());
        assertEquals("127.0.0.1", wifi.getGateWay());
    }

    @Test
    public void macAndRssiFromTheDriverFiles() throws Exception {
        Path mac = Path.of("/sys/class/net/wlan0/address");
        // The MAC comes from the wlan0 sysfs file, so the expected value depends on the host: its
        // trimmed content, or empty when the file is absent.
        assertEquals(Files.exists(mac) ? Files.readString(mac).trim() : "", wifi.getWifiMacAddr());
        // Without the driver's debug file both antenna readings are -1; on a host that has it the
        // values are not checked.
        if (!Files.exists(Path.of("/proc/net/rtl88x2be/wlan0/trx_info_debug"))) {
            assertEquals(-1, wifi.getAntennal1Rssi());
            assertEquals(-1, wifi.getAntennal2Rssi());
        }
    }

    @Test
    public void bluetoothOnOff() {
        assertFalse(wifi.isBluetoothEnabled());
        assertFalse(wifi.setBluetoothEnabled(false));
        assertTrue(wifi.setBluetoothEnabled(true));
        assertTrue(wifi.isBluetoothEnabled());
        assertTrue(wifi.setBluetoothEnabled(true));
        assertTrue(wifi.setBluetoothEnabled(false));
        assertFalse(wifi.isBluetoothEnabled());
    }

    @Test
    public void secondAccessPointEnabledReadBackAndDisabled() {
        // Support for a second access point follows the shadow's STA/AP concurrency flag.
        assertFalse(wifi.isWifi2Support());
        shadowOf(wm).setStaApConcurrencySupported(true);
        assertTrue(wifi.isWifi2Support());

        // The arguments are SSID, password, key management and channel, each read back by its own
        // getter below.
        assertTrue(wifi.enableWifiAp2("Room2", "secret123", WifiConfiguration.KeyMgmt.WPA2_PSK, 6));
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi.getWifiAp2State());
        assertEquals("Room2", wifi.getWifiAp2SSID());
        assertEquals("secret123", wifi.getWifiAp2Password());
        assertEquals(WifiConfiguration.KeyMgmt.WPA2_PSK, wifi.getWifiAp2AllowedKeyManagement());
        assertEquals(6, wifi.getWifiAp2apChannle());
        assertTrue(wifi.disableWifiAp2());
        assertEquals(WifiManager.WIFI_AP_STATE_DISABLED, wifi.getWifiAp2State());
        // openWifiAp2 takes no arguments and turns the access point back on after disableWifiAp2.
        assertTrue(wifi.openWifiAp2());
        assertEquals(WifiManager.WIFI_AP_STATE_ENABLED, wifi.getWifiAp2State());
    }
}
