/*
 * Runs the power calls of PowerManagerImpl against the Board singleton and the key-injection
 * recorder. powerOff injects a power key without waiting for it and clears the power-event
 * property. Immediate power-off, reboot, delayed power-on and wake-on-LAN each show up in a board
 * field.
 */
package com.talrarex.middleware.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.InjectedKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class PowerManagerImplTest {

    @Before
    public void setUp() {
        Board.reset();
    }

    @Test
    public void powersOffRebootsPowersOnLaterAndSwitchesRemoteBoot() throws Exception {
        // Recording starts before powerOff so that the injected key is caught.
        List<Integer> keys = InjectedKeys.record();
        PowerManagerImpl power = new PowerManagerImpl();
        SystemProperties.set("persist.sys.power.event", "true");

        power.powerOff();
        // The key arrives asynchronously, so the test waits for it instead of checking at once.
        Helpers.until(() -> keys.contains(KeyEvent.KEYCODE_POWER));
        assertEquals("false", SystemProperties.get("persist.sys.power.event"));
        power.powerOffImmediately();
        assertTrue(Board.get().shutDown);
        power.reboot();
        assertEquals(List.of("reboot"), Board.get().shell);
        power.powerOnLater(90);
        // The delay reaches the board's resume timer unchanged: 90 in, 90 out.
        assertEquals(90, Board.get().resumeTimer);

        power.setRemoteBootEnable(true);
        // Enabling remote boot sets the board's wol value to 1.
        assertEquals(1, Board.get().wol);
        assertTrue(power.getRemoteBootEnable());
        power.setRemoteBootEnable(false);
        assertFalse(power.getRemoteBootEnable());
    }
}
