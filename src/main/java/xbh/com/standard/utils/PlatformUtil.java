/*
 * Shared integer and string constants for UI handler actions, TV input sources, intent actions and
 * network broadcast actions. No logic lives here, so any sender and receiver that match on these
 * values must use the same constant for the exchange to line up.
 */
package xbh.com.standard.utils;

public class PlatformUtil {
    /***ui handler 相关常量***/
    public static final int UI_HANDLER_GLOBAL_SCREENSHOT = 0;
    /**
     * The UI handler codes run 0 to 4 with no gaps, so a new code should take the next free number
     * to avoid colliding with an existing action.
     */
    public static final int UI_HANDLER_LOCAL_SCREENSHOT = 1;
    public static final int UI_HANDLER_CLEAR_USER_DATA = 2;
    public static final int UI_HANDLER_SHOW_SHORT_TOAST = 3;
    public static final int UI_HANDLER_SHOW_LONG_TOAST = 4;

    /**
     * intent 定义
     ***/
    public static final String INTENT_ATV =
            "android.intent.hisiaction.HisiATV";
    /**
     * Both intent actions are fixed strings, so a receiver only matches them if its filter uses
     * exactly the same text.
     */
    public static final String INTENT_DTV =
            "android.intent.hisiaction.HisiDTV";

    /**
     * source 定义
     ***/
    public static final int SOURCE_ATV = 0;
    /**
     * Source IDs run 0 to 24 with each value used once; SOURCE_AUTO (20) sits between the wired
     * inputs and the broadcast standards 21 to 24, so a range check such as "id < 20" would leave
     * out those last four.
     */
    public static final int SOURCE_DVBC = 1;
    public static final int SOURCE_DTMB = 2;
    public static final int SOURCE_CVBS1 = 3;
    public static final int SOURCE_CVBS2 = 4;
    public static final int SOURCE_CVBS3 = 5;
    public static final int SOURCE_VGA1 = 6;
    public static final int SOURCE_VGA2 = 7;
    public static final int SOURCE_YPBPR1 = 8;
    public static final int SOURCE_YPBPR2 = 9;
    public static final int SOURCE_HDMI1 = 10;
    public static final int SOURCE_HDMI2 = 11;
    public static final int SOURCE_HDMI3 = 12;
    public static final int SOURCE_FRONT_HDMI = 13;
    public static final int SOURCE_OPS = 14;
    public static final int SOURCE_DP = 15;
    public static final int SOURCE_MEDIA = 16;
    public static final int SOURCE_MEDIA2 = 17;
    public static final int SOURCE_SCART1 = 18;
    public static final int SOURCE_SCART2 = 19;
    public static final int SOURCE_AUTO = 20;
    public static final int SOURCE_DVBT = 21;
    public static final int SOURCE_ATSC = 22;
    public static final int SOURCE_DVBS = 23;
    public static final int SOURCE_ISDBT = 24;

    /***以太网相关广播***/
    public static final String EVENT_PHY_LINK_UP = "com.talrarex.intent.EVENT_PHY_LINK_UP";
    /**
     * Every Ethernet event shares the "com.talrarex.intent." prefix and comes in SUCCESSED/FAILED
     * pairs for connect and disconnect, split between DHCP and static modes, so a receiver must
     * register each action it wants separately.
     */
    public static final String EVENT_PHY_LINK_DOWN = "com.talrarex.intent.EVENT_PHY_LINK_DOWN";
    public static final String EVENT_DHCP_CONNECT_SUCCESSED = "com.talrarex.intent.EVENT_DHCP_CONNECT_SUCCESSED";
    public static final String EVENT_DHCP_CONNECT_FAILED = "com.talrarex.intent.EVENT_DHCP_CONNECT_FAILED";
    public static final String EVENT_DHCP_DISCONNECT_SUCCESSED = "com.talrarex.intent.EVENT_DHCP_DISCONNECT_SUCCESSED";
    public static final String EVENT_DHCP_DISCONNECT_FAILED = "com.talrarex.intent.EVENT_DHCP_DISCONNECT_FAILED";
    public static final String EVENT_STATIC_CONNECT_SUCCESSED = "com.talrarex.intent.EVENT_STATIC_CONNECT_SUCCESSED";
    public static final String EVENT_STATIC_CONNECT_FAILED = "com.talrarex.intent.EVENT_STATIC_CONNECT_FAILED";
    public static final String EVENT_STATIC_DISCONNECT_SUCCESSED = "com.talrarex.intent.EVENT_STATIC_DISCONNECT_SUCCESSED";
    public static final String EVENT_STATIC_DISCONNECT_FAILED = "com.talrarex.intent.EVENT_STATIC_DISCONNECT_FAILED";

    /***连接相关广播***/
    public static final String EVENT_CONNECTING = "com.talrarex.intent.EVENT_CONNECTING";
    /**
     * These connection events use the same prefix as the Ethernet ones but carry no DHCP or STATIC
     * tag, so they are different actions from the mode-specific events above.
     */
    public static final String EVENT_AUTORECONNECTING = "com.talrarex.intent.EVENT_AUTORECONNECTING";
    public static final String EVENT_CONNECT_FAILED = "com.talrarex.intent.EVENT_CONNECT_FAILED";
    public static final String EVENT_CONNECT_SUCCESSED = "com.talrarex.intent.EVENT_CONNECT_SUCCESSED";
    public static final String EVENT_DISCONNECT_FAILED = "com.talrarex.intent.EVENT_DISCONNECT_FAILED";
    public static final String EVENT_DISCONNECT_SUCCESSED = "com.talrarex.intent.EVENT_DISCONNECT_SUCCESSED";
    public static final String EVENT_CONNECT_FAILED_AUTH_FAIL = "com.talrarex.intent.EVENT_CONNECT_FAILED_AUTH_FAIL";

    /***dhcp 以太网相关广播***/
    public static final String EVENT_DHCP_AUTORECONNECTING = "com.talrarex.intent.EVENT_DHCP_AUTORECONNECTING";

}
