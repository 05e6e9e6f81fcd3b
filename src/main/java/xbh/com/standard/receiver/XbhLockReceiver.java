/*
 * Listens for the custom screen-lock broadcast and logs the boolean screen-awake value carried in
 * its extra. registerXBHReceiver builds a filter for that single action and registers this
 * instance. It must be paired with unRegisterXBHReceiver on the same context. A null context makes
 * both calls do nothing.
 */
package xbh.com.standard.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import xbh.com.standard.utils.LogUtil;

/**
 * 监听息屏 广播  com.talrarex.screen.lock
 */

public class XbhLockReceiver extends AbsBroadcastReceiver {

    private static final String TAG = XbhLockReceiver.class.getSimpleName();

    /**
     * 此action是用在关闭屏幕的时候 = 息屏
     */
    public static final String ACTION_XBH_SCREEN_LOCK = "com.talrarex.screen.lock";
    /**
     * 为true时，屏幕处理唤醒状态。
     * 为false时，息屏（但app处于后台）
     */
    private static final String EXTRA_XBH_SCREEN_LOCK = "show";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case ACTION_XBH_SCREEN_LOCK:

                    // The extra is read only when it is present, so a lock broadcast without it is
                    // ignored without a log line.
                    if (intent.hasExtra(EXTRA_XBH_SCREEN_LOCK)) {
                        boolean isAwake = intent.getBooleanExtra(EXTRA_XBH_SCREEN_LOCK, true);
                        LogUtil.d(TAG, "onReceive: [ACTION_XBH_SCREEN_LOCK] " + isAwake);
                    }
                    break;
            }
        }
    }


    @Override
    public void registerXBHReceiver(Context context) {
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_XBH_SCREEN_LOCK);
            context.registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void unRegisterXBHReceiver(Context context) {
        if (context != null) {
            // The platform throws IllegalArgumentException when this receiver was not registered
            // with this context, so the calls must come in register-then-unregister order.
            context.unregisterReceiver(this);
        }
    }
}
