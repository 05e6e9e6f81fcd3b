package xbh.com.standard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Pair each register call with an unregister call on the same context.
 */
public abstract class AbsBroadcastReceiver extends BroadcastReceiver {

    /**
     * 注册 广播接收器
     *
     * @param context
     */
    public abstract void registerXBHReceiver(Context context);


    /**
     * 注销 广播接收器
     *
     * @param context
     */
    public abstract void unRegisterXBHReceiver(Context context);
}
