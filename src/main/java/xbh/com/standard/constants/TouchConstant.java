/*
 * Defines touch coordinate scaling, on/off and show/hide codes, touch types, touch region ids and
 * event type codes. The numeric ranges of different groups overlap, for example 2 is both
 * TOUCH_TOGGLE and TOUCH_LOCK, so a value only means something within its own group. The ratios
 * map UI pixels on a 3840 x 2160 layout onto a 0 to 32767 touch range.
 */
package xbh.com.standard.constants;

public class TouchConstant {
    public static final double UI_MAX_HEIGHT = 2160;
    public static final double UI_MAX_WHIDTH = 3840;
    public static final double TOUCH_MAX_HEIGHT = 32767;
    public static final double TOUCH_MAX_WHIDTH = 32767;
    /**
     * Worked example: X_RATIO = 32767 / 3840 ≈ 8.533, so UI x = 1920 maps to about 16383.5.
     * Y_RATIO = 32767 / 2160 ≈ 15.170. All these fields are doubles, so callers must round before
     * using the result as an int.
     */
    public static final double X_RATIO = TOUCH_MAX_WHIDTH / UI_MAX_WHIDTH;
    public static final double Y_RATIO = TOUCH_MAX_HEIGHT / UI_MAX_HEIGHT;

    public final static int TOUCH_OFF = 0;
    public final static int TOUCH_ON = 1;
    public final static int TOUCH_TOGGLE = 2;
    public final static int VIEW_HIDE = 0;
    public final static int VIEW_SHOW = 1;
    public final static int VIEW_SHOW_HIDE = 2;

    public final static int TOUCH_TYPE_MAX = 3;
    /**
     * TOUCH_USB, TOUCH_USB_MCU, TOUCH_USB_USB and TOUCH_UART_USB are not final. Any code can
     * reassign them, and every later reader sees the new value.
     */
    public static int TOUCH_USB = 3;
    public static int TOUCH_USB_MCU = 1;
    public static int TOUCH_USB_USB = 2;

    public final static int ANDROID_TOUCH_ON_PC_TOUCH_ON = 0;
    public final static int ANDROID_TOUCH_OFF_PC_TOUCH_OFF = 1;
    public final static int ANDROID_TOUCH_ON_PC_TOUCH_OFF = 2;
    public final static int ANDROID_TOUCH_OFF_PC_TOUCH_ON = 3;

    public final static int FULL_SCREEN_TOUCH_REGION_ID = 0;
    public final static int FLOAT_BALL_TOUCH_REGION_ID = 1;
    public final static int NAVI_LEFT_TOUCH_REGION_ID = 2;
    public final static int NAVI_RIGHT_TOUCH_REGION_ID = 3;
    public final static int NAVI_SUB_TOUCH_REGION_ID = 4;
    public final static int NAVI_TIMER_TOUCH_REGION_ID = 5;
    public final static int SCREENCAP_TOUCH_REGION_ID = 6;

    public static int TOUCH_UART_USB = 0;
    public final static int TOUCH_LOCK = 2;
    public final static int CHILD_LOCK = 3;
    public final static int TOUCH_ON_OFF = 4;
    public final static int CHILD_LOCK_ON_OFF = 5;
    public final static int SWITCH_SOURCE = 1;

    public final static int ANDROID_TOUCH = 0;
    public final static int SOURCE_TOUCH = 1;
    public final static int ANDROID_NOTE = 3;

    public final static int TOUCH_STATE_OFF = 0;
    public final static int TOUCH_STATE_ON = 1;

    public final static int TOUCH_STATE_UPDATE_EVENT_TYPE_MAX = 5;
}
