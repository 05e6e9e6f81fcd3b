package com.talrarex.platform.api.middleware_interface;

/**
 * Both methods are marked as not yet supported, so callers should not rely on the flag.
 */
public interface UsbLockInterface {
    /**
     * 暂不支持
     * 使能关闭USB
     * @param enable
     */
    void setUSBDisableEnable(boolean enable);

    /**
     * 暂不支持
     * 获取关闭USB的状态
     */
    boolean getUSBDisableEnable();
}
