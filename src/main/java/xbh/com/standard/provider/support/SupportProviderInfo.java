/*
 * Holds the table names, path segments and integer codes that SupportProvider registers with its
 * UriMatcher and branches on in query and update. Each table name is a bare path whose code is the
 * lowest of its group: userinfo 1 to 20, sourceCustom_tb 70 to 95, others_info_tb 100 to 114,
 * compass_signal_source_tb 210 to 214 and count_down 300 to 304. The other strings are child path
 * segments under those tables, each paired with its own code. The compass table's paths also reuse
 * some of the sourceCustom_tb codes. The provider uses this class through a static import, so a
 * renamed constant must be renamed there too.
 */
package xbh.com.standard.provider.support;

public class SupportProviderInfo {

    //数据库名
    public static final String DBNAME = "support_middlewaredb";

    //数据库版本
    public static final int VERSION = 10;

    //授权名
    public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";

    public static final int START_VERSION = 5;

    /**
     * Codes for userinfo: 1 is the bare path used by query; 2 to 19 and LAST_USED_SOURCE_ID_CODE
     * (20) are child paths used by update. Any codes that appear together in a switch in
     * SupportProvider must stay distinct, since Java rejects duplicate case labels.
     */
    public static final int USER_ITEM_ALL = 1;
    public static final int USER_ITEM_SOURCE_INDEX = 2;
    public static final int USER_ITEM_BOOTSOURCE_INDEX = 3;
    public static final int USER_ITEM_WALLPAPER_INDEX = 4;
    public static final int USER_ITEM_WALLPAPER_PATH = 5;
    public static final int USER_ITEM_AUTO_LIGHT = 6;
    public static final int USER_ITEM_LOCK_PASSWD = 7;
    public static final int USER_ITEM_LOCK_PIC_PATH = 8;
    public static final int USER_ITEM_USERCODE = 9;
    public static final int USER_ITEM_NAVI_HIDE_APPS = 10;
    public static final int USER_ITEM_HOME_SCREEN_APPS = 11;
    public static final int USER_ITEM_HOME_DATE_FORMAT = 12;
    public static final int USER_ITEM_HOME_TIME_FORMAT = 13;
    public static final int USER_ITEM_OTA_SERVER_LIST = 14;
    public static final int USER_ITEM_OTA_SERVER_GET_MODE = 15;
    public static final int USER_ITEM_OTA_CUSTOM_SERVER = 16;
    public static final int USER_ITEM_LOCK_PASSWD_ENABLE = 17;
    public static final int USER_ITEM_AUTO_CHANGE_SOURCE = 18;
    public static final int USER_ITEM_BOOT_CHANNEL_MODE = 19;
    /**************配置参数表userinfo********************/
    public static final String TUSERNAME = "userinfo";

    //上次使用的offset
    public static final String SOURCE_INDEX = "source_index";

    //开机的offset
    public static final String BOOTSOURCE_INDEX = "bootsource_index";

    //主页壁纸
    public static final String WALLPAPER_INDEX = "wallpaper_index";

    //壁纸路径
    public static final String WALLPAPER_PATH = "wallpaper_path";

    //加锁密码
    public static final String LOCK_PASSWD = "lock_passwd";

    //加锁密码开关
    public static final String LOCK_PASSWD_ENABLE = "lock_passwd_enable";

    //加锁图片路径
    public static final String LOCK_PIC_PATH = "lock_pic_path";

    /**
     * Only a path segment; its code chooses the userinfo branch of update, while the column
     * written comes from the keys of the ContentValues the caller passes.
     */
    public static final String AUTO_LIGHT = "auto_light";

    /**
     * The segment a caller must use is user_code, as spelled in the string, not as the constant is
     * named.
     */
    public static final String USERCODE = "user_code";

    //隐藏导航栏应用
    public static final String NAVI_HIDE_APPS = "navi_hide_apps";

    //主屏指定双窗+应用
    public static final String HOME_SCREEN_APPS = "home_screen_apps";

    //主页日期样式
    public static final String HOME_DATE_FORMAT = "home_date_format";

    //主页时间样式
    public static final String HOME_TIME_FORMAT = "home_time_format";

    //ota在线更新代码
    public static final String OTA_SERVER_LIST = "ota_server_list";

    //ota服务器方式
    public static final String OTA_SERVER_GET_MODE = "ota_server_get_mode";

    //ota自定义服务器
    public static final String OTA_CUSTOM_SERVER = "ota_custom_server";

    public static final String AUTO_CHANGE_SOURCE = "auto_chenge_source";
    public static final String BOOT_CHANNEL_MODE = "boot_channel_mode";
    public static final String LAST_USED_SOURCE_ID = "last_used_source_Id";
    /**
     * Continues the userinfo run after 19 and shares the userinfo branch of update, writing row
     * _id 1 like the others.
     */
    public static final int LAST_USED_SOURCE_ID_CODE = 20;

    /**
     * The bare others_info_tb path (100) is for query only; its child paths 101 to 114 go through
     * updateFirstRow, which writes row _id 1.
     */
    public static final String OTHERS_INFO = "others_info_tb";
    public static final int OTHERS_INFO_CODE = 100;

    public static final String CLEAR_SCREEN_SHOT_INDEX = "clear_screen_shot_index";
    public static final int CLEAR_SCREEN_SHOT_INDEX_CODE = 101;

    public static final String LAST_TIME_CLEAR_SCREEN_SHOT = "last_time_clear_screen_shot";
    public static final int LAST_TIME_CLEAR_SCREEN_SHOT_CODE = 102;

    /**
     * The segment is time_switch_machines_list, which differs from the constant's name, so callers
     * building paths by hand must use the string.
     */
    public static final String TIMER_SWITCH_MACHINES_LIST = "time_switch_machines_list";
    public static final int TIMER_SWITCH_MACHINES_LIST_CODE = 103;

    public static final String BOARDOFF_AUTOMATIC_ENERGY_SAVING = "boardoff_automatic_energy_saving";
    public static final int BOARDOFF_AUTOMATIC_ENERGY_SAVING_CODE = 104;

    /**
     * Starts with a capital N, which the path must match exactly.
     */
    public static final String NO_OPERATION_ENTERS_STANDBY_TIME = "No_operation_enters_standby_time";
    public static final int NO_OPERATION_ENTERS_STANDBY_TIME_CODE = 105;

    public static final String EYE_PROTECTION_MODE = "eye_protection_mode";
    public static final int EYE_PROTECTION_MODE_CODE = 106;

    public static final String EYE_WRITING = "eye_writing";
    public static final int EYE_WRITING_CODE = 107;

    public static final String EYE_CONTROL = "eye_control";
    public static final int EYE_CONTROL_CODE = 108;

    public static final String HOME_WINDOW_DISPLAY = "home_window_display";
    public static final int HOME_WINDOW_DISPLAY_CODE = 109;

    public static final String COMPASS_SWITCH = "compass_switch";
    public static final int COMPASS_SWITCH_CODE = 110;

    public static final String BOOT_THE_BUILT_IN_COMPUTER = "boot_the_built_in_computer";
    public static final int BOOT_THE_BUILT_IN_COMPUTER_CODE = 111;

    public static final String REMOTE_BOOT = "remote_boot";
    public static final int REMOTE_BOOT_CODE = 112;

    public static final String TIMER_SWITCH = "timer_switch";
    public static final int TIMER_SWITCH_CODE = 113;

    public static final String DISPLAY_MODE = "display_mode";
    public static final int DISPLAY_MODE_CODE = 114;

    /**
     * The bare path (210) makes query join this table with sourceCustom_tb; only 211 to 214 are
     * handled by this table's update branch.
     */
    public static final String COMPASS_SIGNAL_SOURCE_INFO = "compass_signal_source_tb";
    public static final int COMPASS_SIGNAL_SOURCE_INFO_CODE = 210;

    public static final String CUSTOM_COMPASS_INDEX_4TH = "custom_compass_index_4th";
    public static final int CUSTOM_COMPASS_INDEX_4TH_CODE = 211;

    public static final String CUSTOM_COMPASS_INDEX_5TH = "custom_compass_index_5th";
    public static final int CUSTOM_COMPASS_INDEX_5TH_CODE = 212;

    public static final String CUSTOM_BUILT_IN_COMPUTER_NAME = "custom_built_in_computer_name";
    public static final int CUSTOM_BUILT_IN_COMPUTER_NAME_CODE = 213;

    public static final String CUSTOM_BOOTH_NAME = "custom_booth_name";
    public static final int CUSTOM_BOOTH_NAME_CODE = 214;

    /**
     * The bare count_down path (300) is for query; its child paths 301 to 304 each write row _id 1
     * of count_down.
     */
    public static final String COUNT_DOWN_INFO = "count_down";
    public static final int COUNT_DOWN_INFO_CODE = 300;

    public static final String COUNT_DOWN_ENABLE = "count_down_enable";
    public static final int COUNT_DOWN_ENABLE_CODE = 301;

    public static final String COUNT_DOWN_EVENT_INDEX = "count_down_event_index";
    public static final int COUNT_DOWN_EVENT_INDEX_CODE = 302;

    public static final String COUNT_DOWN_EVENT = "count_down_event";
    public static final int COUNT_DOWN_EVENT_CODE = 303;

    public static final String COUNT_DOWN_DATE = "count_down_date";
    public static final int COUNT_DOWN_DATE_CODE = 304;

    /**************参数源表********************/
    public static final String SOURCCUSTOMTB_NAME = "sourceCustom_tb";
    /**
     * The bare path (70) is for query; the name codes 71 to 95 follow in declaration order and
     * also serve the compass table's shared name paths.
     */
    public static final int SOURCCUSTOMTB_NAME_CODE = 70;

    //各个信号源的自定义输入名称
    public static final String CUSTOM_ATV_NAME = "custom_atv_name";
    public static final int CUSTOM_ATV_NAME_CODE = 71;

    public static final String CUSTOM_DVBC_NAME = "custom_dvbc_name";
    public static final int CUSTOM_DVBC_NAME_CODE = 72;

    public static final String CUSTOM_DTMB_NAME = "custom_dtmb_name";
    public static final int CUSTOM_DTMB_NAME_CODE = 73;

    public static final String CUSTOM_CVBS1_NAME = "custom_cvbs1_name";
    public static final int CUSTOM_CVBS1_NAME_CODE = 74;

    public static final String CUSTOM_CVBS2_NAME = "custom_cvbs2_name";
    public static final int CUSTOM_CVBS2_NAME_CODE = 75;

    public static final String CUSTOM_CVBS3_NAME = "custom_cvbs3_name";
    public static final int CUSTOM_CVBS3_NAME_CODE = 76;

    public static final String CUSTOM_VGA1_NAME = "custom_vga1_name";
    public static final int CUSTOM_VGA1_NAME_CODE = 77;

    public static final String CUSTOM_VGA2_NAME = "custom_vga2_name";
    public static final int CUSTOM_VGA2_NAME_CODE = 78;

    public static final String CUSTOM_YPBPR1_NAME = "custom_ypbpr1_name";
    public static final int CUSTOM_YPBPR1_NAME_CODE = 79;

    public static final String CUSTOM_YPBPR2_NAME = "custom_ypbpr2_name";
    public static final int CUSTOM_YPBPR2_NAME_CODE = 80;

    public static final String CUSTOM_HDMI1_NAME = "custom_hdmi1_name";
    public static final int CUSTOM_HDMI1_NAME_CODE = 81;

    public static final String CUSTOM_HDMI2_NAME = "custom_hdmi2_name";
    public static final int CUSTOM_HDMI2_NAME_CODE = 82;

    public static final String CUSTOM_HDMI3_NAME = "custom_hdmi3_name";
    public static final int CUSTOM_HDMI3_NAME_CODE = 83;

    public static final String CUSTOM_FRONT_HDMI_NAME = "custom_front_hdmi_name";
    public static final int CUSTOM_FRONT_HDMI_NAME_CODE = 84;

    public static final String CUSTOM_OPS_NAME = "custom_ops_name";
    public static final int CUSTOM_OPS_NAME_CODE = 85;

    public static final String CUSTOM_DP_NAME = "custom_dp_name";
    public static final int CUSTOM_DP_NAME_CODE = 86;

    public static final String CUSTOM_MEDIA_NAME = "custom_media_name";
    public static final int CUSTOM_MEDIA_NAME_CODE = 87;

    public static final String CUSTOM_MEDIA2_NAME = "custom_media2_name";
    public static final int CUSTOM_MEDIA2_NAME_CODE = 88;

    //新增加信号源之后的
    public static final String CUSTOM_SCART1_NAME = "custom_scart1_name";
    /**
     * Continue the run at 89 to 95. A new source name needs the next unused code, a matcher entry
     * and a case in update's sourceCustom_tb group, or update ignores it and returns 0.
     */
    public static final int CUSTOM_SCART1_NAME_CODE = 89;

    public static final String CUSTOM_SCART2_NAME = "custom_scart2_name";
    public static final int CUSTOM_SCART2_NAME_CODE = 90;

    public static final String CUSTOM_AUTO_NAME = "custom_auto_name";
    public static final int CUSTOM_AUTO_NAME_CODE = 91;

    public static final String CUSTOM_DVBT_NAME = "custom_dvbt_name";
    public static final int CUSTOM_DVBT_NAME_CODE = 92;

    public static final String CUSTOM_ATSC_NAME = "custom_atsc_name";
    public static final int CUSTOM_ATSC_NAME_CODE = 93;

    public static final String CUSTOM_DVBS_NAME = "custom_dvbs_name";
    public static final int CUSTOM_DVBS_NAME_CODE = 94;

    public static final String CUSTOM_ISDBT_NAME = "custom_isdbt_name";
    public static final int CUSTOM_ISDBT_NAME_CODE = 95;
}
