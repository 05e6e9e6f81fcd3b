/*
 * This Parcelable carries six version and identity strings across the binder. Each string is
 * written and read in the same fixed order, and any of them may be null.
 */
package xbh.platform.middleware.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The panel's identity and versions, as ISystemAidl.getSystemInformation returns them.
 */
public class EntitySystemInformation implements Parcelable {
    public String serialNumber;
    public String productVersion;
    public String panelVersion;
    public String androidVersion;
    public String mainCodeVersion;
    public String modeName;

    public EntitySystemInformation() {
    }

    /**
     * The constructor reads the strings in exactly the order writeToParcel writes them. Reordering
     * either side shifts every later field into the wrong member.
     */
    protected EntitySystemInformation(Parcel in) {
        serialNumber = in.readString();
        productVersion = in.readString();
        panelVersion = in.readString();
        androidVersion = in.readString();
        mainCodeVersion = in.readString();
        modeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNumber);
        dest.writeString(productVersion);
        dest.writeString(panelVersion);
        dest.writeString(androidVersion);
        dest.writeString(mainCodeVersion);
        dest.writeString(modeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static field by the name CREATOR to rebuild an instance from a
     * received parcel.
     */
    public static final Creator<EntitySystemInformation> CREATOR = new Creator<EntitySystemInformation>() {
        @Override
        public EntitySystemInformation createFromParcel(Parcel source) {
            return new EntitySystemInformation(source);
        }

        @Override
        public EntitySystemInformation[] newArray(int size) {
            return new EntitySystemInformation[size];
        }
    };
}
