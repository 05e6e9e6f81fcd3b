/*
 * Targets a system upgrade can name, from MCU firmware to USB update.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSystemUpgradeItem {
    MCU,
    TOUCH,
    SCALER,
    OVERLAYCHIP,
    ANDROID_OTA,
    ANDROID_FULL,
    USB_UPDATE
}
