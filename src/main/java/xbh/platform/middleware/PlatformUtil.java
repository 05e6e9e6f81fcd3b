/*
 * Holds shared integer codes and intent action strings. The codes are for input sources and for UI
 * handler messages, and the action strings are for network connection events and TV activities.
 * Nothing here has state or behaviour; callers compare against these values or pass them on.
 * SourceConnectedDialog.getSourceName, for instance, keys its labels on the same numbers used for
 * the source codes.
 */
package xbh.platform.middleware;

public class PlatformUtil {

    /**
     * Source codes run without gaps from 0x00 to 0x0f, so each value can also serve as a plain
     * index. For example, SOURCE_HDMI1 is 10 and SOURCE_DP is 15.
     */
    public static final int SOURCE_ATV = 0x00;
    public static final int SOURCE_DVBC = 0x01;
    public static final int SOURCE_DTMB = 0x02;
    public static final int SOURCE_CVBS1 = 0x03;
    public static final int SOURCE_CVBS2 = 0x04;
    public static final int SOURCE_CVBS3 = 0x05;
    public static final int SOURCE_VGA1 = 0x06;
    public static final int SOURCE_VGA2 = 0x07;
    public static final int SOURCE_YPBPR1 = 0x08;
    public static final int SOURCE_YPBPR2 = 0x09;
    public static final int SOURCE_HDMI1 = 0x0a;
    public static final int SOURCE_HDMI2 = 0x0b;
    public static final int SOURCE_HDMI3 = 0x0c;
    public static final int SOURCE_FRONT_HDMI = 0x0d;
    public static final int SOURCE_OPS = 0x0e;
    public static final int SOURCE_DP = 0x0f;

    /**
     * Further source codes continue the same sequence from 0x10 to 0x18, with no gaps and no
     * overlap with the first group.
     */
    public static final int SOURCE_MEDIA = 0x10;
    public static final int SOURCE_MEDIA2 = 0x11;
    public static final int SOURCE_SCART1 = 0x12;
    public static final int SOURCE_SCART2 = 0x13;
    public static final int SOURCE_AUTO = 0x14;
    public static final int SOURCE_DVBT = 0x15;
    public static final int SOURCE_ATSC = 0x16;
    public static final int SOURCE_DVBS = 0x17;
    public static final int SOURCE_ISDBT = 0x18;

    /**
     * Broadcast action names for link, connect, disconnect, DHCP and static-address events; they
     * must match the sending side exactly, character for character.
     */
    public static final String EVENT_PHY_LINK_UP="com.talrarex.intent.EVENT_PHY_LINK_UP";
    public static final String EVENT_PHY_LINK_DOWN="com.talrarex.intent.EVENT_PHY_LINK_DOWN";
    public static final String EVENT_CONNECTING="com.talrarex.intent.EVENT_CONNECTING";
    public static final String EVENT_CONNECT_FAILED="com.talrarex.intent.EVENT_CONNECT_FAILED";
    public static final String EVENT_CONNECT_FAILED_AUTH_FAIL="com.talrarex.intent.EVENT_CONNECT_FAILED_AUTH_FAIL";
    public static final String EVENT_CONNECT_SUCCESSED="com.talrarex.intent.EVENT_CONNECT_SUCCESSED";
    public static final String EVENT_AUTORECONNECTING="com.talrarex.intent.EVENT_AUTORECONNECTING";
    public static final String EVENT_DISCONNECT_SUCCESSED="com.talrarex.intent.EVENT_DISCONNECT_SUCCESSED";
    public static final String EVENT_DISCONNECT_FAILED="com.talrarex.intent.EVENT_DISCONNECT_FAILED";
    public static final String EVENT_DHCP_CONNECT_SUCCESSED="com.talrarex.intent.EVENT_DHCP_CONNECT_SUCCESSED";
    public static final String EVENT_DHCP_CONNECT_FAILED="com.talrarex.intent.EVENT_DHCP_CONNECT_FAILED";
    public static final String EVENT_DHCP_DISCONNECT_SUCCESSED="com.talrarex.intent.EVENT_DHCP_DISCONNECT_SUCCESSED";
    public static final String EVENT_DHCP_DISCONNECT_FAILED="com.talrarex.intent.EVENT_DHCP_DISCONNECT_FAILED";
    public static final String EVENT_DHCP_AUTORECONNECTING="com.talrarex.intent.EVENT_DHCP_AUTORECONNECTING";
    public static final String EVENT_STATIC_CONNECT_SUCCESSED="com.talrarex.intent.EVENT_STATIC_CONNECT_SUCCESSED";
    public static final String EVENT_STATIC_CONNECT_FAILED="com.talrarex.intent.EVENT_STATIC_CONNECT_FAILED";
    public static final String EVENT_STATIC_DISCONNECT_SUCCESSED="com.talrarex.intent.EVENT_STATIC_DISCONNECT_SUCCESSED";
    public static final String EVENT_STATIC_DISCONNECT_FAILED="com.talrarex.intent.EVENT_STATIC_DISCONNECT_FAILED";
    /**
     * Action strings that are used to launch the analog and digital TV activities.
     */
    public static final String INTENT_ATV = "android.intent.hisiaction.HisiATV";
    public static final String INTENT_DTV = "android.intent.hisiaction.HisiDTV";


    /**
     * Distinct what-codes from 0 to 4 for messages sent to a UI handler; each value must stay
     * unique so that messages are not confused.
     */
    public static final int UI_HANDLER_GLOBAL_SCREENSHOT = 0;
    public static final int UI_HANDLER_LOCAL_SCREENSHOT = 1;
    public static final int UI_HANDLER_CLEAR_USER_DATA = 2;
    public static final int UI_HANDLER_SHOW_SHORT_TOAST = 3;
    public static final int UI_HANDLER_SHOW_LONG_TOAST = 4;

}
