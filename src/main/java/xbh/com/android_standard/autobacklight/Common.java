/*
 * Numeric ids of the supported ambient light sensor chips, used to pick the thresholds for each
 * chip.
 */
package xbh.com.android_standard.autobacklight;

/**
 * 类的介绍：自动背光的参数属性
 */
public class Common {
    public static final int BACKLIGHT_DEVICE_TSL2561T = 1;
    public static final int BACKLIGHT_DEVICE_ISL29003 = 2;
    public static final int BACKLIGHT_DEVICE_ISL29023 = 3;
    public static final int BACKLIGHT_DEVICE_LTR_303ALS_01 = 4;
}
