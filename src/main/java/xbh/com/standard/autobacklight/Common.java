/*
 * Holds a system property key and the numeric ids 1 to 6 of known light sensors, which
 * LesControlBacklight switches on to choose a threshold table; any other id gets the default
 * table.
 */
package xbh.com.standard.autobacklight;

public class Common {

    public final static String ROSYS_AUTOLIGHT_DEVICE_ID = "ro.product.lightSensor.support";
    public final static int BACKLIGHT_DEVICE_TSL2561T = 1;
    public final static int BACKLIGHT_DEVICE_ISL29003 = 2;
    public final static int BACKLIGHT_DEVICE_ISL29023 = 3;
    public final static int BACKLIGHT_DEVICE_LTR_303ALS_01 = 4;
    public final static int BACKLIGHT_DEVICE_CM32181 = 5;
    public final static int BACKLIGHT_DEVICE_STK3210_9 = 6;



}
