/*
 * Keeps a persistent USB disk disable flag in the system property persist.sys.udiskdisable; the
 * two switch methods return false.
 */
package com.talrarex.middleware.usblock;

import android.content.Context;
import android.os.SystemProperties;

import com.talrarex.platform.api.middleware_interface.UsbInterface;

public class UsbImpl implements UsbInterface {
    private static final String TAG = "UsbLockImpl";
    private final Context mContext;

    public UsbImpl(Context context) {
        mContext = context;
    }

    @Override
    public void setUSBDisableEnable(boolean enable) {
        // Passing true stores "true", which getUSBDisableEnable then reads back as true.
        if (enable) {
            SystemProperties.set("persist.sys.udiskdisable", "true");
        } else {
            SystemProperties.set("persist.sys.udiskdisable", "false");
        }
    }

    /**
     * Reads false when the property has never been set.
     */
    @Override
    public boolean getUSBDisableEnable() {
        return SystemProperties.getBoolean("persist.sys.udiskdisable", false);
    }

    @Override
    public boolean switchToOPSUSB() {
        return false;
    }

    @Override
    public boolean switchToAndroidUSB() {
        return false;
    }
}
