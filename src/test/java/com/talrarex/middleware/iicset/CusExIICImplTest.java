/*
 * Drives the light-device calls of CusExIICImpl against I2C register maps held in the Board
 * singleton and keyed by 7-bit address on bus 0. Device 1 reads its two data registers from the
 * map at 0x29 and device 2 from the map at 0x44. Start and stop write each device's control
 * register, which the test reads back from the same maps.
 */
package com.talrarex.middleware.iicset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.platform.api.middleware_interface.CusExIICInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CusExIICImplTest {

    @Test
    public void lightDevicesStartReadAndStopOnBus0() {
        Board.reset();
        // Copying into a HashMap makes the maps writable, since Map.of is immutable and the start
        // and stop calls store into them.
        Map<Integer, Integer> tsl2561 = new HashMap<>(Map.of(0xAC, 0x2C, 0xAD, 0x01)); // 0x52/0x53
        Map<Integer, Integer> device2 = new HashMap<>(Map.of(0x04, 7, 0x05, 2));     // 0x88
        // Shifting the 8-bit address right by one gives the 7-bit key: 0x52 >> 1 is 0x29 and 0x88
        // >> 1 is 0x44.
        Board.get().i2c.put(0x52 >> 1, tsl2561);
        Board.get().i2c.put(0x88 >> 1, device2);
        CusExIICInterface iic = new CusExIICImpl(RuntimeEnvironment.getApplication());

        assertTrue(iic.startBacklightDevice(1));
        assertEquals(3, (int) tsl2561.get(0x80));
        // The two values come back in register order, 0xAC then 0xAD, so they are 0x2C and 0x01,
        // or 300 once the high byte is taken times 256.
        assertArrayEquals(new int[] {0x2C, 0x01}, iic.getBacklightDeviceValue(1, new int[2]));
        assertTrue(iic.stopBacklightDevice(1));
        assertEquals(0, (int) tsl2561.get(0x80));

        assertTrue(iic.startBacklightDevice(2));
        assertEquals(0x80, (int) device2.get(0x00));
        assertArrayEquals(new int[] {7, 2}, iic.getBacklightDeviceValue(2, new int[2]));
        assertTrue(iic.stopBacklightDevice(2));
        assertEquals(0, (int) device2.get(0x00));
    }
}
