/*
 * Checks TouchProcessImpl against ShadowTouchProcess, which records the serial port it opens, the
 * OSD regions passed on, the keys sent to the MCU and the USB messages. The touch type and UART
 * path are read when the instance is built, so setUp writes those properties first and resets the
 * shadow's recorded state.
 */
package com.talrarex.middleware.touchpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.ShadowTouchProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchProcessImplTest {
    private TouchProcessImpl touch;

    @Before
    public void setUp() {
        ShadowTouchProcess.reset();
        SystemProperties.set("persist.product.touchType", "1"); // the serial touch frame
        SystemProperties.set("persist.product.uartTouchPath", "/dev/ttyAMA4");
        touch = new TouchProcessImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void regionsScaledToTheFrameAndRemovedById() {
        // The port comes from persist.product.uartTouchPath and is opened at 115200 baud.
        assertEquals("/dev/ttyAMA4", ShadowTouchProcess.port);
        assertEquals(115200, ShadowTouchProcess.baudRate);

        assertEquals(0, touch.setThroughZoom(3, 100, 100, 3840, 2160));
        // The stored region matches scaling to the 0 to 32767 range with truncation:
        // 100*32767/3840 = 853.3 gives 853, 100*32767/2160 = 1516.99 gives 1516, and 3840 and 2160
        // both give 32767.
        assertArrayEquals(new int[]{853, 1516, 32767, 32767}, ShadowTouchProcess.osdRegions.get(3));
        // A value one past 3840 is rejected with -1, and no region 4 is stored.
        assertEquals(-1, touch.setThroughZoom(4, 0, 0, 3841, 2160));
        // Deleting an id that was never added returns -1; deleting id 3 returns 0 and leaves no
        // regions.
        assertEquals(-1, touch.deleteThroughZoom(10));
        assertEquals(0, touch.deleteThroughZoom(3));
        assertTrue(ShadowTouchProcess.osdRegions.isEmpty());
    }

    @Test
    public void keysToTheMcuOnlyWithMdTouchAndHexMessagesByUsb() {
        // Keys go to the MCU only once persist.sys.MDTouch is "true"; before that the call returns
        // -1.
        assertEquals(-1, touch.sendKeyToMCU(116, 1));
        assertFalse(touch.isMdTouchConnected());
        SystemProperties.set("persist.sys.MDTouch", "true");
        assertTrue(touch.isMdTouchConnected());
        assertEquals(0, touch.sendKeyToMCU(116, 1));
        assertArrayEquals(new int[]{116, 1}, ShadowTouchProcess.keys.get(0));

        // The text is read as space-separated hex bytes in either case, and the return value is
        // the number of bytes sent, here 2.
        assertEquals(2, touch.sendMessageByUsb("0a 1B", false));
        assertArrayEquals(new byte[]{0x0a, 0x1b}, ShadowTouchProcess.usbMessages.get(0));
    }
}
