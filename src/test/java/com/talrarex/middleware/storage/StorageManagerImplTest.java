package com.talrarex.middleware.storage;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerImplTest {

    @Test
    public void readsTheEmmcSizeFromTheModelName() {
        StorageManagerImpl storage = new StorageManagerImpl();
        assertEquals("", storage.getEmmcSize());
        String[][] models = {{"IFP75-8G", "8G"}, {"IFP16-4G", "4G"}, {"IFP75-16", "16"}, {"IFP32", "32"}};
        for (String[] model : models) {
            SystemProperties.set("ro.product.customer.model", model[0]);
            assertEquals(model[0], model[1], storage.getEmmcSize());
        }
    }
}
