package com.talrarex.platform.api.middleware_interface;

/**
 * Methods marked hisiv600暂不支持 are unsupported on that chip, so callers must not treat their return
 * values as real state there. The TCON, ADC and HDMI out methods carry no such mark.
 */
public interface SystemSettingInterface {

    /**
     * 开启TCON电源
     */
    void setPanelTconPower(boolean on);


    /**
     * 获取TCON电源
     */
    boolean getPanelTconPower();

    /**
     * 获取当前ADC值
     *
     * @param i
     */
    int getAdcPinValue(int i);

    /**
     * 设置hdmi输出端口
     */
    void setHdmiOut(String i);

    /**
     * hisiv600暂不支持
     * 设置OTA服务器
     */
    boolean setOTAServerAddress(String url);

    /**
     * hisiv600暂不支持
     * 键值静音键
     */
    void enableMute(boolean isMuted);

    /**
     * hisiv600暂不支持
     * 待机
     */
    void gotoSleep();

    /**
     * hisiv600暂不支持
     * 路径返回
     */
    void enableSTR(boolean on);

    /**
     * hisiv600暂不支持
     * 保存客户名
     */
    void setUserName(String name);

    /**
     * hisiv600暂不支持
     * ops是否连接
     */
    boolean isOpsConnected();

    /**
     * hisiv600暂不支持
     * ops是否打开
     */
    boolean isOpsOn();


    /**
     * hisiv600暂不支持
     * 是否保存了pin码
     */
    boolean isOpsLocked();

    /**
     * hisiv600暂不支持
     * ops主动断电
     */
    boolean opsPowerDown(boolean on);

    /**
     * hisiv600暂不支持
     * ops主动上下电
     */
    void opsOnOff();
}
