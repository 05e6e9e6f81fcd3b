/*
 * This Parcelable holds one interface's network settings for the binder. writeToParcel and the
 * Parcel constructor move the fields positionally in one fixed order, so a field added to one must
 * go at the same place in the other.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

import xbh.platform.middleware.enums.EnumNetworkInterfaceItem;

/**
 * The settings of one network interface, as INetworkAidl reads and writes them.
 */
public class EntityNetworkSettings implements Parcelable {
    public EnumNetworkInterfaceItem mNetworkInterfaceItem;
    public String mMacAddress;
    public boolean mUseDHCP;
    public String mIPAddress;
    public String mSubnetMask;
    public String DNS1;
    public String DNS2;
    public String mGateWay;

    public EntityNetworkSettings() {
    }

    protected EntityNetworkSettings(Parcel in) {
        int item = in.readInt();
        // -1 stands for a null interface. Any other value indexes values(), so both sides need the
        // same enum order; for example, 1 reads back as WIFI.
        mNetworkInterfaceItem = item < 0 ? null : EnumNetworkInterfaceItem.values()[item];
        mMacAddress = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false, and any non-zero value reads
        // as true.
        mUseDHCP = in.readInt() != 0;
        mIPAddress = in.readString();
        mSubnetMask = in.readString();
        DNS1 = in.readString();
        DNS2 = in.readString();
        mGateWay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNetworkInterfaceItem == null ? -1 : mNetworkInterfaceItem.ordinal());
        dest.writeString(mMacAddress);
        dest.writeInt(mUseDHCP ? 1 : 0);
        dest.writeString(mIPAddress);
        dest.writeString(mSubnetMask);
        dest.writeString(DNS1);
        dest.writeString(DNS2);
        dest.writeString(mGateWay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this public static field by its name CREATOR to rebuild instances on the
     * receiving side.
     */
    public static final Creator<EntityNetworkSettings> CREATOR = new Creator<EntityNetworkSettings>() {
        @Override
        public EntityNetworkSettings createFromParcel(Parcel source) {
            return new EntityNetworkSettings(source);
        }

        @Override
        public EntityNetworkSettings[] newArray(int size) {
            return new EntityNetworkSettings[size];
        }
    };
}
