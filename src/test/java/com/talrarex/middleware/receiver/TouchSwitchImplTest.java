/*
 * Checks TouchSwitchImpl, which listens for overlay show broadcasts and writes USB touch-data stop
 * and start commands through the board's shell. Showing any overlay stops touch data. Hiding the
 * last shown overlay starts it again, but only on a source with touch. Android as the source, or
 * the single-USB-touch property, suppresses the commands. Unregistering from any instance, even
 * one that registered nothing, leaves no receiver registered.
 */
package com.talrarex.middleware.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchSwitchImplTest {
    /**
     * These are the exact shell strings the board records, and they are compared whole.
     */
    private static final String STOP = "echo Stop_Usb_Data > /proc/zmsg_proc";
    private static final String START = "echo Start_Usb_Data > /proc/zmsg_proc";
    private Application app;
    private TouchSwitchImpl touchSwitch;

    @Before
    public void setUp() {
        Board.reset();
        app = RuntimeEnvironment.getApplication();
        touchSwitch = new TouchSwitchImpl(app);
    }

    @After
    public void tearDown() {
        // Unregistering after each test keeps one test's receiver from hearing the next test's
        // broadcasts.
        touchSwitch.unregisterRecvBroadcast();
    }

    /** The first USB data command the overlay broadcast gave the touch frame, or "" for none. */
    private String view(String name, boolean show) {
        // The shell is cleared first so the returned command belongs to this broadcast alone.
        Board.get().shell.clear();
        app.sendBroadcast(new Intent("android.intent.action.XBH_" + name + "_VIEW_SHOW").putExtra("show", show));
        // Broadcasts are delivered on the main looper, which must run before the shell is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shell = Board.get().shell;
        return shell.isEmpty() ? "" : shell.get(0);
    }

    @Test
    public void anOverlayShownStopsUsbTouchDataAndTheLastHiddenStartsIt() {
        Board.get().source[0] = 9; // HDMI1
        assertEquals(STOP, view("LOCK", true));
        assertEquals(STOP, view("USB", true));
        // Hiding LOCK while USB still shows sends stop again; only hiding USB, the last open
        // overlay, sends start.
        assertEquals(STOP, view("LOCK", false));
        assertEquals(START, view("USB", false));
    }

    @Test
    public void sourcesWithoutTouchAreNotRestartedAndAndroidIsLeftAlone() {
        Board.get().source[0] = 3; // AV
        assertEquals(STOP, view("SYSTEM", true));
        // AV (3) has no touch, so hiding the last overlay starts nothing.
        assertEquals("", view("SYSTEM", false));
        Board.get().source[0] = 13; // Android
        assertEquals("", view("OTA", true));
        Board.get().source[0] = 9;
        SystemProperties.set("persist.sys.singleUsbTouch", "true");
        // With the single-USB-touch property set, hiding sends nothing even on HDMI1.
        assertEquals("", view("OTA", false));
    }

    @Test
    public void theOverlayReceiverIsUnregisteredFromAnyInstance() {
        new TouchSwitchImpl(app).unregisterRecvBroadcast(); // the second: it registered nothing itself
        new OsdStatusReceiverImpl(app);
        new OsdStatusReceiverImpl(app).unregisterRecvBroadcast();
        // No receiver may remain after these calls, whichever instance did the unregistering.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        // Registers again so that tearDown's unregister has a receiver to remove.
        touchSwitch.registerRecvBroadcast(); // for tearDown
    }
}
