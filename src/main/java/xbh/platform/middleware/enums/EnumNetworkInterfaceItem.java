/*
 * This enum crosses the binder as its ordinal, so reordering ETHERNET and WIFI changes what
 * existing values mean.
 */
package xbh.platform.middleware.enums;

/**
 * The network interface of EntityNetworkSettings.
 */
public enum EnumNetworkInterfaceItem implements OrdinalParcelable {
    ETHERNET,
    WIFI;

    public static final Creator<EnumNetworkInterfaceItem> CREATOR = OrdinalParcelable.creator(EnumNetworkInterfaceItem.class);
}
