package com.talrarex.middleware.userkeyprocess;

import android.content.Context;
import android.view.KeyEvent;

import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.opsprocess.OpsProcessImpl;
import com.talrarex.platform.api.middleware_interface.UserKeyProcessInterface;

/**
 * Acts on a user key at its press (keyStatus 1 down, 0 up, as TouchProcess.sendKeyToMCU takes them),
 * without waiting for the release to tell a long press from a short one as GpioKeyPadImpl does.
 * POWER while an OPS is on goes to OpsProcessImpl, which shuts the OPS down before it sends POWER.
 */
public class UserKeyProcessImpl implements UserKeyProcessInterface {
    private static final int KEY_DOWN = 1;
    private Context mContext;

    public UserKeyProcessImpl(Context context) {
        mContext = context;
    }

    @Override
    public void processImmediately(int keyCode, int keyStatus) {
        if (keyStatus != KEY_DOWN) {
            return;
        }
        OpsProcessImpl ops = OpsProcessImpl.getOpsProcessImpl(mContext);
        if (keyCode == KeyEvent.KEYCODE_POWER && ops.isOpsDetect() && ops.isOpsPowerOn()) {
            ops.processOpsPowerRecvPowerKey();
        } else {
            PlatformUtil.sendKeyEvent(keyCode);
        }
    }
}
