/*
 * Binder stub that exposes the platform's listen-alone state and relays its changes to remote
 * listeners. The constructor takes the custom-function implementation from PlatformInterface and
 * attaches one listener that fans each state change out to every client registered through
 * registerListenAloneStateListener.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.CustomFunctionInterface;
import com.talrarex.platform.api.middleware_interface.IListenerAloneStateListener;

import xbh.platform.middleware.ICustomFunctionAidl;
import xbh.platform.middleware.callback.IListenAloneStateListener;

public class CustomFunctionStub extends ICustomFunctionAidl.Stub {
    private PlatformInterface platformInterface;
    private CustomFunctionInterface mCustomFunctionInterface;
    private RemoteCallbackList<IListenAloneStateListener> mIListenAloneStateListener
            = new RemoteCallbackList<>();


    /**
     * If getCustomFunctionImpl returns null, no listener is attached, so registered clients never
     * get callbacks and isListenAloneState reports false.
     */
    public CustomFunctionStub(PlatformInterface platform) {
        platformInterface = platform;
        mCustomFunctionInterface = platformInterface.getCustomFunctionImpl();
        if (mCustomFunctionInterface != null) {
            mCustomFunctionInterface.setOnListenAloneStateListener(new IListenerAloneStateListener() {
                @Override
                public void onListenAloneStateChange(boolean state) {
                    // beginBroadcast returns the number of live callbacks and must be paired with
                    // the finishBroadcast call below; an unpaired begin makes the next broadcast
                    // throw.
                    int n = mIListenAloneStateListener.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        IListenAloneStateListener listener = mIListenAloneStateListener.getBroadcastItem(i);
                        try {
                            listener.onListenAloneStateChange(state);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    mIListenAloneStateListener.finishBroadcast();
                }
            });
        }
    }

    @Override
    public boolean isListenAloneState() throws RemoteException {
        // The null check runs first, so a missing implementation returns false instead of
        // throwing.
        return mCustomFunctionInterface != null && mCustomFunctionInterface.isListenAloneState();
    }

    @Override
    public void registerListenAloneStateListener(IListenAloneStateListener rl) throws RemoteException {
        // RemoteCallbackList skips a binder that is already registered, so registering the same
        // listener twice still delivers each change to it only once.
        mIListenAloneStateListener.register(rl);
    }

    @Override
    public void unRegisterListenAloneStateListener(IListenAloneStateListener rl) throws RemoteException {
        mIListenAloneStateListener.unregister(rl);
    }
}
