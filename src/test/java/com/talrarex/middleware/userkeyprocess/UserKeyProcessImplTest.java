/*
 * Checks how UserKeyProcessImpl turns key events into injected keys, captured by
 * InjectedKeys.record(), and how POWER is held back while an OPS module is powered. Board.reset()
 * clears the OPS flags that the second test sets.
 */
package com.talrarex.middleware.userkeyprocess;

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
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class UserKeyProcessImplTest {
    private List<Integer> keys;
    private UserKeyProcessImpl userKeys;

    @Before
    public void setUp() {
        Board.reset();
        keys = InjectedKeys.record();
        userKeys = new UserKeyProcessImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sendsAKeyAtItsPress() throws Exception {
        // A second argument of 0 injects nothing; only the calls with 1 produce keys.
        userKeys.processImmediately(KeyEvent.KEYCODE_VOLUME_UP, 0);
        userKeys.processImmediately(KeyEvent.KEYCODE_VOLUME_DOWN, 1);
        userKeys.processImmediately(KeyEvent.KEYCODE_POWER, 1); // no OPS: POWER goes out at once
        // Keys arrive from another thread, so the test waits for two, then sleeps 200 ms to catch
        // a late third one; a set is compared because their order is not fixed.
        Helpers.until(() -> keys.size() == 2);
        Thread.sleep(200);
        assertEquals(Set.of(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_POWER), Set.copyOf(keys));
        assertEquals(2, keys.size());
    }

    @Test
    public void powerShutsARunningOpsDownBeforeTheBoard() throws Exception {
        Board.get().opsPresent = true;
        Board.get().opsPower = true;
        userKeys.processImmediately(KeyEvent.KEYCODE_POWER, 1);
        // The OPS is powered off first and no key has been injected yet.
        assertFalse(Board.get().opsPower);
        assertTrue(keys.isEmpty());
        // OpsProcessImpl looks every 3 s and sends POWER once the OPS is off
        Helpers.until(() -> keys.contains(KeyEvent.KEYCODE_POWER));
        assertEquals("true", SystemProperties.get("sys.xbh.skip.ops_status"));
    }
}
