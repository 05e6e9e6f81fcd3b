package com.talrarex.middleware.autobacklight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import xbh.com.standard.Helpers;
import xbh.com.standard.autobacklight_support.LightSensorManager;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: LightSensorConfigParse reads persist.lightSensorCfg.path once, when it loads
@Config(application = Application.class, instrumentedPackages = "com.talrarex.middleware.autobacklight")
public class LightSensorSupportImplTest {

    /** The manager is a process singleton that keeps its first model: each test starts and ends without it. */
    @Before
    @After
    public void noManager() throws Exception {
        Field manager = LightSensorManager.class.getDeclaredField("mLightSensorManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Board.reset();
    }

    @Test
    public void autobacklightSupportRunsOnTheBoardsI2c() throws Exception {
        // the start's sample: the board's TSL2561T on bus 7 (0x52 write, 0x53 read), reading 300
        SystemProperties.set("persist.lightSensorCfg.path", "stubs/device/etc/lightSensorCfg.xml");
        Map<Integer, Integer> tsl2561 = Board.get().i2c.get(7 << 8 | 0x52 >> 1);
        Application app = RuntimeEnvironment.getApplication();

        LightSensorSupportImpl support = new LightSensorSupportImpl(app, Platforms.fresh(app));
        try {
            assertTrue(support.setAutoLightEnable(true));
            // the sensor is found and powered, its 300 ramps the picture's backlight to the row {300, 50}
            Helpers.until(() -> Board.get().backlight == 50);
            assertTrue(support.isExistLightSensor());
            assertEquals(3, (int) tsl2561.get(0x80));
            assertEquals(300, support.getLighteSensorValue());

            // the sensor stops answering: a failed read is no reading, the backlight stays at 50
            Board.get().i2c.clear();
            for (int i = 0; i < 150 && Board.get().backlight == 50; i++) { // 3 s of polls, one a second
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(50, Board.get().backlight);
        } finally {
            support.setAutoLightEnable(false);
        }
    }
}
