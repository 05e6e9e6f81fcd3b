package com.talrarex.middleware.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.provider.Settings;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.iicset.CusExIICImpl;
import com.talrarex.platform.api.middleware_interface.PictureInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PictureInterface picture;

    @Before
    public void newBoard() {
        Board.reset();
        picture = PictureImpl.getPictureImpl(app); // as PlatformInterface gets it
    }

    @Test
    public void pictureValuesReachTheChipAndReadBack() {
        Board b = Board.get();
        assertEquals(0, picture.enableBacklight(false));
        assertFalse(b.backlightOn);
        assertFalse(picture.isBacklightEnable());
        assertEquals("true", SystemProperties.get("sys.blankscreen.enable"));
        assertTrue(picture.setBacklight(40));
        assertTrue(picture.setContrast(60));
        assertTrue(picture.setBrightness(70));
        assertTrue(picture.setHue(30));
        assertTrue(picture.setSaturation(45));
        assertEquals("40 60 70 30 45", b.backlight + " " + b.contrast + " " + b.brightness + " " + b.hue + " "
                + b.saturation);
        assertEquals("40 60 70 30 45", picture.getBacklight() + " " + picture.getContrast() + " "
                + picture.getBrightness() + " " + picture.getHue() + " " + picture.getSaturation());
        // colour temperature 0 and picture mode 2 are the chip's 1 and 4
        assertTrue(picture.setColorTemp(0));
        assertTrue(picture.setPictureMode(2));
        assertEquals(1, b.colorTemp);
        assertEquals(4, b.pictureMode);
        assertEquals(0, picture.getColorTemp());
        assertEquals(2, picture.getPictureMode());
        assertFalse(picture.setVideoArcType(1)); // this chip keeps no aspect
        assertEquals(-1, picture.getVideoArcType());
        assertEquals(new Rect(0, 0, 3840, 2160), picture.getActiveDisplayWindow());

        assertEquals(0, picture.setPCClock(60));
        assertEquals(0, picture.setPCPhase(20));
        assertEquals(0, picture.setPCHPosition(45));
        assertEquals(0, picture.setPCVPosition(55));
        assertEquals("60 20 45 55", b.clock + " " + b.phase + " " + b.hPosition + " " + b.vPosition);
        assertEquals("60 20 45 55", picture.getPCClock() + " " + picture.getPCPhase() + " "
                + picture.getPCHPosition() + " " + picture.getPCVPosition());
        assertEquals(-1, picture.autoPCAdjust()); // Android shown: nothing to adjust to
        b.source[0] = 6;
        b.plug(6, true);
        assertEquals(0, picture.autoPCAdjust());  // VGA with a signal
    }

    @Test
    public void autoBacklightFollowsTheBoardsLightDevice() throws Exception {
        // the panel's sensor (ro.product.lightSensor.support) is device 1, a TSL2561T on bus 0 reading 300
        Map<Integer, Integer> tsl2561 = new HashMap<>(Map.of(0xAC, 0x2C, 0xAD, 0x01));
        Board.get().i2c.put(0x52 >> 1, tsl2561);
        CusExIICImpl iic = new CusExIICImpl(app);
        picture.setAutoBacklightEnable(true, iic);
        assertFalse(tsl2561.containsKey(0x80)); // no sensor named: auto backlight is not supported

        SystemProperties.set("ro.product.lightSensor.support", "1");
        try {
            picture.setAutoBacklightEnable(true, iic);
            Helpers.until(() -> Board.get().backlight == 50);
            assertEquals(3, (int) tsl2561.get(0x80));
        } finally {
            picture.setAutoBacklightEnable(false, iic);
        }
        assertEquals(0, (int) tsl2561.get(0x80));
    }

    @Test
    public void ecoBacklightFollowsTheHistogramOnHdmi() throws Exception {
        Board b = Board.get();
        b.source[0] = 9;
        b.backlight = 50;
        b.histogram[0] = 20; // as much black as white and no grey: a still black-and-white picture
        b.histogram[31] = 20;
        try {
            assertTrue(picture.setEnergyStarMode(true));
            assertTrue(picture.getEnergyStarMode());
            // it climbs towards the default level, at least to the ECO floor (ro.lango.dynamicbl.min, 54)
            Helpers.until(() -> b.backlight == 54);

            b.backlight = 65;                     // at the default level ECO holds it
            assertTrue(picture.setEnergyStarMode(false));
            assertFalse(picture.getEnergyStarMode());
            Helpers.until(() -> b.backlight == 66); // without ECO it recovers towards 100
        } finally {
            picture.setEnergyStarMode(true);
        }
    }

    @Test
    public void globalDimmingFollowsTheMotion() throws Exception {
        // static curve Tj 50, Qu 50; dynamic curve Tj 50, Qu 49.8; PWM over its full range 0..255
        Board b = Board.get();
        b.globalDimming = true;
        b.brightnessStatic[0] = 50;
        b.brightnessStatic[2] = 50;
        b.brightnessDynamic[0] = 50;
        b.brightnessDynamic[2] = 49.8;
        b.pwmMax = 255;
        b.backlight = 50;
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128); // 50 %

        new GlobalDimming(app); // as PictureImpl.getPictureImpl makes it when the board has global dimming
        // a moving picture takes the dynamic curve: 49.8 % of 255, from the still picture's 127.5
        Helpers.until(() -> {
            b.globalMotion++;
            return b.dimmingBrightness == 127;
        });
    }
}
