/*
 * USB-disable switch for the platform interface. The setter does nothing and the getter always
 * reports false, so USB never reads as disabled.
 */
package com.talrarex.middleware.usblock;

import android.content.Context;

import com.talrarex.platform.api.middleware_interface.UsbLockInterface;

public class UsbLockImpl implements UsbLockInterface {
    private static final String TAG = "UsbLockImpl";
    private final Context mContext;

    public UsbLockImpl(Context context) {
        mContext = context;
    }

    /**
     * 使能关闭USB
     * @param enable
     */
    public void setUSBDisableEnable(boolean enable) {
    }

    /**
     * 获取关闭USB的状态
     */
    public boolean getUSBDisableEnable() {
        return false;
    }
}
