/*
 * Gives each supported ambient light sensor chip a distinct id from 1 to 7, and names the system
 * property whose value is read to choose among them.
 */
package xbh.com.standard.constants;

public class BackLightDeviceConstant {

    /***************设备ID*******************/
    //tsl2561t
    public static final int BACKLIGHT_DEVICE_TSL2561T = 1;

    //ISL29003
    public static final int BACKLIGHT_DEVICE_ISL29003 = 2;

    //ISL29023
    public static final int BACKLIGHT_DEVICE_ISL29023 = 3;

    //LTR_303ALS_01
    public static final int BACKLIGHT_DEVICE_LTR_303ALS_01 = 4;

    //CM32181
    public static final int BACKLIGHT_DEVICE_CM32181 = 5;

    //STK3210-9
    public static final int BACKLIGHT_DEVICE_STK3210_9 = 6;

    //ads7830
    public static final int BACKLIGHT_DEVICE_ADS7830 = 7;



    /***************设备ID系统属性获取关键字*******************/

    public static final String ROSYS_AUTOLIGHT_DEVICE_ID = "ro.product.lightSensor.support";
}
