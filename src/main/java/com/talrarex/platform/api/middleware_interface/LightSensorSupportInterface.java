/*
 * Declares checks for light-sensor presence, getters and setters for auto-light and sensor-device
 * enable flags, and a read of the sensor value.
 */
package com.talrarex.platform.api.middleware_interface;

public interface LightSensorSupportInterface {
    boolean isExistLightSensor();

    boolean getAutoLightEnable();

    boolean setAutoLightEnable(boolean enabled);

    int getLighteSensorValue();

    boolean getLightSensorDeviceEnable();

    boolean setLightSensorDeviceEnable(boolean enabled);
}
