/*
 * Reports the OPS module's presence and power state through HitvManager and handles a POWER key
 * while the module runs. processOpsPowerRecvPowerKey acts only when the module is detected and
 * powered. It issues the module power control, and then a background thread checks every 3 s for
 * the module to power off. Once the module is off, or on timeout, it injects a POWER key of its
 * own. opsWaiting keeps a second call from starting another wait.
 */
package com.talrarex.middleware.opsprocess;

import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.IOpsProcessInterface;

/**
 * OPS模块实现类
 *
 * 1.提供获取OPS开关机状态功能
 * 2.提供设置OPS控制功能
 * 3.提供处理OPS收到POWER按键时处理
 */

public class OpsProcessImpl implements IOpsProcessInterface {
    private Context mContext;
    private int opsCountDown;
    /**
     * Set under the lock and cleared by the waiting thread without it; volatile makes the clear
     * visible to later callers.
     */
    private volatile boolean opsWaiting;
    private static OpsProcessImpl mOpsProcessImpl;

    private OpsProcessImpl(Context context) {
        this.mContext = context;
    }

    public static OpsProcessImpl getOpsProcessImpl(Context context) {
        if (mOpsProcessImpl == null) {
            mOpsProcessImpl = new OpsProcessImpl(context);
        }
        return mOpsProcessImpl;
    }

    @Override
    public boolean isOpsPowerOn() {
        return HitvManager.getInstance().getCusEx().cus_get_ops_power_status() == 1;
    }

    @Override
    public boolean isOpsDetect() {
        return HitvManager.getInstance().getCusEx().cus_get_ops_det_status() == 0;
    }

    @Override
    public void setOpsCtrl() {
        HitvManager.getInstance().getCusEx().cus_set_ops_power_ctrl();
    }

    public void processOpsPowerRecvPowerKey() {
        boolean state = isOpsDetect() && isOpsPowerOn();
        if (!state) return;
        // Checks and sets the flag under one lock, so two concurrent calls cannot both start a
        // wait.
        synchronized (this) {
            if (opsWaiting) return;
            opsWaiting = true;
        }
        setOpsCtrl();
        Runnable run = new Runnable() {
            public void run() {
                opsCountDown = 0;
                // Counts 0 through 60, which is 61 checks, each after a 3 s sleep, so the wait
                // lasts at most about 183 s. Both exits then do the same three steps.
                while (opsCountDown <= 60) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isOpsDetect() && !isOpsPowerOn()) {
                        SystemProperties.set("sys.xbh.skip.ops_status", "true");
                        opsWaiting = false;
                        sendKeyEvent(KeyEvent.KEYCODE_POWER);
                        return;
                    }
                    opsCountDown++;
                }
                SystemProperties.set("sys.xbh.skip.ops_status", "true");
                opsWaiting = false;
                sendKeyEvent(KeyEvent.KEYCODE_POWER);
            }
        };
        new Thread(run).start();
    }

    /**
     * Instrumentation.sendKeyDownUpSync may not run on the main thread, so the key is sent from a
     * new thread; its exceptions are printed and dropped.
     */
    private void sendKeyEvent(final int keyCode) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
