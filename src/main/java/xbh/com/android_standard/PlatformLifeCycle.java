/*
 * Abstract hooks matching each stage of a service's lifecycle, plus a step that passes the
 * broadcast receivers to register back through a callback.
 */
package xbh.com.android_standard;

import android.content.Intent;

import xbh.com.android_standard.callback.RegisterReceiverCallback;

/**
 * 类的介绍：平台的生命周期
 */
public abstract class PlatformLifeCycle {

    public abstract void onCreate();

    public abstract void onStartCommand(Intent intent, int flags, int startId);

    public abstract void onBind(Intent intent);

    public abstract void onUnbind(Intent intent);

    public abstract void onDestroy();

    public abstract void registerReceivers(RegisterReceiverCallback registerReceiverCallback);
}
