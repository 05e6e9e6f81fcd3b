/*
 * Exposes a SQLite database through Android content URIs, reading it through the helper held in
 * dblite, which no code here assigns and which must be set before query or update runs. A static
 * UriMatcher turns each URI into an integer code: 1–21 for the userinfo table and its columns,
 * 70–95 for sourceCustom_tb, 100–114 for others_info_tb and 300–304 for count_down. query and
 * update switch on that code, open the database through dblite and run SQL against the matched
 * table, while delete, getType and insert do no database work. Reads return whole tables, and
 * writes touch the row whose _id is 1 and then notify observers of the URI used.
 */
package xbh.com.standard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import xbh.com.standard.provider.support.SupportDbBean;
import xbh.com.standard.utils.LogUtil;

public abstract class XBHContentProviderBean extends ContentProvider {

    /**
     * Log tag used by onCreate; its text is SupportProvider, not the class name, so that is the
     * string to search logs for.
     */
    private static final String TAG = "SupportProvider";
    /**
     * Shared by all instances and filled once when the class loads; its codes are the case labels
     * in query and update, so a code registered here does nothing until a switch handles it.
     */
    public static final UriMatcher sMatcher;

    /**
     * Overwritten on every query and update call with dblite.getWritableDatabase(), so it holds
     * whatever database the latest call opened.
     */
    public SQLiteDatabase db;
    /**
     * Must be assigned before the first query or update, otherwise getWritableDatabase is called
     * on null and throws NullPointerException.
     */
    public SupportDbBean dblite;

    static {
        // -1 is the code returned for any URI not registered below; update's default branch turns
        // it into a count of 0, while query throws.
        sMatcher = new UriMatcher(-1);

        //--------userinfo table-----------------------
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME, XBHContentProviderInfo.USER_ITEM_ALL);
        // Column URIs are the table name plus one column segment, for example
        // userinfo/source_index matching USER_ITEM_SOURCE_INDEX (2); the segment only picks the
        // code, and update writes whatever keys the ContentValues carry.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.SOURCE_INDEX, XBHContentProviderInfo.USER_ITEM_SOURCE_INDEX);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.BOOTSOURCE_INDEX, XBHContentProviderInfo.USER_ITEM_BOOTSOURCE_INDEX);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.WALLPAPER_INDEX, XBHContentProviderInfo.USER_ITEM_WALLPAPER_INDEX);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.WALLPAPER_PATH, XBHContentProviderInfo.USER_ITEM_WALLPAPER_PATH);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PASSWD, XBHContentProviderInfo.USER_ITEM_LOCK_PASSWD);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PIC_PATH, XBHContentProviderInfo.USER_ITEM_LOCK_PIC_PATH);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.AUTO_LIGHT, XBHContentProviderInfo.USER_ITEM_AUTO_LIGHT);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.USERCODE, XBHContentProviderInfo.USER_ITEM_USERCODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.NAVI_HIDE_APPS, XBHContentProviderInfo.USER_ITEM_NAVI_HIDE_APPS);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_SCREEN_APPS, XBHContentProviderInfo.USER_ITEM_HOME_SCREEN_APPS);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_DATE_FORMAT, XBHContentProviderInfo.USER_ITEM_HOME_DATE_FORMAT);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.HOME_TIME_FORMAT, XBHContentProviderInfo.USER_ITEM_HOME_TIME_FORMAT);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.OTA_SERVER_LIST, XBHContentProviderInfo.USER_ITEM_OTA_SERVER_LIST);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.OTA_SERVER_GET_MODE, XBHContentProviderInfo.USER_ITEM_OTA_SERVER_GET_MODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.OTA_CUSTOM_SERVER, XBHContentProviderInfo.USER_ITEM_OTA_CUSTOM_SERVER);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.SNTP_SERVER_ENABLE, XBHContentProviderInfo.USER_ITEM_SNTP_SERVER_ENABLE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LOCK_PASSWD_ENABLE, XBHContentProviderInfo.USER_ITEM_LOCK_PASSWD_ENABLE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.AUTO_CHANGE_SOURCE, XBHContentProviderInfo.USER_ITEM_AUTO_CHANGE_SOURCE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.BOOT_CHANNEL_MODE, XBHContentProviderInfo.USER_ITEM_BOOT_CHANNEL_MODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.TUSERNAME + "/" + XBHContentProviderInfo.LAST_USED_SOURCE_ID, XBHContentProviderInfo.LAST_USED_SOURCE_ID_CODE);

        //-------CUSTOM_TB table-------------------------------------
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb", 70);
        // The literal codes 70–95 must stay equal to the literal case labels in query and update,
        // because no named constant ties the two places together.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_atv_name", 71);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_dvbc_name", 72);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_dtmb_name", 73);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_cvbs1_name", 74);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_cvbs2_name", 75);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_cvbs3_name", 76);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_vga1_name", 77);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_vga2_name", 78);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_ypbpr1_name", 79);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_ypbpr2_name", 80);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_hdmi1_name", 81);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_hdmi2_name", 82);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_hdmi3_name", 83);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_front_hdmi_name", 84);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_ops_name", 85);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_dp_name", 86);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_media_name", 87);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_media2_name", 88);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_scart1_name", 89);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_scart2_name", 90);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_auto_name", 91);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_dvbt_name", 92);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_atsc_name", 93);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_dvbs_name", 94);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceCustom_tb/custom_isdbt_name", 95);

        //-------COUNT_DOWN table-------------------------------------
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "count_down", 300);
        // Codes 300–304 are matched, but neither switch lists them, so query throws and update
        // returns 0 for these URIs.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "count_down/count_down_enable", 301);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "count_down/count_down_event_index", 302);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "count_down/count_down_event", 303);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "count_down/count_down_date", 304);

        //-------OTHERS_INFO_TB table-------------------------------------
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb", 100);
        // The same holds for codes 100–114: query rejects them and update leaves the table
        // unchanged.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/clear_screen_shot_index", 101);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/last_time_clear_screen_shot", 102);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/time_switch_machines_list", 103);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/boardoff_automatic_energy_saving", 104);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/No_operation_enters_standby_time", 105);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/eye_protection_mode", 106);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/eye_writing", 107);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/eye_control", 108);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/home_window_display", 109);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/compass_switch", 110);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/boot_the_built_in_computer", 111);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/remote_boot", 112);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/timer_switch", 113);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "others_info_tb/display_mode", 114);
    }

    @Override
    public boolean onCreate() {
        LogUtil.d(TAG, "~~~~~~~~~~~~~~~~~~MW XBHContentProvider onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Returns false in every case and opens no database, so the first query or update is where
        // dblite is first used.
        return false;
    }

    /**
     * Only two codes give a result: USER_ITEM_ALL (1) reads every row of userinfo, and 70 reads
     * every row of sourceCustom_tb. projection, selection, selectionArgs and sortOrder are
     * ignored, so callers always get all columns of all rows. The returned cursor is open and the
     * caller must close it. Any other code throws IllegalArgumentException, including -1 for an
     * unregistered URI and column URIs such as userinfo/source_index.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Do query
        db = dblite.getWritableDatabase();
        Cursor cur;
        // Example: the userinfo table URI matches 1 and runs SELECT * FROM userinfo, while the
        // same URI ending in /source_index matches 2 and reaches the default branch.
        int match = sMatcher.match(uri);
        switch (match) {
            case XBHContentProviderInfo.USER_ITEM_ALL:
                cur = db.rawQuery("SELECT * FROM " + XBHContentProviderInfo.TUSERNAME, null);
                break;

            // whole sourceCustom_tb table
            case 70:
                cur = db.rawQuery("SELECT * FROM sourceCustom_tb", null);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        return cur;
    }

    /**
     * Every write targets the row with _id 1, so a table without that row is left unchanged. The
     * method returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The caller's selection and selectionArgs are never read; each branch supplies its own
        // fixed where clause.
        db = dblite.getWritableDatabase();
        int count = 0;
        int match = sMatcher.match(uri);
        switch (match) {
            // The userinfo table URI writes nothing and returns 0; only its column URIs update.
            case XBHContentProviderInfo.USER_ITEM_ALL:
                break;
            // All userinfo column codes share one write, and the column segment is not checked
            // against values, so the whole ContentValues goes into userinfo. Example:
            // USER_SOURCE_INDEX_URI with source_index=3 gives UPDATE userinfo SET source_index=3
            // WHERE _id=1, returning 1 if that row exists and 0 if not.
            case XBHContentProviderInfo.USER_ITEM_SOURCE_INDEX:
            case XBHContentProviderInfo.USER_ITEM_BOOTSOURCE_INDEX:
            case XBHContentProviderInfo.USER_ITEM_WALLPAPER_INDEX:
            case XBHContentProviderInfo.USER_ITEM_WALLPAPER_PATH:
            case XBHContentProviderInfo.USER_ITEM_LOCK_PIC_PATH:
            case XBHContentProviderInfo.USER_ITEM_AUTO_LIGHT:
            case XBHContentProviderInfo.USER_ITEM_LOCK_PASSWD:
            case XBHContentProviderInfo.USER_ITEM_USERCODE:
            case XBHContentProviderInfo.USER_ITEM_NAVI_HIDE_APPS:
            case XBHContentProviderInfo.USER_ITEM_HOME_DATE_FORMAT:
            case XBHContentProviderInfo.USER_ITEM_HOME_TIME_FORMAT:
            case XBHContentProviderInfo.USER_ITEM_OTA_SERVER_LIST:

            case XBHContentProviderInfo.USER_ITEM_OTA_SERVER_GET_MODE:
            case XBHContentProviderInfo.USER_ITEM_OTA_CUSTOM_SERVER:
            case XBHContentProviderInfo.USER_ITEM_HOME_SCREEN_APPS:
            case XBHContentProviderInfo.USER_ITEM_SNTP_SERVER_ENABLE:
            case XBHContentProviderInfo.USER_ITEM_LOCK_PASSWD_ENABLE:
            case XBHContentProviderInfo.USER_ITEM_AUTO_CHANGE_SOURCE:
            case XBHContentProviderInfo.USER_ITEM_BOOT_CHANNEL_MODE:
            case XBHContentProviderInfo.LAST_USED_SOURCE_ID_CODE:
                // If db.update throws, setTransactionSuccessful and notifyChange are skipped,
                // endTransaction in the finally block rolls the write back, and the exception
                // reaches the caller.
                db.beginTransaction();
                try {
                    // Observers of this column URI are notified of writes.
                    count = db.update(XBHContentProviderInfo.TUSERNAME, values, "_id = ?", new String[]{"1"});
                    db.setTransactionSuccessful();
                    // Sent even when count is 0, and before endTransaction commits the change.
                    getContext().getContentResolver().notifyChange(uri,null);
                } finally {
                    db.endTransaction();
                }
                break;
            // single columns of sourceCustom_tb
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
                db.beginTransaction();
                try {
                    count = db.update("sourceCustom_tb", values, "_id = ?", new String[]{"1"});
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri,null);
                } finally {
                    db.endTransaction();
                }
                break;
            // Reached by codes 70, 100–114 and 300–304 and by unmatched URIs (-1); nothing is
            // written and 0 is returned, with no exception, unlike query.
            default:
                break;
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows for every URI.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes nothing and hands back the URI it was given, not one naming a new row.
        return uri;
    }
}
