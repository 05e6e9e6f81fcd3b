package com.talrarex.platform.api.middleware_interface;

/**
 * The listed device type codes are 0, 1 and 3; code 2 is not assigned.
 */
public interface DeviceTemperatureInterface {

    /**
     * 获取设备温度
     * @param devType 0为SOC 1为DDR 3为BOARD
     */
    int getDeviceTemperature(int devType);
}
