/*
 * Drives DoubleUsbTouchInterfaceImpl against Board and ShadowTouchInterface state. It covers
 * Android and external touch switching, through-zones scaled into the touch frame's range, and PC
 * touch on the second USB following the source, shown views, child lock, touch lock and note mode.
 * Each test resets both static states and builds a new instance.
 */
package com.talrarex.middleware.doubleUsbTouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import device.ShadowTouchInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleUsbTouchInterfaceImplTest {
    private Application app;
    private DoubleUsbTouchInterfaceImpl touch;

    @Before
    public void setUp() {
        Board.reset();
        ShadowTouchInterface.reset();
        app = RuntimeEnvironment.getApplication();
        touch = new DoubleUsbTouchInterfaceImpl(app);
    }

    @Test
    public void switchingBetweenAndroidAndThePcAndThroughZones() {
        assertEquals("true", SystemProperties.get("sys.touchlib.inited"));
        assertEquals(0, touch.setAndroidTouch(0));
        assertFalse(ShadowTouchInterface.usb1);
        assertEquals(0, touch.setExternalTouch(0));
        assertEquals(0, touch.getTouchStateByType(1));
        assertEquals(0, touch.setExternalTouch(1));
        assertEquals(1, touch.getTouchStateByType(1));

        assertEquals(0, touch.setThroughZoom(6, 0, 1080, 1920, 2160));
        // The zone is scaled from 3840 by 2160 into 0..32767: top 1080 of 2160 and right 1920 of
        // 3840 both become 16383.
        assertArrayEquals(new int[]{0, 16383, 16383, 32767}, ShadowTouchInterface.regions.get(6));
        // A bottom of 2161 lies past the 2160 rows, so the zone is refused with -1.
        assertEquals(-1, touch.setThroughZoom(7, 0, 0, 3840, 2161));
        assertEquals(0, touch.deleteThroughZoom(6));
        assertEquals(-1, touch.deleteThroughZoom(6));

        ShadowTouchInterface.present = false; // no frame on the USB
        // With the frame marked absent, a new instance refuses external touch and zones with -1.
        touch = new DoubleUsbTouchInterfaceImpl(app);
        assertEquals(-1, touch.setExternalTouch(1));
        assertEquals(-1, touch.setThroughZoom(6, 0, 0, 100, 100));
    }

    @Test
    public void aWholeScreenZoneIn4kCoordinates() {
        assertEquals(0, touch.AddThroughZoom(6, 0, 0, 3840, 2160));
        assertArrayEquals(new int[]{0, 0, 32767, 32767}, ShadowTouchInterface.regions.get(6));
    }

    @Test
    public void aChildLockLeftFromBeforeARestartKeepsPcTouchOff() {
        // The persisted child lock is set here, while the shown player and HDMI1 would otherwise
        // turn PC touch back on once the view is hidden.
        SystemProperties.set("persist.product.childLock", "true");
        SystemProperties.set("sys.tvplayer.shown", "true");
        Board.get().source[0] = 9; // HDMI1
        assertTrue(touch.updateTouchState(2, 1)); // a view shown and hidden
        assertTrue(touch.updateTouchState(2, 0));
        assertFalse(ShadowTouchInterface.usb2);
    }

    @Test
    public void theKtcTouchNodeIsOpenedToThisAppAlone() {
        // With this touch service name, the constructor opens the touch node with mode 660, never
        // 777.
        SystemProperties.set("init.svc.touch", "Ktc_T30");
        new DoubleUsbTouchInterfaceImpl(app);
        assertTrue(Board.get().shell.contains("chmod 660 /dev/ktc_touch"));
        assertFalse(Board.get().shell.contains("chmod 777 /dev/ktc_touch"));
    }

    @Test
    public void aNotePressUnderTouchLockKeepsTheTouchLock() {
        // Touch lock comes first, then note mode: both properties end true and the child lock
        // stays unset.
        assertTrue(touch.updateTouchState(4, 0)); // touch lock
        assertTrue(touch.updateTouchState(3, 1)); // note mode
        assertEquals("true", SystemProperties.get("sys.product.androidNoteMode"));
        assertEquals("true", SystemProperties.get("sys.product.touchLock"));
        assertFalse(SystemProperties.getBoolean("persist.product.childLock", false));
        assertTrue(touch.updateTouchState(3, 0)); // the static note mode ends for the next test
    }

    private int lastChildLockBroadcast() {
        // Returns the state extra of the most recent broadcast, or -1 if it has none. The action
        // check fails the test if the last broadcast is something else, and an empty list throws.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.talrarex.action.CHILD_LOCK_STATE_CHANGE", last.getAction());
        return last.getIntExtra("state", -1);
    }

    @Test
    public void pcTouchFollowsTheSourceTheViewsAndTheLocks() {
        SystemProperties.set("sys.tvplayer.shown", "true");
        Board.get().source[0] = 9; // HDMI1
        // Type 1 reports a source change; with the player shown and no view up, source 10 turns PC
        // touch on.
        assertTrue(touch.updateTouchState(1, 10));
        assertTrue(ShadowTouchInterface.usb2);
        assertTrue(touch.updateTouchState(2, 1)); // a view shown
        assertFalse(ShadowTouchInterface.usb2);
        assertTrue(touch.updateTouchState(2, 0));
        assertTrue(ShadowTouchInterface.usb2);
        assertTrue(touch.updateTouchState(1, 3)); // AV has no PC touch
        assertFalse(ShadowTouchInterface.usb2);
        assertFalse(touch.updateTouchState(1, 17));

        // Type 5 toggles child lock: each toggle broadcasts its new state, 1 on and 0 off, and
        // touch lock (type 4) is refused while it is on.
        assertTrue(touch.updateTouchState(5, 0)); // child lock
        assertEquals(1, lastChildLockBroadcast());
        assertEquals(0, touch.getTouchStateByType(3));
        assertEquals(0, touch.getTouchStateByType(0));
        assertFalse(touch.updateTouchState(4, 0));
        assertTrue(touch.updateTouchState(5, 0));
        assertEquals(0, lastChildLockBroadcast());
        assertEquals(1, touch.getTouchStateByType(3));
        assertTrue(ShadowTouchInterface.usb2); // back on HDMI1 with no view up

        // Type 4 toggles touch lock; while it is on, state type 2 reads 0, PC touch is off and a
        // source change is refused.
        assertTrue(touch.updateTouchState(4, 0)); // touch lock
        assertEquals(0, touch.getTouchStateByType(2));
        assertFalse(ShadowTouchInterface.usb2);
        assertFalse(touch.updateTouchState(1, 10));
        assertTrue(touch.updateTouchState(4, 0));
        assertEquals(1, touch.getTouchStateByType(2));
        assertTrue(ShadowTouchInterface.usb2);
    }
}
