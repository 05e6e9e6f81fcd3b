package com.talrarex.platform.api.middleware_entity;

/**
 * Two wake-on-LAN scopes: wake the whole device, or only the PC.
 */
public enum EnumPlatformSystemWOLItem {
    FULL_POWER_ON,//完全唤醒
    PC_ONLY//仅唤醒PC
}
