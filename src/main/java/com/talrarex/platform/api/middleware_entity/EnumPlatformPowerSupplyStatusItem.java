/*
 * Power rails that SystemInterface.getPowerSupplyStatus checks, plus an unknown value.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformPowerSupplyStatusItem {
    POWER_SUPPLY_12V,
    POWER_SUPPLY_24V,
    POWER_SUPPLY_BACKLIGHT,
    POWER_SUPPLY_OPS,
    POWER_SUPPLY_UNKOWN
}
