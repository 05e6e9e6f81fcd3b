/*
 * Holds the constants the provider and its helper share: the URI authority, the database name and
 * versions, the userinfo table and column names, and the integer codes the UriMatcher returns for
 * each userinfo URI.
 */
package xbh.com.standard.provider;

public class XBHContentProviderInfo {
    /**
     * URI information
     */
    public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";

    /**
     * DB information
     */
    public static final String DBNAME = "middlewaredb";
    public static final int START_VERSION = 4;//DB first version
    public static final int VERSION = 6;//DB current version

    /**
     * Table Name
     */

    public static final String TUSERNAME ="userinfo";

    /**
     * Each column name serves twice, as the SQL key in ContentValues and cursors and as the path
     * segment after userinfo in a column URI, so renaming one changes both.
     */
    public static final String SOURCE_INDEX ="source_index";
    public static final String BOOTSOURCE_INDEX ="bootsource_index";
    public static final String WALLPAPER_INDEX ="wallpaper_index";
    public static final String WALLPAPER_PATH ="wallpaper_path";
    public static final String LOCK_PASSWD ="lock_passwd";
    public static final String LOCK_PIC_PATH ="lock_pic_path";
    public static final String AUTO_LIGHT ="auto_light";
    public static final String USERCODE ="user_code";
    public static final String NAVI_HIDE_APPS ="navi_hide_apps";
    public static final String HOME_SCREEN_APPS ="home_screen_apps";
    public static final String HOME_DATE_FORMAT="home_date_format";
    public static final String HOME_TIME_FORMAT="home_time_format";
    public static final String OTA_SERVER_LIST="ota_server_list";

    public static final String OTA_SERVER_GET_MODE="ota_server_get_mode";
    public static final String OTA_CUSTOM_SERVER="ota_custom_server";
    public static final String SNTP_SERVER_ENABLE="sntp_server_enable";
    public static final String LOCK_PASSWD_ENABLE="lock_passwd_enable";
    /**
     * The string is the exact column name used in SQL and in the URI path, and it must keep this
     * spelling to reach the stored column.
     */
    public static final String AUTO_CHANGE_SOURCE = "auto_chenge_source";
    public static final String BOOT_CHANNEL_MODE = "boot_channel_mode";
    public static final String LAST_USED_SOURCE_ID = "last_used_source_Id";

    /**
     * USERINFO item code
     */
    public static final int USER_ITEM_ALL = 1;
    /**
     * Codes 1–21 must stay distinct from the literal codes 70–95, 100–114 and 300–304 registered
     * in the same UriMatcher, since query and update switch on one shared set of codes.
     */
    public static final int USER_ITEM_SOURCE_INDEX = 2;
    public static final int USER_ITEM_BOOTSOURCE_INDEX = 3;
    public static final int USER_ITEM_WALLPAPER_INDEX  = 4;
    public static final int USER_ITEM_WALLPAPER_PATH  = 5;
    public static final int USER_ITEM_LOCK_PASSWD  = 6;
    public static final int USER_ITEM_LOCK_PIC_PATH = 7;
    public static final int USER_ITEM_AUTO_LIGHT = 8;
    public static final int USER_ITEM_USERCODE = 9;
    public static final int USER_ITEM_NAVI_HIDE_APPS = 10;
    public static final int USER_ITEM_HOME_SCREEN_APPS = 11;
    public static final int USER_ITEM_HOME_DATE_FORMAT = 12;
    public static final int USER_ITEM_HOME_TIME_FORMAT = 13;
    public static final int USER_ITEM_OTA_SERVER_LIST = 14;
    public static final int USER_ITEM_OTA_SERVER_GET_MODE = 15;
    public static final int USER_ITEM_OTA_CUSTOM_SERVER = 16;
    public static final int USER_ITEM_SNTP_SERVER_ENABLE = 17;
    public static final int USER_ITEM_LOCK_PASSWD_ENABLE = 18;
    public static final int USER_ITEM_AUTO_CHANGE_SOURCE = 19;
    public static final int USER_ITEM_BOOT_CHANNEL_MODE = 20;
    /**
     * It lacks the USER_ITEM_ prefix, but it is still the userinfo code for the
     * last_used_source_Id column URI.
     */
    public static final int LAST_USED_SOURCE_ID_CODE = 21;
}
