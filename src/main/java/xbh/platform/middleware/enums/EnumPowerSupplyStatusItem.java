/*
 * This enum is sent as its ordinal, 0 for POWER_SUPPLY_12V through 3 for POWER_SUPPLY_OPS, so
 * reordering the constants changes their meaning.
 */
package xbh.platform.middleware.enums;

/**
 * A supply rail whose status ISystemAidl reports.
 */
public enum EnumPowerSupplyStatusItem implements OrdinalParcelable {
    POWER_SUPPLY_12V,
    POWER_SUPPLY_24V,
    POWER_SUPPLY_BACKLIGHT,
    POWER_SUPPLY_OPS;

    public static final Creator<EnumPowerSupplyStatusItem> CREATOR = OrdinalParcelable.creator(EnumPowerSupplyStatusItem.class);
}
