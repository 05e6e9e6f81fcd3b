/*
 * Static JNI bridge to the native touch library, which is loaded once when the class is first
 * initialized.
 */
package com.galtalin.main.service.touch;

public class TouchSwitchManager {
    static {
        System.loadLibrary("nativeTouch-lib");
    }

    public static native int GetTouchStatus();

    public static native int TouchSet(int i);

    public static native int Touch_open();
}
