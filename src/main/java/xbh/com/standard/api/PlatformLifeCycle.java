/*
 * Abstract hooks named after Android Service lifecycle callbacks, plus registerReceivers, which
 * takes a callback whose onRegister accepts a list of AbsBroadcastReceiver.
 */
package xbh.com.standard.api;

import android.content.Intent;

public abstract class PlatformLifeCycle {
    public abstract void onCreate();

    public abstract void onStartCommand(Intent intent, int flags, int startId);

    public abstract void onBind(Intent intent);

    public abstract void onUnbind(Intent intent);

    public abstract void onDestroy();

    public abstract void registerReceivers(RegisterReceiverCallback callback);
}
