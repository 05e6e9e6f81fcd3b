/*
 * Serves as the middleware's entry binder: clients fetch one stub per function area from it and
 * register listeners for the platform's events. The constructor gets the PlatformInterface for the
 * context and keeps it in a static field for the rest of the process. It builds the seven stubs on
 * that platform once. The source and audio stubs get this manager, so they can broadcast their
 * events through callListener. Every getter returns the same stub object each time.
 */
package xbh.platform.middleware.stub;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.talrarex.middleware.PlatformInterface;

import xbh.platform.middleware.ICustomFunctionAidl;
import xbh.platform.middleware.IMiddlewareManagerAidl;
import xbh.platform.middleware.INetworkAidl;
import xbh.platform.middleware.ISourceAidl;
import xbh.platform.middleware.ISystemAidl;
import xbh.platform.middleware.ISystemDebugHelper;
import xbh.platform.middleware.ITimeAidl;
import xbh.platform.middleware.callback.IMiddlewareListener;

/**
 * Binder of the typed AIDLs: it creates one stub per function on the process's PlatformInterface,
 * hands each out, and tells the clients' listeners of the platform's events.
 */
public class MiddlewareManagerStub extends IMiddlewareManagerAidl.Stub {
    private static final String TAG = "MiddlewareManagerStub";
    /**
     * Static and set by each construction, so getPlatformInterfaceInstance returns null before the
     * first MiddlewareManagerStub exists and the latest one's platform after that.
     */
    private static PlatformInterface sPlatformInterface;

    /**
     * RemoteCallbackList keys listeners by their binder and drops one whose process dies, so a
     * client that vanishes needs no unregister.
     */
    private final RemoteCallbackList<IMiddlewareListener> mListeners = new RemoteCallbackList<>();
    private final SourceStub mSourceStub;
    private final SystemStub mSystemStub;
    private final NetworkStub mNetworkStub;
    private final AudioStub mAudioStub;
    private final TimeStub mTimeStub;
    private final CustomFunctionStub mCustomFunctionStub;
    private final SystemDebugHelperStub mSystemDebugHelperStub;

    public MiddlewareManagerStub(Context context) {
        sPlatformInterface = PlatformInterface.getInstance(context);
        // All stubs are built here, before any client can ask for them, so the getters below never
        // return null.
        mSourceStub = new SourceStub(sPlatformInterface, this);
        mSystemStub = new SystemStub(sPlatformInterface);
        mNetworkStub = new NetworkStub(sPlatformInterface);
        mAudioStub = new AudioStub(sPlatformInterface, this);
        mTimeStub = new TimeStub(sPlatformInterface);
        mCustomFunctionStub = new CustomFunctionStub(sPlatformInterface);
        mSystemDebugHelperStub = new SystemDebugHelperStub();
    }

    public static PlatformInterface getPlatformInterfaceInstance() {
        return sPlatformInterface;
    }

    /**
     * Tells every registered listener of an event: its id (a display id or a CallbackID code), a
     * value and a text.
     */
    public synchronized void callListener(int id, int value, String data) {
        // beginBroadcast takes a snapshot of the listeners and may not be nested; synchronized
        // keeps two threads' events from starting overlapping broadcasts, and finishBroadcast must
        // follow every begin, even when a call fails.
        int n = mListeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mListeners.getBroadcastItem(i).onCallback(id, value, data);
            } catch (RemoteException e) {
                // A failing client is only logged; the loop goes on, so the other listeners still
                // get the event.
                Log.d(TAG, "callListener: " + e);
            }
        }
        mListeners.finishBroadcast();
    }

    @Override
    public ISourceAidl getSourceAidl() {
        return mSourceStub;
    }

    @Override
    public ISystemAidl getSystemAidl() {
        return mSystemStub;
    }

    @Override
    public INetworkAidl getNetworkAidl() {
        return mNetworkStub;
    }

    @Override
    public IBinder getAudioAidl() {
        // Unlike the other getters, the audio stub is handed out typed only as an IBinder.
        return mAudioStub;
    }

    @Override
    public ITimeAidl getTimeAidl() {
        return mTimeStub;
    }

    @Override
    public ICustomFunctionAidl getCustomFunctionAidl() {
        return mCustomFunctionStub;
    }

    @Override
    public ISystemDebugHelper getSystemDebugHelper() {
        return mSystemDebugHelperStub;
    }

    @Override
    public void registerListener(IMiddlewareListener listener) {
        mListeners.register(listener);
    }

    @Override
    public void unregisterListener(IMiddlewareListener listener) {
        mListeners.unregister(listener);
    }
}
