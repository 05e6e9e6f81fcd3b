/*
 * Checks that SystemInfoImpl answers from Android system properties, the audio service and the
 * Board fake's panel list. Properties are set after the instance is built and still show up in its
 * answers, so each getter reads them at call time instead of keeping values from construction.
 */
package com.talrarex.middleware.systeminfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SystemInfoImpl info;

    @Before
    public void setUp() {
        // Board keeps static fields that the panel test changes, so it is reset before a new
        // instance is made.
        Board.reset();
        info = new SystemInfoImpl(context);
    }

    @Test
    public void answersFromTheProductPropertiesAndTheAudioService() {
        SystemProperties.set("ro.build.date.ver", "20240102");
        SystemProperties.set("ro.product.customer.model", "IFP75-8G");
        SystemProperties.set("ro.product.customer.code", "C01");
        SystemProperties.set("ro.product.navibar.style", "side");
        assertEquals("20240102", info.getCurrentBuildTime());
        assertEquals("IFP75-8G", info.getCurrentModeName());
        SystemProperties.set("ro.build.version.incremental", "V1.0.12");
        assertEquals("V1.0.12", info.getSystemVersionCode());
        assertEquals("C01", info.getCurrentUserCode());
        assertEquals("side", info.getCurrentNaviBrStyle());
        info.setSystemValue("persist.changesource.auto", "false");
        // The default "true" is not returned because setSystemValue has just stored "false" under
        // that key.
        assertEquals("false", info.getSystemValue("persist.changesource.auto", "true"));
        // With neither touch panel property set, the version reads as an empty string.
        assertEquals("", info.getTouchPanelVersion());
        SystemProperties.set("ro.support.tpupgrade", "true");
        SystemProperties.set("persist.sys.tp.version", "TP-2.1"); // as the touch panel upgrade writes it
        assertEquals("TP-2.1", info.getTouchPanelVersion());
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(7, info.getStreamVolume());
    }

    @Test
    public void namesThePanelResolutionFromTheFactoryPanelList() {
        // With the reset Board the answer is 3840X2160, and once index 0 is chosen it is 1366X768.
        assertEquals("3840X2160", info.getCurrentPanelResolution());
        Board.get().panelIndex = 0;
        assertEquals("1366X768", info.getCurrentPanelResolution());
        Board.get().panels = new String[]{"LVDS_1920X1080_60HZ", "PANEL_2560X1440"};
        // Only the WxH part of the panel name is kept, so "LVDS_1920X1080_60HZ" gives 1920X1080.
        assertEquals("1920X1080", info.getCurrentPanelResolution());
        Board.get().panelIndex = 1;
        assertEquals("4096X4096", info.getCurrentPanelResolution());
        Board.get().panelIndex = 2;
        // An index past the end of the two-entry list yields the text "null" rather than an
        // exception.
        assertEquals("null", info.getCurrentPanelResolution());
    }
}
