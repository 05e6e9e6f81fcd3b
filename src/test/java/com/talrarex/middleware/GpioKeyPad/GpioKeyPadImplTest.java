/*
 * Presses the keypad's GPIO keys on the Board and checks what GpioKeyPadImpl makes of them. Short
 * and long presses of k8 inject the keys set in system properties. A short press of k9 turns on
 * the OPS power instead of injecting a key, and a very short tap does nothing.
 */
package com.talrarex.middleware.GpioKeyPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.InjectedKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class GpioKeyPadImplTest {
    /**
     * A key id packs the GPIO group into the upper byte and the pin into the lower: 18 << 8 is
     * 4608 for K8, and 4608 | 2 is 4610 for K9.
     */
    private static final int K8 = 18 << 8, K9 = 18 << 8 | 2; // GPIO group 18, pins 0 and 2

    @Test
    public void shortAndLongPressesBecomeKeysOrTheOpsPowerButton() throws Exception {
        Board.reset();
        List<Integer> keys = InjectedKeys.record();
        SystemProperties.set("ro.product.keypad.k8.shortPress", "" + KeyEvent.KEYCODE_VOLUME_UP);
        SystemProperties.set("ro.product.keypad.k8.longPress", "" + KeyEvent.KEYCODE_MENU);
        SystemProperties.set("ro.product.keypad.k9.shortPress", "123456");
        HitvManager.getInstance().getCusEx(); // made on the main thread, as PlatformInterface's modules do
        new GpioKeyPadImpl(RuntimeEnvironment.getApplication());

        hold(K8, 500);
        Helpers.until(() -> keys.contains(KeyEvent.KEYCODE_VOLUME_UP));
        hold(K8, 1800);
        Helpers.until(() -> keys.contains(KeyEvent.KEYCODE_MENU));
        hold(K9, 500);
        Helpers.until(() -> Board.get().opsPower);
        // Only the two k8 presses became keys; the k9 press injected none.
        assertEquals(2, keys.size());
        // a tap shorter than two samples (200 ms) is no press
        Board.get().opsPower = false;
        hold(K9, 60);
        Thread.sleep(300);
        assertTrue(!Board.get().opsPower && keys.size() == 2);
    }

    private static void hold(int key, long ms) throws InterruptedException {
        // 0 holds the key down and 1 lets it go; the 150 ms after release give the pad time to see
        // it.
        Board.get().gpio.put(key, 0);
        Thread.sleep(ms);
        Board.get().gpio.put(key, 1);
        Thread.sleep(150);
    }
}
