/*
 * Supplies default Parcelable methods for enums, plus a factory that builds each enum's CREATOR
 * from its class.
 */
package xbh.platform.middleware.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

/**
 * An enum that crosses the binder as its ordinal: written with ordinal(), read with values()[readInt()].
 */
public interface OrdinalParcelable extends Parcelable {

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        // The cast assumes the implementor is an enum, which holds for every implementor in this
        // package.
        dest.writeInt(((Enum<?>) this).ordinal());
    }

    @Override
    default int describeContents() {
        return 0;
    }

    static <E extends Enum<E>> Creator<E> creator(Class<E> type) {
        return new Creator<E>() {
            @Override
            public E createFromParcel(Parcel source) {
                // An index outside the constants throws ArrayIndexOutOfBoundsException. For
                // example, reading 2 fails for EnumNetworkInterfaceItem, which has only two
                // constants.
                return type.getEnumConstants()[source.readInt()];
            }

            @SuppressWarnings("unchecked")
            @Override
            public E[] newArray(int size) {
                // Array.newInstance creates an array of the real enum type, so the unchecked cast
                // holds.
                return (E[]) Array.newInstance(type, size);
            }
        };
    }
}
