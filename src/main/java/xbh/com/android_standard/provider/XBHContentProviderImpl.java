/*
 * Reads and writes single settings in the middleware provider's userinfo table through Android's
 * ContentResolver. Each setter puts one value into ContentValues and sends an update to a URI made
 * of the authority, the table name and that setting's column. It then runs the external sync
 * command so the change is flushed to storage. Each getter queries the whole-table URI and reads
 * one column from the first row, which XBHDBliteBean seeds as a single row at _id 1. On an empty
 * result the source-index getters return -1 and the two string getters return an empty string,
 * while the other three getters throw.
 */
package xbh.com.android_standard.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

public class XBHContentProviderImpl {
    /**
     * Same string as XBHContentProviderInfo.AUTOHORITY, and the column constants below repeat that
     * class's values too, so a rename there has to be copied here by hand.
     */
    public final static String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";

    public final static String AUTO_LIGHT = "auto_light";
    public final static String BOOTSOURCE_INDEX = "bootsource_index";
    public final static String SOURCE_INDEX = "source_index";
    public final static String TUSERNAME = "userinfo";
    public final static String USERCODE = "user_code";
    public final static String WALLPAPER_INDEX = "wallpaper_index";
    public final static String WALLPAPER_PATH = "wallpaper_path";
    public final static String LOCK_PASSWD = "lock_passwd";
    public final static String LOCK_PIC_PATH = "lock_pic_path";
    public final static String NAVI_HIDE_APPS = "navi_hide_apps";
    public final static String HOME_SCREEN_APPS = "home_screen_apps";
    public final static String HOME_DATE_FORMAT = "home_date_format";
    public final static String HOME_TIME_FORMAT = "home_time_format";
    public final static String OTA_SERVER_LIST = "ota_server_list";
    public final static String LOCK_PASSWD_ENABLE = "lock_passwd_enable";
    /**
     * Must match the table's column name exactly as XBHDBliteBean.createTable builds it, because
     * getters look the column up by this string.
     */
    public final static String AUTO_CHANGE_SOURCE = "auto_chenge_source";
    public final static String BOOT_CHANNEL_MODE = "boot_channel_mode";
    public final static String LAST_USED_SOURCE_ID = "last_used_source_Id";
    /**
     * Whole-table URI used by every getter; the per-setting URIs below append one column name as
     * the last path segment and are used only for updates.
     */
    public static final Uri USER_ALL_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME);
    public static final Uri USER_SOURCE_INDEX_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + SOURCE_INDEX);
    public static final Uri USER_BOOTSOURCE_PATH_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + BOOTSOURCE_INDEX);
    public static final Uri USER_WALLPAPER_INDEX_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + WALLPAPER_INDEX);
    public static final Uri USER_WALLPAPER_PATH_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + WALLPAPER_PATH);
    public static final Uri USER_AUTO_LIGHT_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + AUTO_LIGHT);
    public static final Uri USER_LOCK_PASSWD_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PASSWD);
    public static final Uri USER_LOCK_PIC_PATH_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PIC_PATH);
    public static final Uri USER_USERCODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + USERCODE);
    public static final Uri USER_NAVI_HIDE_APPS_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + NAVI_HIDE_APPS);
    public static final Uri USER_HOME_SCREEN_APPS_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_SCREEN_APPS);
    public static final Uri USER_HOME_DATE_FORMAT_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_DATE_FORMAT);
    public static final Uri USER_HOME_TIME_FORMAT_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + HOME_TIME_FORMAT);
    public static final Uri USER_OTA_SERVER_LIST_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + OTA_SERVER_LIST);
    public static final Uri USER_LOCK_PASSWD_ENABLE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LOCK_PASSWD_ENABLE);
    public static final Uri USER_AUTO_CHANGE_SOURCE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + AUTO_CHANGE_SOURCE);
    public static final Uri USER_BOOT_CHANNEL_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + BOOT_CHANNEL_MODE);
    public static final Uri LAST_USED_SOURCE_ID_URI = Uri.parse("content://" + AUTOHORITY + "/" + TUSERNAME + "/" + LAST_USED_SOURCE_ID);

    /**
     * Writes the id as an Integer value; the update passes no selection, so which rows change is
     * left to the provider's handling of this URI.
     */
    public static void setLastUsedSourceId(Context context, int lastUsedSourceId) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(LAST_USED_SOURCE_ID, lastUsedSourceId);
        cr.update(LAST_USED_SOURCE_ID_URI, values, null, null);
        // runSystemCmd starts sync without waiting for it, so the flush may still be running when
        // this method returns.
        runSystemCmd("sync");
    }

    /**
     * Throws when the query yields no rows, unlike getCurSourceFromContentProvider, which returns
     * -1 in that case.
     */
    public static int getLastUsedSourceId(Context context) throws Exception {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            throw new Exception("whether the move faild!");
        }
        // The body returns on its first pass, so only the first row is read and the loop condition
        // is never reached; the cursor is closed before the value is returned.
        do {
            int lastUsedSourceId = cur.getInt(cur.getColumnIndex(LAST_USED_SOURCE_ID));
            cur.close();
            return lastUsedSourceId;
        } while (cur.moveToNext());
    }

    public static void setBootChannelMode(Context context, int bootChangelMode) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(BOOT_CHANNEL_MODE, bootChangelMode);
        cr.update(USER_BOOT_CHANNEL_MODE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static int getBootChannelMode(Context context) throws Exception {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            throw new Exception("whether the move faild!");
        }
        do {
            int bootChannelMode = cur.getInt(cur.getColumnIndex(BOOT_CHANNEL_MODE));
            cur.close();
            return bootChannelMode;
        } while (cur.moveToNext());
    }

    /**
     * Stores the flag as the text "true" or "false", because auto_chenge_source is a text column.
     */
    public static void setAutoChangeSourceEnable(Context context, boolean autoChangeSource) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(AUTO_CHANGE_SOURCE, autoChangeSource ? "true" : "false");
        cr.update(USER_AUTO_CHANGE_SOURCE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static boolean getAutoChangeSourceEnable(Context context) throws Exception {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            throw new Exception("whether the move faild!");
        }
        do {
            String autoChangeSource = cur.getString(cur.getColumnIndex(AUTO_CHANGE_SOURCE));
            cur.close();
            // Null or any text other than exactly "true" reads as false, so a missing value and
            // the seeded 'false' give the same result.
            return autoChangeSource != null && autoChangeSource.equals("true");
        } while (cur.moveToNext());
    }

    public static void setCurSourceToContentProvider(Context context, int sourceIdx) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(SOURCE_INDEX, sourceIdx);
        cr.update(USER_SOURCE_INDEX_URI, values, null, null);
        runSystemCmd("sync");
    }

    /**
     * Returns -1 when there is no row, which is distinct from the seeded default source index of
     * 0.
     */
    public static int getCurSourceFromContentProvider(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            return -1;
        }
        do {
            int idx= cur.getInt(cur.getColumnIndex(SOURCE_INDEX));
            cur.close();
            return idx;
        } while (cur.moveToNext());

    }

    /**
     * USER_BOOTSOURCE_PATH_URI ends in bootsource_index, the same column this value is written to.
     */
    public static void setCurSourceToBootSource(Context context, int BootSource) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(BOOTSOURCE_INDEX, BootSource);
        cr.update(USER_BOOTSOURCE_PATH_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static int getCurBootSourceFromContentProvider(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            return -1;
        }
        do {
            int idx= cur.getInt(cur.getColumnIndex(BOOTSOURCE_INDEX));
            cur.close();
            return idx;
        } while (cur.moveToNext());

    }

    public static void setAutoLightEnable(Context context, boolean enable) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // String concatenation turns the boolean into "true" or "false".
        values.put(AUTO_LIGHT, ""+enable);
        cr.update(USER_AUTO_LIGHT_URI, values, null, null);
        runSystemCmd("sync");
    }

    /**
     * Returns the raw text, such as the ro.backlight.auto value seeded at creation, and leaves the
     * comparison to the caller; the empty string appears only when there is no row.
     */
    public static String getAutoLightEnableFromContentProvider(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            return "";
        }
        do {
            String enable= cur.getString(cur.getColumnIndex(AUTO_LIGHT));
            cur.close();
            return enable;
        } while (cur.moveToNext());

    }

    public static void setUsercode(Context context, String usercode) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Concatenating with "" turns a null usercode into the literal text "null".
        values.put(USERCODE, ""+usercode);
        cr.update(USER_USERCODE_URI, values, null, null);
        runSystemCmd("sync");
    }

    /**
     * The seeded user code is a single space, so an empty string here means no row was found
     * rather than an unset code.
     */
    public static String getUsercodeFromContentProvider(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(USER_ALL_URI, null, null, null, null);
        if (!cur.moveToFirst()) {
            cur.close();
            return "";
        }
        do {
            String usercode= cur.getString(cur.getColumnIndex(USERCODE));
            cur.close();
            return usercode;
        } while (cur.moveToNext());

    }

    /**
     * Runtime.exec splits cmd on whitespace and runs it without a shell; the method then closes
     * the child's three streams and returns without waiting. An IOException from exec is only
     * printed, so setters do not learn whether sync ran.
     */
    public static void runSystemCmd(String cmd) {
        String command = cmd;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            // Nothing reads the child's output, so its pipes are closed right away to release
            // them.
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
