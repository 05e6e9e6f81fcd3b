/*
 * Two-value choice for how the active pen is charged.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSystemActivePenChargingMode {
    ON,//充电模式，一直充电
    STANDBY//断电模式
}
