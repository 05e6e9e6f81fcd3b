/*
 * Defines a Binder IPC contract for reading and changing audio settings, and supplies both ends of
 * it. These settings are balance, bass, treble, mute, mode, volume, line-out, output, internal
 * speakers and mixing. A caller turns an IBinder into an IAudioAidl through Stub.asInterface,
 * which hands back the object itself when it lives in the same process, or wraps it in Proxy
 * otherwise. Each Proxy method writes the interface token and its arguments into a Parcel, sends
 * them with a fixed transaction code, then reads an exception marker and the result.
 * Stub.onTransact on the serving side checks the token, reads the arguments in the same order,
 * calls the concrete implementation and writes the reply. Both sides must agree on codes, argument
 * order and encodings, since nothing in the parcel labels the values.
 */
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import xbh.platform.middleware.enums.EnumAudioModeItem;

/**
 * Getters return what the serving implementation reports, and setters and enable methods return
 * its boolean outcome, carried over Binder as an int where any nonzero value reads as true. Every
 * method can throw RemoteException, for example when the serving process has died.
 */
public interface IAudioAidl extends IInterface {
    int getBalance() throws RemoteException;
    int getBass() throws RemoteException;
    int getTreble() throws RemoteException;
    boolean getMuteState() throws RemoteException;
    /**
     * May be null: both sides send a leading 0 marker instead of the parcelled value when there is
     * no mode.
     */
    EnumAudioModeItem getAudioMode() throws RemoteException;
    int getVolume() throws RemoteException;
    int getLineOutState() throws RemoteException;
    int getAudioOutputState() throws RemoteException;

    /**
     * Setters send their int argument as given; no range is enforced anywhere in this file.
     */
    boolean setBalance(int balance) throws RemoteException;
    boolean setBass(int bass) throws RemoteException;
    boolean setTreble(int treble) throws RemoteException;
    boolean setMuteState(boolean state) throws RemoteException;
    boolean setAudioMode(EnumAudioModeItem mode) throws RemoteException;
    boolean setVolume(int volume) throws RemoteException;
    boolean setLineOutState(int state) throws RemoteException;
    boolean setAudioOutputState(int state) throws RemoteException;

    /**
     * The enable and query pairs for speakers and mixing use codes 17 to 20, after the eight get
     * and set pairs at 1 to 16.
     */
    boolean enableInternalSpeakers(boolean enable) throws RemoteException;
    boolean IsInternalSpeakersEnabled() throws RemoteException;

    boolean enableAudioMixing(boolean enable) throws RemoteException;
    boolean IsAudioMixingEnabled() throws RemoteException;

    /**
     * Serving-side base class: a concrete subclass implements the IAudioAidl methods, and
     * onTransact routes each incoming call to one of them.
     */
    abstract class Stub extends Binder implements IAudioAidl {
        /**
         * One transaction code per method: setters take the odd numbers and the matching getter
         * the next even one (setBalance 1, getBalance 2), then 17 to 20 go to the enable and query
         * pairs. The switch in onTransact and each Proxy method repeat these numbers as literals,
         * so changing a constant here alone changes nothing on the wire.
         */
        static final int TRANSACTION_IsAudioMixingEnabled = 20;
        static final int TRANSACTION_IsInternalSpeakersEnabled = 18;
        static final int TRANSACTION_enableAudioMixing = 19;
        static final int TRANSACTION_enableInternalSpeakers = 17;
        static final int TRANSACTION_getAudioMode = 10;
        static final int TRANSACTION_getAudioOutputState = 16;
        static final int TRANSACTION_getBalance = 2;
        static final int TRANSACTION_getBass = 4;
        static final int TRANSACTION_getLineOutState = 14;
        static final int TRANSACTION_getMuteState = 8;
        static final int TRANSACTION_getTreble = 6;
        static final int TRANSACTION_getVolume = 12;
        static final int TRANSACTION_setAudioMode = 9;
        static final int TRANSACTION_setAudioOutputState = 15;
        static final int TRANSACTION_setBalance = 1;
        static final int TRANSACTION_setBass = 3;
        static final int TRANSACTION_setLineOutState = 13;
        static final int TRANSACTION_setMuteState = 7;
        static final int TRANSACTION_setTreble = 5;
        static final int TRANSACTION_setVolume = 11;
        /**
         * Interface token that every Proxy call writes first and every Stub branch checks. The
         * same text appears as literals throughout, so renaming the interface needs every copy
         * changed together.
         */
        private static final String DESCRIPTOR = "xbh.platform.middleware.IAudioAidl";

        /**
         * Registers this object as the local implementation for the descriptor, which is what lets
         * queryLocalInterface in asInterface find it when client and service share a process.
         */
        public Stub() {
            this.attachInterface(this, "xbh.platform.middleware.IAudioAidl");
        }

        /**
         * Returns null for a null binder, the local Stub when the binder belongs to this process,
         * and otherwise a new Proxy, so same-process callers reach the implementation directly
         * with no parceling.
         */
        public static IAudioAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("xbh.platform.middleware.IAudioAidl");
                // The instanceof test also covers a local interface registered under this
                // descriptor that is of another type; such a binder is wrapped in a Proxy as if it
                // were remote.
                return localInterface != null && localInterface instanceof IAudioAidl ? (IAudioAidl)localInterface : new Proxy(binder);
            }
        }

        /**
         * The stub is itself the Binder, so it returns itself, while Proxy returns the remote
         * handle instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread in the serving process for each incoming call. Every branch
         * keeps one order: enforce the token, read arguments in the order the Proxy wrote them,
         * call the implementation, write the no-exception marker, then the result. Returning true
         * tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query transaction
            if (code != 1598968902) {
                // Scratch locals shared by all branches; enabled is set only inside case 17, which
                // returns, so it is still false when case 19 copies it.
                boolean enabled = false;
                boolean result;
                int value;
                switch(code) {
                    case 1:
                        // enforceInterface reads the token the Proxy wrote and throws
                        // SecurityException if it names another interface, so a mismatched
                        // client's bytes are never read as arguments.
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setBalance(data.readInt());
                        // The marker must come before the result because Proxy calls readException
                        // before readInt; reversing them would make the client read the result as
                        // the marker.
                        reply.writeNoException();
                        // Booleans travel as ints, true as 1 and false as 0, which the Proxy maps
                        // back with a nonzero test.
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getBalance();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 3:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setBass(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getBass();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 5:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setTreble(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getTreble();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 7:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        // Any nonzero int counts as true, so a sender writing 2 still means true,
                        // in line with the Proxy's 1 or 0 encoding.
                        result = this.setMuteState(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 8:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.getMuteState();
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 9:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        EnumAudioModeItem mode;
                        // A leading int says whether a mode follows: 0 means the Proxy passed
                        // null, so the implementation receives null; otherwise CREATOR reads the
                        // mode from the rest of the parcel.
                        if (data.readInt() != 0) {
                            mode = EnumAudioModeItem.CREATOR.createFromParcel(data);
                        } else {
                            mode = null;
                        }

                        result = this.setAudioMode(mode);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 10:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        EnumAudioModeItem audioMode = this.getAudioMode();
                        reply.writeNoException();
                        // Mirrors case 9 in reverse: 1 followed by the parcelled mode, or a bare 0
                        // for null, which Proxy.getAudioMode decodes the same way.
                        if (audioMode != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this
                            // write as a return value; the Proxy passes 0 when writing the mode as
                            // an argument.
                            audioMode.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }

                        return true;
                    case 11:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setVolume(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 12:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getVolume();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 13:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setLineOutState(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 14:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getLineOutState();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 15:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.setAudioOutputState(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 16:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        value = this.getAudioOutputState();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 17:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        // Decodes the boolean with the same nonzero rule as case 7, written as an
                        // if on the preset false value.
                        if (data.readInt() != 0) {
                            enabled = true;
                        }

                        result = this.enableInternalSpeakers(enabled);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 18:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.IsInternalSpeakersEnabled();
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 19:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        // result starts as enabled, which is false on this path, becomes true only
                        // on a nonzero argument, and is then reused for the implementation's
                        // answer.
                        result = enabled;
                        if (data.readInt() != 0) {
                            result = true;
                        }

                        result = this.enableAudioMixing(result);
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    case 20:
                        data.enforceInterface("xbh.platform.middleware.IAudioAidl");
                        result = this.IsAudioMixingEnabled();
                        reply.writeNoException();
                        reply.writeInt(result ? 1 : 0);
                        return true;
                    default:
                        // Codes other than 1 to 20 go to Binder's own handler, which deals with
                        // its built-in system transactions and otherwise reports the code as
                        // unhandled.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers with the same token text that clients write, so a caller can check which
                // interface this binder serves.
                reply.writeString("xbh.platform.middleware.IAudioAidl");
                return true;
            }
        }

        private static class Proxy implements IAudioAidl {
            /**
             * Handle to the remote Stub, set once at construction; every call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than this Proxy, so handing the result back
             * to asInterface yields a new wrapper around the same handle.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Code 1 here must stay paired with case 1 in onTransact; the balance is sent as a raw
             * int.
             */
            public boolean setBalance(int balance) throws RemoteException {
                // Parcels come from a shared pool and must be recycled once each, which the
                // finally block does even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(balance);
                    // Flags 0 makes this a two-way call: the thread blocks until the Stub has
                    // written its reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows on this side any exception the Stub reported in place of the
                    // no-exception marker; it must run before readInt because the marker comes
                    // first in the reply.
                    reply.readException();
                    // A nonzero reply means success: 1 gives true and 0 gives false.
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    // result was copied out before recycling, since a recycled parcel can be
                    // handed to another caller.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Getters send only the token; the reply carries the marker followed by the plain int
             * value, which is returned unchanged.
             */
            public int getBalance() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Same shape as setBalance, but with code 3, matched by case 3 in onTransact.
             */
            public boolean setBass(int bass) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(bass);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 4 pairs with case 4; the bass value comes back as a plain int.
             */
            public int getBass() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 5 pairs with case 5; the treble value is written as a raw int.
             */
            public boolean setTreble(int treble) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(treble);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 6 pairs with case 6 and returns the int the implementation gave.
             */
            public int getTreble() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The boolean goes out as 1 or 0 through writeInt; case 7 treats any nonzero value as
             * true.
             */
            public boolean setMuteState(boolean state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(state ? 1 : 0);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Reads the int that case 8 wrote from the implementation's boolean, so 1 means true
             * and 0 means false.
             */
            public boolean getMuteState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * A null mode is allowed and is sent as a single 0 int; the Stub then passes null to
             * the implementation.
             */
            public boolean setAudioMode(EnumAudioModeItem mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    // success starts true and is cleared only when the reply int is 0, the same
                    // nonzero rule the other setters apply in one expression.
                    boolean success = true;
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    if (mode != null) {
                        data.writeInt(1);
                        // Flag 0 marks a plain argument write, unlike the return-value flag the
                        // Stub uses in case 10.
                        mode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    int replyValue = reply.readInt();
                    if (replyValue == 0) {
                        success = false;
                    }

                    result = success;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns null when the Stub wrote a 0 marker, that is when the implementation
             * returned null, so callers must handle null.
             */
            public EnumAudioModeItem getAudioMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                EnumAudioModeItem result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    // The first int after the exception marker says whether a mode follows;
                    // CREATOR then reads the mode from the same position.
                    if (reply.readInt() != 0) {
                        result = EnumAudioModeItem.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 11 pairs with case 11; the volume int is sent as given.
             */
            public boolean setVolume(int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(volume);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 12 pairs with case 12 and returns the volume int unchanged.
             */
            public int getVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 13 pairs with case 13; the state is a raw int, not a boolean, so any value
             * passes through.
             */
            public boolean setLineOutState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(state);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 14 pairs with case 14 and returns the state int as the Stub wrote it.
             */
            public int getLineOutState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 15 pairs with case 15; like setLineOutState, the state is an unchecked int.
             */
            public boolean setAudioOutputState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(state);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 16 pairs with case 16 and returns the output state int.
             */
            public int getAudioOutputState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 17 pairs with case 17, which decodes the 1 or 0 written here back to a boolean.
             */
            public boolean enableInternalSpeakers(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 18 pairs with case 18; a nonzero reply means the speakers are reported enabled.
             */
            public boolean IsInternalSpeakersEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 19 pairs with case 19, where the flag is decoded through the reused result
             * local.
             */
            public boolean enableAudioMixing(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Code 20 pairs with case 20; a nonzero reply means mixing is reported enabled.
             */
            public boolean IsAudioMixingEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("xbh.platform.middleware.IAudioAidl");
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Not declared in IAudioAidl; it returns the same token that starts every request.
             */
            public String getInterfaceDescriptor() {
                return "xbh.platform.middleware.IAudioAidl";
            }
        }
    }
}
