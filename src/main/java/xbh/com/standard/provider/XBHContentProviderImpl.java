/*
 * Gives callers static helpers that read and write single userinfo settings through the content
 * resolver, plus the system auto-time setting. Each setter builds a ContentValues keyed by the
 * column name and calls update on that column's URI, which the provider for AUTOHORITY writes into
 * row _id 1, then starts a sync command through runSystemCmd. Each getter queries USER_ALL_URI,
 * the only userinfo URI that provider's query accepts, and reads one column from the first row,
 * returning a fixed default when the table is empty. The SNTP pair uses Settings.Global.AUTO_TIME
 * instead of the provider.
 */
package xbh.com.standard.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import java.io.IOException;

public class XBHContentProviderImpl {

    /**
     * User information
     */
    public static final Uri USER_ALL_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME);
    /**
     * The column URIs below work only with update; the provider's query throws
     * IllegalArgumentException for them, so reads go through USER_ALL_URI.
     */
    public static final Uri USER_SOURCE_INDEX_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.SOURCE_INDEX);
    public static final Uri USER_WALLPAPER_INDEX_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.WALLPAPER_INDEX);
    public static final Uri USER_WALLPAPER_PATH_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.WALLPAPER_PATH);
    public static final Uri USER_AUTO_LIGHT_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.AUTO_LIGHT);
    public static final Uri USER_LOCK_PASSWD_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PASSWD);
    public static final Uri USER_LOCK_PIC_PATH_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PIC_PATH);
    public static final Uri USER_USERCODE_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.USERCODE);
    public static final Uri USER_NAVI_HIDE_APPS_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.NAVI_HIDE_APPS);
    public static final Uri USER_HOME_SCREEN_APPS_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_SCREEN_APPS);
    public static final Uri USER_HOME_DATE_FORMAT_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_DATE_FORMAT);
    public static final Uri USER_HOME_TIME_FORMAT_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_TIME_FORMAT);
    public static final Uri USER_OTA_SERVER_LIST_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.OTA_SERVER_LIST);
    public static final Uri USER_SNTP_SERVER_ENABLE_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.SNTP_SERVER_ENABLE);
    public static final Uri USER_LOCK_PASSWD_ENABLE_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PASSWD_ENABLE);

    public static void setCurSourceToContentProvider(Context ctx, int index) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(XBHContentProviderInfo.SOURCE_INDEX, Integer.valueOf(index));
        // Only the source_index key is sent, and the row count that update returns is not checked.
        resolver.update(USER_SOURCE_INDEX_URI, values, null, null);
        runSystemCmd("sync");
    }

    /**
     * Reads source_index from the first row returned by a query with no ORDER BY, so this is the
     * row the setter wrote only when row _id 1 comes first. It returns -1 when the table has no
     * rows, and the cursor is closed on both paths.
     */
    public static int getCurSourceFromContentProvider(Context context) {
        Cursor cur = null;

        ContentResolver resolver = context.getContentResolver();
        cur = resolver.query(USER_ALL_URI, null, null, null, null);

        if (cur.moveToFirst()) {
            int idx = cur.getColumnIndex(XBHContentProviderInfo.SOURCE_INDEX);
            int curSrc = cur.getInt(idx);
            cur.close();
            return curSrc;
        } else
            cur.close();

        return -1;
    }

    public static void setAutoLightEnable(Context ctx, boolean isEnable) {
        // Stored as 1 or 0, and the getter counts only 1 as enabled.
        int enable = isEnable ? 1 : 0;
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(XBHContentProviderInfo.AUTO_LIGHT, Integer.valueOf(enable));
        resolver.update(USER_AUTO_LIGHT_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static boolean getAutoLightEnableFromContentProvider(Context context) {
        Cursor cur = null;

        ContentResolver resolver = context.getContentResolver();
        cur = resolver.query(USER_ALL_URI, null, null, null, null);

        if (cur.moveToFirst()) {
            int idx = cur.getColumnIndex(XBHContentProviderInfo.AUTO_LIGHT);
            int curSrc = cur.getInt(idx);
            cur.close();
            // Any stored value other than 1 gives false.
            return curSrc == 1;
        } else
            cur.close();

        return false;
    }

    public static void setUsercode(Context ctx, String usercode) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        // Appending "" turns a null argument into the text "null", so a null code is stored as
        // that four-letter string and never as SQL NULL.
        values.put(XBHContentProviderInfo.USERCODE, usercode + "");
        resolver.update(USER_USERCODE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static String getUsercodeFromContentProvider(Context context) {
        Cursor cur = null;

        ContentResolver resolver = context.getContentResolver();
        cur = resolver.query(USER_ALL_URI, null, null, null, null);

        if (cur.moveToFirst()) {
            int idx = cur.getColumnIndex(XBHContentProviderInfo.USERCODE);
            String code = cur.getString(idx);
            cur.close();
            return code;
        } else
            cur.close();

        // An empty table gives an empty string, the same result as a stored empty code.
        return "";
    }

    public static void setSntpServerEnable(Context ctx, boolean isEnable) {
        int enable = isEnable ? 1 : 0;
        // Writes the global auto-time flag as 1 or 0; nothing goes to the provider's
        // sntp_server_enable column.
        Settings.Global.putInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME, enable);

    }

    /**
     * Reads AUTO_TIME and returns true only when it equals 1; if the setting has never been
     * stored, the exception is caught and true is returned.
     */
    public static boolean getSntpServerEnableFromContentProvider(Context context) {
        try {
            int timeNeedChange = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AUTO_TIME);
            return timeNeedChange == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Runtime.exec splits cmd on whitespace into a program and its arguments; each call in this
     * class passes the single word sync.
     */
    public static void runSystemCmd(String cmd) {
        try {
            // The process is started but not waited for, so the caller returns before the command
            // finishes. Its streams are closed at once; its output and exit status are dropped.
            Process p = Runtime.getRuntime().exec(cmd);
            p.getOutputStream().close();
            p.getInputStream().close();
            p.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
