/*
 * Device information contract. Most getters return strings such as user code, build time, model,
 * panel resolution and firmware version. It also has a generic system-property getter and setter,
 * HDMI output and touch-panel version, and the current volume as an int.
 */
package com.talrarex.platform.api.middleware_interface;

public interface SystemInfoInterface {
    /**
     * 得到当前用户码
     */
    String getCurrentUserCode();

    /**
     * 获取当前操作系统编译时间
     */
    String getCurrentBuildTime();

    /**
     * 获取机型名
     */
    String getCurrentModeName();

    /**
     * 获取当前面板的分辨率
     */
    String getCurrentPanelResolution();

    /**
     * 得到导航键类型:1 virtual 2 physical
     */
    String getCurrentNaviBrStyle();

    /**
     * 得到系统属性值
     */
    String getSystemValue(String key, String defValue);

    /**
     * 获取当前hdmi输出制式
     */
    String getHdmiOut();

    /**
     * 设置系统属性值
     */
    void setSystemValue(String key, String defvalue);

    /**
     * 得到 TouchPanel 的版本
     */
    String getTouchPanelVersion();

    /**
     * 获取系统版本号
     */
    String getSystemVersionCode();


    /**
     * 获取当前音量
     */
    int getStreamVolume();
}
