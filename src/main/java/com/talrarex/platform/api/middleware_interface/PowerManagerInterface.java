package com.talrarex.platform.api.middleware_interface;

/**
 * powerOnLater takes its delay in minutes. powerOffImmediately shuts down without saving user
 * settings.
 */
public interface PowerManagerInterface {
    /*power on*/

    /**
     * 获取远程开机标记
     */
    boolean getRemoteBootEnable();

    /**
     * 远程开机开关
     */
    void setRemoteBootEnable(boolean on);

    /* power off */

    /**
     * 关机
     */
    void powerOff();

    /**
     * 不保存用户设置关机
     */
    void powerOffImmediately();

    /**
     * 延迟几分钟开机
     */
    void powerOnLater(int min);

    /**
     * 重启
     */
    void reboot();
}
