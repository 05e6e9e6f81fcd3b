/*
 * Checks two app-management calls of AppSetsImpl: installing an APK through the device's pm
 * command, and force-stopping a package. The install test reads the log that the pm command writes
 * and waits for the exact argument line. The kill test asks Robolectric's shadow ActivityManager
 * whether the package was force-stopped.
 */
package com.talrarex.middleware.appset;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class AppSetsImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installsSilentlyWithThePackageManagerCommand() throws Exception {
        File log = new File(System.getenv("PM_LOG")); // stubs/device/bin/pm records its calls there
        // Deleting the log first means a line left by an earlier run cannot satisfy the wait
        // below.
        log.delete();
        new AppSetsImpl(app).staticInstallApp("/mnt/usb/player.apk");
        Helpers.until(() -> log.exists() && readLog(log).equals("install -r -d /mnt/usb/player.apk\n"));
    }

    @Test
    public void killsARunningApp() {
        new AppSetsImpl(app).killRunningApp("com.example.player");
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .isPackageForceStopped("com.example.player"));
    }

    private static String readLog(File log) {
        try {
            return Files.readString(log.toPath());
        } catch (Exception e) {
            return "";
        }
    }
}
