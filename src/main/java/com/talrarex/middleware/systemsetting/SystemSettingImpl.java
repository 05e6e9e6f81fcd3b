/*
 * Panel settings for the platform interface. TCON power is set and read through the vendor TV
 * system-setting API; every other method returns a fixed value without touching hardware. No
 * method shown reads the stored Context.
 */
package com.talrarex.middleware.systemsetting;

import android.content.Context;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.SystemSettingInterface;

public class SystemSettingImpl implements SystemSettingInterface {
    private Context mContext;

    public SystemSettingImpl(Context context) {
        mContext = context;
    }

    /**
     * 设置Tcon电源控制
     *
     * @param onoff
     */
    public void setPanelTconPower(boolean onoff) {
        // Delegates to enablePowerOnPanel; getPanelTconPower reads the value back through
        // isPowerOnPanelEnable on the same singleton.
        HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(onoff);
    }

    /**
     * 获取Tcon电源控制
     */

    public boolean getPanelTconPower() {
        return HitvManager.getInstance().getSystemSetting().isPowerOnPanelEnable();
    }

    /**
     * 获取ADC值
     *
     * @param i
     */
    public int getAdcPinValue(int i) {
        // Returns 0 for every pin index.
        return 0;
    }

    /**
     * 设置HDMI端口
     *
     * @param hdmiPort
     */
    public void setHdmiOut(String hdmiPort) {

    }

    /**
     * 设置OTA服务器地址
     */
    public boolean setOTAServerAddress(String url) {

        // Returns false and does not store the url.
        return false;
    }

    /**
     * 设置静音
     */
    public void enableMute(boolean onoff){

    }

    /**
     * 待机
     */
    public void gotoSleep() {

    }

    /**
     * 路径返回
     */
    public void enableSTR(boolean onoff) {
    }

    /**
     * 保存客户名
     */
    public void setUserName(String userName){

    }

    /**
     * ops是否连接
     */
    public boolean isOpsConnected(){
        // The OPS queries report false for connected, on and locked, while opsPowerDown returns
        // true whatever is passed.
        return false;
    }

    /**
     * ops是否打开
     */
    public boolean isOpsOn(){
        return false;
    }


    /**
     * 是否保存了pin码
     */
    public boolean isOpsLocked(){
        return false;
    }

    /**
     * ops主动断电
     */
    public boolean opsPowerDown(boolean on){
        return true;
    }

    /**
     * ops主动上下电
     */
    public void opsOnOff(){
    }
}
