/*
 * Declares switching USB to Android or OPS and setting or reading the USB disable flag.
 */
package com.talrarex.platform.api.middleware_interface;

public interface UsbInterface {
    boolean switchToAndroidUSB();
    boolean switchToOPSUSB();
    void setUSBDisableEnable(boolean enabled);
    boolean getUSBDisableEnable();
}
