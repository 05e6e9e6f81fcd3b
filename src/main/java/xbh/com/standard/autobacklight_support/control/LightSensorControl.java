/*
 * Groups the contracts of the auto-backlight module. PInterface is the control API that
 * LightSensorManager and the helper both implement. HInterface extends it and adds nothing.
 * ModelInterface is the hardware side, which the helper calls with a LightSensorBean to detect,
 * switch and read a sensor.
 */
package xbh.com.standard.autobacklight_support.control;

import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.autobacklight_support.callback.LightSensorValueCallback;

public interface LightSensorControl {

    interface PInterface {
        /***********************
         *
         * @param enable:true 启动自动背光  ,false 关闭自动背光
         * @return 是否操作成功
         * *
         */
        boolean setAutoLightEnable(boolean enable);

        /***********************
         *
         * @return 返回自动背光的 启用状态
         */
        boolean getAutoLightEnable();

        /***********************
         *
         * @return 返回LightSensor感应设备是否存在
         */
        boolean isExistLightSensor();

        /***********************
         *
         * @param enable:true 启动LightSensor感应设备  false 关闭LightSensor感应设备
         * @return 是否操作成功
         */
        boolean setLightSensorDeviceEnable(boolean enable);

        /***********************
         * 获取LightSensor感应设备当前是否启用
         * @return 返回LightSensor感应设备当前的状态
         */
        boolean getLightSensorDeviceEnable();

        /***********************
         *
         * @return  返回当前光传感器 感应的光强值
         */
        int getLighteSensorValue();

        /**
         * Both shown implementations return true when the callback is already registered and do
         * not add it a second time.
         */
        boolean addLightSensorValueCallback(LightSensorValueCallback callback);

        /**
         * In the helper, removing a callback that was never registered also returns true.
         */
        boolean removeLightSensorValueCallback(LightSensorValueCallback callback);
    }

    /**
     * Declares no members of its own, so an implementer has exactly the PInterface methods;
     * CheckLightSensorValueHelper implements this one.
     */
    interface HInterface extends PInterface {

    }

    /**
     * Supplied by the caller of LightSensorManager.init and kept by the helper for its whole life.
     */
    interface ModelInterface {
        boolean setBacklightValue(int value);

        int getBacklightValue();

        /*判断对应的lightSensorBean 设备在对应的Android底层对应设备是否存在*/
        boolean isExistLightSensor(LightSensorBean bean);

        boolean setLightSensorDeviceEnable(LightSensorBean bean, boolean enable);

        /**
         * The helper's getLightSensorDeviceEnable returns this result directly for the detected
         * bean.
         */
        boolean getLightSensorDevceEnable(LightSensorBean bean);

        /*int[0] 存储值的低位，比如光值为1024，
         *指：1024-256*4 ，传输的 int[0]=0x00000000,int[1]=0x00000004
         * 比如  光值为130 则int[0]=0x82,int[1]=0x00
         * 值得长度为2或4个字节*/
        int[] getLighteSensorCheckeValue(LightSensorBean bean);


    }
}
