/*
 * Controls the ambient light sensor and automatic backlight: it starts or stops the device,
 * switches the feature on or off, and reads raw values.
 */
package com.talrarex.platform.api.middleware_interface;

public interface LightSensorInterface {

    int[] getValue(int als);

    //获取环境光传感器的是否打开
    boolean getLightSensorStatus();

    // 设置光强
    boolean processLightSensor(boolean au8State);

    int enable_tsl2561t_als(boolean enable);
    int get_tsl2561t_data();

    /**打开光感*/
    boolean startLightSensorDevice();
    /**关闭光感*/
    boolean stopLightSensorDevice();
    /** 设置是否开启智能背光 */
    void setALC(boolean enable);
    /** 返回智能背光开启状态 */
    int getALC();
}
