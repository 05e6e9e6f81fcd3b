package xbh.platform.middleware.enums;

/**
 * The state the panel takes when power comes back.
 */
public enum EnumSystemPowerStatusItem implements OrdinalParcelable {
    LAST_STATE,
    OFF,
    ON;

    public static final Creator<EnumSystemPowerStatusItem> CREATOR = OrdinalParcelable.creator(EnumSystemPowerStatusItem.class);
}
