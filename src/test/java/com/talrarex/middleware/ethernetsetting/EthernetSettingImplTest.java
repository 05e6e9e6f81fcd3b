/*
 * Checks EthernetSettingImpl against ShadowEthernetService and the Board. It covers enabling, MAC
 * and cable state, static settings with their delayed read-back, DHCP, and PPPoE dial-up, which
 * only works once a "hipppoe" system service exists. Each test resets both and builds a new
 * instance.
 */
package com.talrarex.middleware.ethernetsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.hipppoe.HiPppoeManager;
import android.os.Looper;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import device.ShadowEthernetService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EthernetSettingImplTest {
    private Application app;
    private EthernetSettingImpl ethernet;

    @Before
    public void setUp() {
        Board.reset();
        ShadowEthernetService.reset();
        app = RuntimeEnvironment.getApplication();
        ethernet = new EthernetSettingImpl(app); // as PlatformInterface creates it
    }

    @Test
    public void onOffMacAndCable() {
        assertTrue(ethernet.getEthernetEnable());
        ethernet.setEthernetEnable(false);
        assertFalse(ethernet.getEthernetEnable());
        // While disabled, the IP address reads as an empty string.
        assertEquals("", ethernet.getIPAddress());
        ethernet.setEthernetEnable(true);
        assertTrue(ethernet.getEthernetEnable());

        Board.get().ethernetMac = "02:11:22:33:44:55";
        assertEquals("02:11:22:33:44:55", ethernet.getEthernetMacAddr());

        assertEquals(1, ethernet.getEthernetPlugState());
        // Pulling the cable through the shadow drops the plug state from 1 to 0.
        ShadowEthernetService.plug(false);
        assertEquals(0, ethernet.getEthernetPlugState());
    }

    @Test
    public void staticSettingsReadBackInTheDetailsThenDhcp() {
        assertEquals("dhcp", ethernet.getEthernetMode());
        // The arguments are address, mask, gateway and two DNS servers, in the order
        // getEthernetInfo returns them below.
        assertTrue(ethernet.setEthernetStatic("127.0.0.5", "255.255.0.0", "127.0.0.1", "127.0.0.53", "127.0.0.54"));
        assertTrue(ethernet.getEthernetEnable());
        assertEquals("manual", ethernet.getEthernetMode());
        assertFalse(ethernet.isDHCP());
        assertEquals("127.0.0.5", ethernet.getIPAddress());
        // The address reads back at once, but the mask stays null until the state-change broadcast
        // below makes the instance re-read the addresses.
        assertNull(ethernet.getSubnetMask());
        // the vendor framework's broadcast re-reads the addresses
        app.sendBroadcast(new Intent(EthernetSettingImpl.ETHERNET_STATE_CHANGED_ACTION));
        // Idling delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("255.255.0.0", ethernet.getSubnetMask());
        assertEquals(List.of("127.0.0.5", "255.255.0.0", "127.0.0.1", "127.0.0.53", "127.0.0.54"),
                ethernet.getEthernetInfo());

        assertTrue(ethernet.setEthernetDHCP());
        assertEquals("dhcp", ethernet.getEthernetMode());
        assertTrue(ethernet.isDHCP());
        assertEquals("", ethernet.getIPAddress()); // no lease: no DHCP server on this line
    }

    @Test
    public void dialUpNeedsTheVendorPppoeService() {
        // Without the PPPoE service, setDialUp changes nothing: no user name is stored and the
        // mode stays dhcp.
        ethernet.setDialUp("room", "secret");
        assertEquals("", ethernet.getDialUpUserName());
        assertEquals("dhcp", ethernet.getEthernetMode());

        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registering HiPppoeManager under "hipppoe" on the base context makes the same call store
        // the credentials and switch to pppoe.
        context.setSystemService("hipppoe", new HiPppoeManager());
        ethernet.setDialUp("room", "secret");
        assertEquals("room", ethernet.getDialUpUserName());
        assertEquals("secret", ethernet.getDialUpUserPwd());
        assertEquals("pppoe", ethernet.getEthernetMode());
        assertFalse(ethernet.isDHCP());
        assertTrue(ethernet.getEthernetEnable());
        // Switching back to DHCP replaces the pppoe mode.
        ethernet.setEthernetDHCP();
        assertEquals("dhcp", ethernet.getEthernetMode());
    }
}
