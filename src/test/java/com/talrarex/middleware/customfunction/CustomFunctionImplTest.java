package com.talrarex.middleware.customfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.talrarex.middleware.PlatformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class CustomFunctionImplTest {

    @Test
    public void reportsTheBlankScreenAsListenAloneToItsListener() throws Exception {
        CustomFunctionImpl custom = new CustomFunctionImpl(RuntimeEnvironment.getApplication());
        List<Boolean> changes = new CopyOnWriteArrayList<>();
        custom.setOnListenAloneStateListener(changes::add);
        assertFalse(custom.isListenAloneState());

        // PictureImpl.enableBacklight(false) blanks the screen and sets the property
        SystemProperties.set(PlatformUtil.BLANK_SCREEN_PROPERTY, "true");
        assertTrue(custom.isListenAloneState());
        Helpers.until(() -> changes.equals(List.of(true)));
        SystemProperties.set(PlatformUtil.BLANK_SCREEN_PROPERTY, "false");
        Helpers.until(() -> changes.equals(List.of(true, false)));
        Thread.sleep(600);
        assertEquals(2, changes.size());
    }
}
