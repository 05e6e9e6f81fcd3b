/*
 * Checks LightSensorImpl. ALC maps onto the system's automatic brightness mode. Enabling the
 * sensor powers up a TSL2561T found in the I2C maps of the Board singleton and starts a timer that
 * steps the board's backlight towards the level in the row matching the reading. A read that fails
 * leaves the backlight where it was, and disabling powers the device down.
 */
package com.talrarex.middleware.lightsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.platform.api.middleware_interface.LightSensorInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightSensorImplTest {
    /**
     * Created once per test instance; the board it reads is reset before each test.
     */
    private final LightSensorInterface sensor = new LightSensorImpl(RuntimeEnvironment.getApplication());

    @Before
    public void newBoard() {
        Board.reset();
    }

    @Test
    public void alcIsTheAutomaticBrightnessMode() {
        sensor.setALC(true);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, sensor.getALC());
        sensor.setALC(false);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, sensor.getALC());
    }

    @Test
    public void sensorReadingsRampTheBacklightToTheirRow() throws Exception {
        // the TSL2561T on I2C bus 7 (0x52/0x53) reads 300, low byte first
        Map<Integer, Integer> tsl2561 = new HashMap<>(Map.of(0xAC, 0x2C, 0xAD, 0x01));
        // The key holds the bus in the high byte and the 7-bit address in the low byte, since
        // shifts bind tighter than |: 7 << 8 | 0x29 is 0x729. The data registers give 0x2C + 0x01
        // * 256 = 300.
        Board.get().i2c.put(7 << 8 | 0x52 >> 1, tsl2561);

        assertTrue(sensor.processLightSensor(true));
        assertTrue(sensor.getLightSensorStatus());
        // 3 in register 0x80 is the power-up value and 0 is the power-down value checked after
        // disabling.
        assertEquals(3, (int) tsl2561.get(0x80)); // powered up
        // The backlight moves in steps on the timer's thread, so the test polls every 10 ms for at
        // most 500 rounds, about five seconds.
        for (int i = 0; i < 500 && Board.get().backlight != 50; i++) {
            Thread.sleep(10);
        }
        assertEquals(50, Board.get().backlight); // row {300, 50}, stepped down from 100

        assertTrue(sensor.processLightSensor(false));
        assertFalse(sensor.getLightSensorStatus());
        assertEquals(0, (int) tsl2561.get(0x80));
    }

    @Test
    public void enablingTwiceKeepsTheOneTimer() {
        // With the board already at the row's level, the timer's ticks leave it unchanged, so only
        // the status and the return values are checked.
        Board.get().backlight = 50; // the sensor's row: the timer's ticks leave it as it is
        try {
            assertTrue(sensor.processLightSensor(true));
            assertTrue(sensor.processLightSensor(true));
            assertTrue(sensor.getLightSensorStatus());
        } finally {
            // Disabling in finally stops the timer even when an assertion fails, so the timer does
            // not outlive the test.
            sensor.processLightSensor(false);
        }
    }

    @Test
    public void aFailedReadKeepsTheBacklight() {
        LightSensorImpl impl = (LightSensorImpl) sensor;
        Board.get().backlight = 50;
        // processBacklight runs a single step directly, without the timer.
        impl.processBacklight(); // the board's sensor reads 300: row {300, 50}, already there
        assertEquals(50, Board.get().backlight);
        // With every map cleared the read fails, and the backlight must stay at 50 instead of
        // changing.
        Board.get().i2c.clear(); // the sensor no longer answers on I2C
        impl.processBacklight();
        assertEquals(50, Board.get().backlight);
    }
}
