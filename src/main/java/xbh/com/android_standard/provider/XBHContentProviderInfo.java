/*
 * Holds the shared names and numbers for the middleware settings store: the provider authority,
 * the SQLite database file name, the userinfo table and its column names, an integer code for each
 * item, and the schema version numbers. XBHDBliteBean builds and migrates the table from these
 * values, and XBHContentProviderImpl repeats the same authority and column strings.
 */
package xbh.com.android_standard.provider;

public class XBHContentProviderInfo {
	public final static String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";
	/**
	 * File name handed to SQLiteOpenHelper in XBHDBliteBean's constructor.
	 */
	public final static String DBNAME = "middlewaredb";
	public final static String TUSERNAME = "userinfo";
	public final static String SOURCE_INDEX = "source_index";
	public final static String BOOTSOURCE_INDEX = "bootsource_index";
	public final static String WALLPAPER_INDEX = "wallpaper_index";
	public final static String WALLPAPER_PATH = "wallpaper_path";
	public final static String AUTO_LIGHT = "auto_light";
	public final static String LOCK_PASSWD = "lock_passwd";
	public final static String USERCODE = "user_code";
	public final static String LOCK_PIC_PATH = "lock_pic_path";
	/**
	 * This column and OTA_SERVER_GET_MODE are created and seeded by createTable but have no
	 * accessor in XBHContentProviderImpl.
	 */
	public final static String OTA_CUSTOM_SERVER = "ota_custom_server";
	public final static String OTA_SERVER_GET_MODE = "ota_server_get_mode";
	public final static String NAVI_HIDE_APPS = "navi_hide_apps";
	public final static String HOME_SCREEN_APPS = "home_screen_apps";
	public final static String HOME_DATE_FORMAT = "home_date_format";
	public final static String HOME_TIME_FORMAT = "home_time_format";
	public final static String OTA_SERVER_LIST = "ota_server_list";
	public final static String LOCK_PASSWD_ENABLE = "lock_passwd_enable";
	public final static String AUTO_CHANGE_SOURCE = "auto_chenge_source";
	public final static String BOOT_CHANNEL_MODE = "boot_channel_mode";
	public final static String LAST_USED_SOURCE_ID = "last_used_source_Id";
	/**
	 * Continues the USER_ITEM_ numbering at 20; the codes from 1 to 20 are all distinct, and
	 * USER_ITEM_ALL at 1 stands for the whole table.
	 */
	public final static int LAST_USED_SOURCE_ID_CODE = 20;
	public final static int USER_ITEM_ALL = 1;
	public final static int USER_ITEM_SOURCE_INDEX = 2;
	public final static int USER_ITEM_BOOTSOURCE_INDEX = 3;
	public final static int USER_ITEM_WALLPAPER_INDEX = 4;
    public final static int USER_ITEM_WALLPAPER_PATH = 5;
	public final static int USER_ITEM_AUTO_LIGHT = 6;
	public final static int USER_ITEM_LOCK_PASSWD = 7;
    public final static int USER_ITEM_LOCK_PIC_PATH = 8;
    public final static int USER_ITEM_USERCODE = 9;
	public final static int USER_ITEM_NAVI_HIDE_APPS = 10;
	public final static int USER_ITEM_HOME_SCREEN_APPS = 11;
	public final static int USER_ITEM_HOME_DATE_FORMAT = 12;
	public final static int USER_ITEM_HOME_TIME_FORMAT = 13;
	public final static int USER_ITEM_OTA_SERVER_LIST = 14;
	public final static int USER_ITEM_OTA_SERVER_GET_MODE = 15;
	public final static int USER_ITEM_OTA_CUSTOM_SERVER = 16;
	public final static int USER_ITEM_LOCK_PASSWD_ENABLE = 17;
	public final static int USER_ITEM_AUTO_CHANGE_SOURCE = 18;
	public final static int USER_ITEM_BOOT_CHANNEL_MODE = 19;
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing
	 * databases, and lowering it calls onDowngrade.
	 */
	public static final int VERSION = 6;
	/**
	 * Oldest version whose data is carried over: XBHDBliteBean drops userinfo from versions 1 to 4
	 * and rebuilds it with defaults, while version 5 and above is renamed, recreated and copied.
	 */
	public static final int START_VERSION = 5;
}
