/*
 * Holds shared string and int constants: broadcast actions and serial commands for a microphone,
 * system property keys, package names, bundle and map keys for touch state and touch regions,
 * model names, and view-show intent actions. Nothing here is computed and no methods exist.
 * Callers compare against these values or use them as keys, so changing any value changes what the
 * rest of the program sends or matches. Most fields are final. The four mic request and command
 * strings at the top are not.
 */
package xbh.com.standard.constants;

public class Constant {
    /**
     * These four fields are public static but not final, so any code can reassign them at runtime,
     * and every reader sees the change.
     */
    public static String XBH_MIC_REQ_READ_SOFTVERSION = "android.action.mic.read.softversion";
    public static String XBH_MIC_REQ_UPGRADE_VIA_WIFI = "android.action.mic.upgrade.via.wifi";

    /**
     * Commands are written as text of space-separated two-digit hex bytes. Whatever turns them
     * into bytes depends on that exact spacing and format.
     */
    public static String XBH_MIC_SERI_READ_SOFTVESION_CMD = "7F 08 99 A2 B3 C4 02 FF 01 8B CF";
    public static String XBH_MIC_SERI_UPGRADE_VIA_WIFI_CMD = "7F 08 99 A2 B3 C4 02 FF 01 8C CF";

    /**
     * Minimum length used for the mic serial exchange, paired with port id 3 below. Both are plain
     * ints, and their units are not stated.
     */
    public static final int XBH_MIC_MIN_SERI_LENGHT = 12;
    public static final int XBH_MIC_SERI_PORTID = 3;
    /**
     * Under Android property rules, persist. keeps the version across reboots, while sys. holds
     * the upgrade flag only until the next boot.
     */
    public static final String XBH_MIC_SOFTWARE_VERSION = "persist.mic.software.version";
    public static final String XBH_MIC_IN_UPGRADE = "sys.mic.upgrade";

    /**
     * A fixed 1920 x 1080 size that is independent of the touch-coordinate scale in TouchConstant.
     */
    public static final int SCREEN_WIDTH = 1920;
    public static final int SCREEN_hHEIGHT = 1080;
    /**
     * The default source index is stored as text, "16", and not as an int, so it must be parsed
     * before any numeric use.
     */
    public static final String DEFAULT_SOURCE_INDEX = "16";
    public static final String PACKAGE_NAME_COMPONENT_UPGRADE = "com.talrarex.componentupgrade";
    public static final String PACKAGE_NAME_XBH_LOCK = "com.talrarex.unlock";
    /**
     * Text forms of the booleans and of an unknown result, for values that are kept or compared as
     * strings.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String UNKNOWN = "unknown";

    /**
     * Map or bundle keys. Writers and readers must use the same constant, because a key mismatch
     * silently yields no value.
     */
    public static final String TYPE = "Type";
    public static final String VALUE = "Value";
    public static final String STATE = "state";
    public static final String EVENT = "event";

    public static final String GET_TOUCH_STATE_BY_TYPE = "getTouchStateByType";
    public static final String UPDATE_TOUCH_STATE = "updateTouchState";
    public static final String FLAG = "flag";
    /**
     * Values carried under FLAG that tell the two upgrade paths apart: 0 for the automatic
     * component upgrade and 1 for a local touch upgrade.
     */
    public static final int FLAG_AUTO_COMPONENT_UPGRADE = 0;
    public static final int FLAG_LOCAL_TOUCH_UPGRADE = 1;

    /**
     * Keys for one touch region request: an Id, a rectangle from top-left (X1, Y1) to bottom-right
     * (X2, Y2), and a Set or Delete operation.
     */
    public static final String TOUCH_REGION_CONTROL = "touchRegionControl";
    public static final String TOUCH_REGION_ID = "Id";
    public static final String TOUCH_REGION_LEFT_TOP_X = "X1";
    public static final String TOUCH_REGION_LEFT_TOP_Y = "Y1";
    public static final String TOUCH_REGION_RIGHTE_BOTTOM_X = "X2";
    public static final String TOUCH_REGION_RIGHTE_BOTTOM_Y = "Y2";
    public static final String TOUCH_REGION_CONTROL_SET = "Set";
    public static final String TOUCH_REGION_CONTROL_DELETE = "Delete";

    public static final String XBH = "XBH";
    public static final String AM40 = "AM40";
    public static final String AM50 = "AM50";
    public static final String XMH811B = "XMH811B";

    public static final String FEATURES = "Features";
    public static final String TIME_FORMAT_24 = "24";

    /**
     * With both the action and the package name set, an Android Intent resolves only to a
     * component in that one package.
     */
    public static final String MIDDLEWARE_SERVICE_ACTION = "xbh.platform.middleware.MiddleWareService";
    public static final String MIDDLEWARE_PACKAGE_NAME = "xbh.platform.middleware";

    public static final String ACTION_XBH_CHILD_LOCK_STATE_CHANGE = "com.talrarex.action.CHILD_LOCK_STATE_CHANGE";

    //get android note status com.android.annotation.menu.status
    public static final String ACTION_XBH_NOTE_STATUS = "com.android.annotation.menu.status";

    /**
     * Actions that ask a specific view to show. Every one shares the android.intent.action.XBH_
     * prefix except the common USB action below, which uses a different namespace.
     */
    public static final String ACTION_XBH_SOURCE_CONNECT_VIEW_SHOW = "android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW";
    public static final String ACTION_XBH_SOURCE_LIST_VIEW_SHOW = "android.intent.action.XBH_SOURCE_LIST_VIEW_SHOW";
    public static final String ACTION_XBH_STSTEN_VOLUMEDIALOG_VIEW_SHOW = "android.intent.action.XBH_STSTEN_VOLUMEDIALOG_VIEW_SHOW";
    public static final String ACTION_XBH_SOURCE_SELECT_VIEW_SHOW = "android.intent.action.XBH_SOURCE_SELECT_VIEW_SHOW";
    public static final String ACTION_XBH_LAUNCHER_VIEW_SHOW = "android.intent.action.XBH_LAUNCHER_VIEW_SHOW";
    public static final String ACTION_XBH_LOCAL_SCREENSHOT_VIEW_SHOW = "android.intent.action.XBH_LOCAL_SCREENSHOT_VIEW_SHOW";
    public static final String ACTION_XBH_ANNOTATION_VIEW_SHOW = "android.intent.action.XBH_ANNOTATION_VIEW_SHOW";
    public static final String ACTION_XBH_OTA_VIEW_SHOW = "android.intent.action.XBH_OTA_VIEW_SHOW";
    public static final String ACTION_XBH_DOWNCOUNT_VIEW_SHOW = "android.intent.action.XBH_DOWNCOUNT_VIEW_SHOW";
    public static final String ACTION_XBH_NAVIGATION_BAR_VIEW_SHOW = "android.intent.action.XBH_NAVIGATION_BAR_VIEW_SHOW";
    public static final String ACTION_XBH_LEFT_NAVIGATION_SETTING_VIEW_SHOW = "android.intent.action.XBH_LEFT_NAVIGATION_SETTING_VIEW_SHOW";
    public static final String ACTION_XBH_LEFT_NAVIGATION_BAR_ICON_VIEW_SHOW = "android.intent.action.XBH_LEFT_NAVIGATION_BAR_ICON_VIEW_SHOW";
    public static final String ACTION_XBH_RIGHT_NAVIGATION_SETTING_VIEW_SHOW = "android.intent.action.XBH_RIGHT_NAVIGATION_SETTING_VIEW_SHOW";
    public static final String ACTION_XBH_RIGHT_NAVIGATION_BAR_ICON_VIEW_SHOW = "android.intent.action.XBH_RIGHT_NAVIGATION_BAR_ICON_VIEW_SHOW";
    public static final String ACTION_XBH_NAVIGATION_BAR_ICON_VIEW_SHOW = "android.intent.action.XBH_NAVIGATION_BAR_ICON_VIEW_SHOW";
    public static final String ACTION_XBH_USB_VIEW_SHOW = "android.intent.action.XBH_USB_VIEW_SHOW";
    public static final String ACTION_XBH_USB_VIEW_SHOW_COMMON = "com.android.xbh.usbView";
    public static final String ACTION_XBH_SYSTEM_VIEW_SHOW = "android.intent.action.XBH_SYSTEM_VIEW_SHOW";
    public static final String ACTION_XBH_LOCK_VIEW_SHOW = "android.intent.action.XBH_LOCK_VIEW_SHOW";
    public static final String ACTION_XBH_DISABLE_AM40_VIEW_SHOW = "android.intent.action.XBH_DISABLE_AM40_VIEW_SHOW";

    /**
     * Identifiers for touch panel products, compared as strings.
     */
    public static final String TOUCH_PRODUCT_HUAXIN = "Huaxin";
    public static final String TOUCH_PRODUCT_FCT = "IST";

    public static final String TPVH811A = "TPVH811A";
}
