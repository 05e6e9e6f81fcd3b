/*
 * Covers two storage paths. StorageManagerImpl derives the eMMC size from the customer model
 * property. StorageBaseLogic ignores unmount and format requests for a volume inserted after its
 * first scan. That second test records every message the logic sends to its handler, so a count
 * that does not grow shows no further message was sent.
 */
package com.talrarex.middleware.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;

import com.talrarex.middleware.hal.StorageBaseLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.ShadowStorageService;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerImplTest {

    @Test
    public void readsTheEmmcSizeFromTheModelName() {
        StorageManagerImpl storage = new StorageManagerImpl();
        // With the model property unset, the size is an empty string.
        assertEquals("", storage.getEmmcSize());
        // Each pair is a model name and the size expected from it, e.g. IFP75-8G gives 8G and
        // IFP32 gives 32.
        String[][] models = {{"IFP75-8G", "8G"}, {"IFP16-4G", "4G"}, {"IFP75-16", "16"}, {"IFP32", "32"}};
        for (String[] model : models) {
            SystemProperties.set("ro.product.customer.model", model[0]);
            // The model name is the failure message, so a failing row names itself.
            assertEquals(model[0], model[1], storage.getEmmcSize());
        }
    }

    @Test
    public void formatAndUnmountOfAVolumeNotScannedAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives bindService a plain Binder for the default container component, so binding to it
        // succeeds under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(StorageBaseLogic.DEFAULT_CONTAINER_COMPONENT, new Binder());
        ShadowStorageService.reset();
        ShadowStorageService.insert("1234-ABCD", "vfat");
        List<Object> scans = new ArrayList<>();
        StorageBaseLogic storage = new StorageBaseLogic(app);
        // Every message reaching the handler adds its obj to scans, so scans counts messages.
        storage.setHandler(new Handler(Looper.getMainLooper(), msg -> scans.add(msg.obj)));
        storage.init();
        shadowOf(Looper.getMainLooper()).idle();
        // The one vfat volume present at init yields exactly one message.
        assertEquals(1, scans.size());

        // a stick put in after the scan is mounted but not in the volume map yet
        ShadowStorageService.insert("5678-EF01", "vfat");
        storage.unmount("/storage/5678-EF01");
        storage.format("/storage/5678-EF01");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scans.size());
        // Tears down the logic and clears the static storage shadow so later tests start without
        // these volumes.
        storage.destory();
        ShadowStorageService.reset();
    }
}
