/*
 * Names the broadcast actions AdverPlayerBroadcast accepts and the Message.what codes it uses, one
 * code per action. The strings must match the actions senders put in their intents character for
 * character. The receiver uses the codes only as message ids on its own handler, so there they
 * just need to be distinct from each other.
 */
package xbh.platform.middleware.xbhreceiver;

/**
 * Every field is static final and initialized with a literal, which makes it a compile-time
 * constant; that is required because these fields are used as case labels in the receiver's switch
 * statements.
 */
public class Constants {
    public static final String ACTION_REBOOT = "android.intent.action.reboot";
    public static final String ACTION_SHUTDOWN = "android.intent.action.shutdown";
    public static final String ACTION_GOTOSLEEP = "android.intent.action.gotosleep";
    public static final String ACTION_EXITSLEEP = "android.intent.action.exitsleep";
    public static final String ACTION_ROTATION_0 = "android.intent.rotation_0";
    public static final String ACTION_ROTATION_90 = "android.intent.rotation_90";
    public static final String ACTION_ROTATION_180 = "android.intent.rotation_180";
    public static final String ACTION_ROTATION_270 = "android.intent.rotation_270";
    /**
     * Actions are matched exactly as written, spelling included, so changing one here stops
     * matching broadcasts sent with the old text.
     */
    public static final String ACTION_RTC_TIME_UPDATE = "android.tvserivce.intent.action.RTC_TIME_UPDATE";
    public static final String ACTION_SCREENCAP = "android.intent.action.screencap";
    public static final String ACTION_INSTALLAPP = "com.android.lango.installapp";
    public static final String ACTION_KILLAPP = "com.android.lango.killapp";
    public static final String ACTION_SYSTEM_CLICK = "xbh.intent.action.start_ltvmanageservice";
    public static final String ACTION_SETPOWER_ONOFF = "android.intent.action.setpoweronoff";
    public static final String ACTION_SOURCE_TO_HDMI1 = "com.android.lango.SwitchSourceToHDMI1";
    public static final String ACTION_SOURCE_TO_VGA = "com.android.lango.SwitchSourceToVGA";
    public static final String ACTION_SOURCE_TO_AV = "com.android.lango.SwitchSourceToAV1";
    public static final String ACTION_SHOW_TPUPGRADE_DIG = "com.android.xbh.show.tpgradedig";
    public static final String ACTION_HIDE_TPUPGRADE_DIG = "com.android.xbh.hide.tpgradedig";
    public static final String ACTION_TPUPGRADE_ERROR = "com.android.xbh.tpgradedig.error";

    /**
     * Codes run from 1 to 20 in the same order as the actions above. A duplicate value would be a
     * compile error in the switch that uses these codes as case labels.
     */
    public static final int MSG_CODE_REBOOT = 1;
    public static final int MSG_CODE_SHUTDOWN = 2;
    public static final int MSG_CODE_GOTOSLEEP = 3;
    public static final int MSG_CODE_EXITSLEEP = 4;
    public static final int MSG_CODE_ROTATION_0 = 5;
    public static final int MSG_CODE_ROTATION_90 = 6;
    public static final int MSG_CODE_ROTATION_180 = 7;
    public static final int MSG_CODE_ROTATION_270 = 8;
    public static final int MSG_CODE_RTC_TIME_UPDATE = 9;
    public static final int MSG_CODE_SCREENCAP = 10;
    public static final int MSG_CODE_INSTALLAPP = 11;
    public static final int MSG_CODE_KILLAPP = 12;
    public static final int MSG_CODE_SYSTEM_CLICK = 13;
    public static final int MSG_CODE_SETPOWER_ONOFF = 14;
    public static final int MSG_CODE_SOURCE_TO_HDMI1 = 15;
    public static final int MSG_CODE_SOURCE_TO_VGA = 16;
    public static final int MSG_CODE_SOURCE_TO_AV = 17;
    public static final int MSG_CODE_SHOW_TPUPGRADE_DIG = 18;
    public static final int MSG_CODE_HIDE_TPUPGRADE_DIG = 19;
    public static final int MSG_CODE_TPUPGRADE_ERROR = 20;
}
