/*
 * Checks that UsbImpl stores the USB disk switch in persist.sys.udiskdisable and reads it back
 * from there.
 */
package com.talrarex.middleware.usblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbImplTest {

    @Test
    public void disablesUsbDisksThroughThePersistentProperty() {
        UsbImpl usb = new UsbImpl(RuntimeEnvironment.getApplication());
        // With the property unset the switch reads as false.
        assertFalse(usb.getUSBDisableEnable());
        usb.setUSBDisableEnable(true);
        // Enabling writes the text "true", which the getter then reports as true.
        assertEquals("true", SystemProperties.get("persist.sys.udiskdisable"));
        assertTrue(usb.getUSBDisableEnable());
        usb.setUSBDisableEnable(false);
        assertFalse(usb.getUSBDisableEnable());
    }
}
