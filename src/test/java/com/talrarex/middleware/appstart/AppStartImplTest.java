/*
 * Checks that AppStartImpl holds back its companion services until sys.boot_completed is "1", then
 * starts four of them in a fixed order. The test drains Robolectric's record of started services
 * into a list and compares it, class name by class name, with the expected sequence.
 */
package com.talrarex.middleware.appstart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartImplTest {

    @Test
    public void startsTheCompanionServicesOnceTheBootCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppStartImpl(app);
        // The pause gives any early start time to show up, so the null check below shows nothing
        // starts before the boot flag is set.
        Thread.sleep(700);
        assertEquals(null, shadowOf(app).peekNextStartedService());
        SystemProperties.set("sys.boot_completed", "1");
        List<String> started = new ArrayList<>();
        Helpers.until(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.size() == 4;
        });
        assertEquals(List.of("com.talrarex.wallpaperservice.WallpaperService",
                "com.talrarex.suspendedball.FloatService", "com.talrarex.keyguard.service.KeyguardService",
                "com.talrarex.navisetting.appstart.service.NavigationBarService"), started);
    }
}
