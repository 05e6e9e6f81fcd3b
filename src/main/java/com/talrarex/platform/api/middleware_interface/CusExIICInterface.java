package com.talrarex.platform.api.middleware_interface;

/**
 * Backlight devices are addressed by integer id. Start and stop report success, and the light
 * sensor check defaults to success.
 */
public interface CusExIICInterface {

    /**
     * 开启背光灯
     * @param backlightDevice
     */
    boolean startBacklightDevice(int backlightDevice);

    /**
     * 关闭背光灯
     * @param backlightDevice
     */
    boolean stopBacklightDevice(int backlightDevice);

    /**
     * 获取背光灯值
     * @param backlightDevice
     * @return 返回数组，0-unsigned char是否有RGB数据（1:有RGB 0:无RGB)
     */
    int[] getBacklightDeviceValue(int backlightDevice,int mode[]);

    /**
     * 判断光传感器是否初始化成功，默认成功
     */
    boolean isLightSensorOk();

}
