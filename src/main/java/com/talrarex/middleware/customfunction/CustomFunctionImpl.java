/*
 * Tracks the listen-alone state held in the blank-screen system property and reports changes to
 * one listener. The constructor seeds mState from the property and then starts a polling thread,
 * so only changes after construction are reported. mState is written only by that thread, and the
 * listener can be replaced at any time from other threads.
 */
package com.talrarex.middleware.customfunction;

import android.content.Context;
import android.os.SystemProperties;

import com.talrarex.middleware.PlatformUtil;
import com.talrarex.platform.api.middleware_interface.CustomFunctionInterface;
import com.talrarex.platform.api.middleware_interface.IListenerAloneStateListener;

/**
 * Listen-alone: the sound plays on while the screen is blank (PictureImpl.enableBacklight(false) sets
 * PlatformUtil.BLANK_SCREEN_PROPERTY). A thread reads the property every 500 ms, as AppStartImpl waits
 * for the boot, and tells the listener each change.
 */
public class CustomFunctionImpl implements CustomFunctionInterface {
    private Context mContext;
    private volatile IListenerAloneStateListener mListener;
    private boolean mState;

    public CustomFunctionImpl(Context context) {
        mContext = context;
        mState = isListenAloneState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reading the volatile field once means the null check and the call use the
                    // same listener, even if setOnListenAloneStateListener runs in between.
                    IListenerAloneStateListener listener = mListener;
                    if (mState != isListenAloneState()) {
                        // Because the property is a boolean, flipping mState stores the new
                        // reading. A change and a change back within one 500 ms sleep is never
                        // seen.
                        mState = !mState;
                        if (listener != null) {
                            listener.onListenAloneStateChange(mState);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean isListenAloneState() {
        return SystemProperties.getBoolean(PlatformUtil.BLANK_SCREEN_PROPERTY, false);
    }

    @Override
    public void setOnListenAloneStateListener(IListenerAloneStateListener listener) {
        mListener = listener;
    }
}
