/*
 * Serves a settings database through an Android content provider. A static UriMatcher turns each
 * path under AUTOHORITY into an integer code, and query and update switch on that code to choose a
 * table. Query accepts only the bare table paths and returns whole tables. Update accepts only the
 * child paths and writes row _id 1 of the chosen table inside a transaction, then notifies
 * observers of the exact URI. Both methods fetch the database from dblite on each call and leave
 * it in db, which updateFirstRow then reads, so dblite must be set before the first call.
 */
package xbh.com.standard.provider.support;

import static xbh.com.standard.provider.support.SupportProviderInfo.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import xbh.com.standard.utils.LogUtil;

/**
 * Abstract, so it only runs through a subclass; nothing in this class assigns dblite, so the
 * subclass or its creator has to supply it.
 */
public abstract class SupportProvider extends ContentProvider {
    private static final String TAG = "SupportProvider";

    /**
     * Reassigned at the start of every query and update from dblite; updateFirstRow reads it
     * rather than fetching its own handle, so it depends on update having set it just before.
     */
    public SQLiteDatabase db;
    /**
     * Source of the database handle; query and update call getWritableDatabase on it first, so a
     * null here fails with NullPointerException before any SQL runs.
     */
    public SupportDbBean dblite;
    /**
     * Set in onCreate to the most recently created provider and null until then; getInstance hands
     * it out to code that has no provider reference.
     */
    public static SupportProvider cp;
    /**
     * Starts from NO_MATCH (-1), the value match returns for any path not registered below, which
     * sends query to its exception and update to its do-nothing default.
     */
    public static final UriMatcher sMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // The bare table path, the only userinfo path query handles. Child paths such as
        // userinfo/source_index (code 2) are handled only by update, and the segment picks the
        // table, not the column: the keys of the ContentValues decide which columns change, so
        // userinfo/wallpaper_path with a lock_passwd key writes lock_passwd.
        sMatcher.addURI(AUTOHORITY, TUSERNAME, USER_ITEM_ALL);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + SOURCE_INDEX,
                USER_ITEM_SOURCE_INDEX);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + BOOTSOURCE_INDEX,
                USER_ITEM_BOOTSOURCE_INDEX);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + WALLPAPER_INDEX,
                USER_ITEM_WALLPAPER_INDEX);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + WALLPAPER_PATH,
                USER_ITEM_WALLPAPER_PATH);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + LOCK_PASSWD,
                USER_ITEM_LOCK_PASSWD);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + LOCK_PIC_PATH,
                USER_ITEM_LOCK_PIC_PATH);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + AUTO_LIGHT,
                USER_ITEM_AUTO_LIGHT);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + USERCODE,
                USER_ITEM_USERCODE);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + NAVI_HIDE_APPS,
                USER_ITEM_NAVI_HIDE_APPS);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + HOME_SCREEN_APPS,
                USER_ITEM_HOME_SCREEN_APPS);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + HOME_DATE_FORMAT,
                USER_ITEM_HOME_DATE_FORMAT);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + HOME_TIME_FORMAT,
                USER_ITEM_HOME_TIME_FORMAT);
        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + OTA_SERVER_LIST,
                USER_ITEM_OTA_SERVER_LIST);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + OTA_SERVER_GET_MODE,
                USER_ITEM_OTA_SERVER_GET_MODE);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + OTA_CUSTOM_SERVER,
                USER_ITEM_OTA_CUSTOM_SERVER);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + LOCK_PASSWD_ENABLE,
                USER_ITEM_LOCK_PASSWD_ENABLE);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + AUTO_CHANGE_SOURCE,
                USER_ITEM_AUTO_CHANGE_SOURCE);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + BOOT_CHANNEL_MODE,
                USER_ITEM_BOOT_CHANNEL_MODE);

        sMatcher.addURI(AUTOHORITY, TUSERNAME + "/" + LAST_USED_SOURCE_ID,
                LAST_USED_SOURCE_ID_CODE);

        // Same layout for sourceCustom_tb: the bare path (70) is for query, the child paths (71 to
        // 95) for update.
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME, SOURCCUSTOMTB_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_ATV_NAME, CUSTOM_ATV_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_DVBC_NAME, CUSTOM_DVBC_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_DTMB_NAME, CUSTOM_DTMB_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_CVBS1_NAME, CUSTOM_CVBS1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_CVBS2_NAME, CUSTOM_CVBS2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_CVBS3_NAME, CUSTOM_CVBS3_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_VGA1_NAME, CUSTOM_VGA1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_VGA2_NAME, CUSTOM_VGA2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_YPBPR1_NAME, CUSTOM_YPBPR1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_YPBPR2_NAME, CUSTOM_YPBPR2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_HDMI1_NAME, CUSTOM_HDMI1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_HDMI2_NAME, CUSTOM_HDMI2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_HDMI3_NAME, CUSTOM_HDMI3_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_FRONT_HDMI_NAME, CUSTOM_FRONT_HDMI_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_OPS_NAME, CUSTOM_OPS_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_DP_NAME, CUSTOM_DP_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_MEDIA_NAME, CUSTOM_MEDIA_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_MEDIA2_NAME, CUSTOM_MEDIA2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_SCART1_NAME, CUSTOM_SCART1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_SCART2_NAME, CUSTOM_SCART2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_AUTO_NAME, CUSTOM_AUTO_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_DVBT_NAME, CUSTOM_DVBT_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_ATSC_NAME, CUSTOM_ATSC_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_DVBS_NAME, CUSTOM_DVBS_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, SOURCCUSTOMTB_NAME + "/"
                + CUSTOM_ISDBT_NAME, CUSTOM_ISDBT_NAME_CODE);

        // others_info_tb, count_down and compass_signal_source_tb: the bare path for query, a child path per
        // column for update. The compass's source names are those of sourceCustom_tb, under their codes.
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO, OTHERS_INFO_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + CLEAR_SCREEN_SHOT_INDEX, CLEAR_SCREEN_SHOT_INDEX_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + LAST_TIME_CLEAR_SCREEN_SHOT, LAST_TIME_CLEAR_SCREEN_SHOT_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + TIMER_SWITCH_MACHINES_LIST, TIMER_SWITCH_MACHINES_LIST_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + BOARDOFF_AUTOMATIC_ENERGY_SAVING,
                BOARDOFF_AUTOMATIC_ENERGY_SAVING_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + NO_OPERATION_ENTERS_STANDBY_TIME,
                NO_OPERATION_ENTERS_STANDBY_TIME_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + EYE_PROTECTION_MODE, EYE_PROTECTION_MODE_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + EYE_WRITING, EYE_WRITING_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + EYE_CONTROL, EYE_CONTROL_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + HOME_WINDOW_DISPLAY, HOME_WINDOW_DISPLAY_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + COMPASS_SWITCH, COMPASS_SWITCH_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + BOOT_THE_BUILT_IN_COMPUTER, BOOT_THE_BUILT_IN_COMPUTER_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + REMOTE_BOOT, REMOTE_BOOT_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + TIMER_SWITCH, TIMER_SWITCH_CODE);
        sMatcher.addURI(AUTOHORITY, OTHERS_INFO + "/" + DISPLAY_MODE, DISPLAY_MODE_CODE);
        sMatcher.addURI(AUTOHORITY, COUNT_DOWN_INFO, COUNT_DOWN_INFO_CODE);
        sMatcher.addURI(AUTOHORITY, COUNT_DOWN_INFO + "/" + COUNT_DOWN_ENABLE, COUNT_DOWN_ENABLE_CODE);
        sMatcher.addURI(AUTOHORITY, COUNT_DOWN_INFO + "/" + COUNT_DOWN_EVENT_INDEX, COUNT_DOWN_EVENT_INDEX_CODE);
        sMatcher.addURI(AUTOHORITY, COUNT_DOWN_INFO + "/" + COUNT_DOWN_EVENT, COUNT_DOWN_EVENT_CODE);
        sMatcher.addURI(AUTOHORITY, COUNT_DOWN_INFO + "/" + COUNT_DOWN_DATE, COUNT_DOWN_DATE_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO, COMPASS_SIGNAL_SOURCE_INFO_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_COMPASS_INDEX_4TH,
                CUSTOM_COMPASS_INDEX_4TH_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_COMPASS_INDEX_5TH,
                CUSTOM_COMPASS_INDEX_5TH_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_BUILT_IN_COMPUTER_NAME,
                CUSTOM_BUILT_IN_COMPUTER_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_BOOTH_NAME, CUSTOM_BOOTH_NAME_CODE);
        // These reuse sourceCustom_tb's codes, so update sends, for example,
        // compass_signal_source_tb/custom_vga1_name (77) into its sourceCustom_tb branch and
        // writes row _id 1 of sourceCustom_tb rather than of the compass table.
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_VGA1_NAME, CUSTOM_VGA1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_VGA2_NAME, CUSTOM_VGA2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI1_NAME, CUSTOM_HDMI1_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI2_NAME, CUSTOM_HDMI2_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_HDMI3_NAME, CUSTOM_HDMI3_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_FRONT_HDMI_NAME,
                CUSTOM_FRONT_HDMI_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_OPS_NAME, CUSTOM_OPS_NAME_CODE);
        sMatcher.addURI(AUTOHORITY, COMPASS_SIGNAL_SOURCE_INFO + "/" + CUSTOM_DP_NAME, CUSTOM_DP_NAME_CODE);
    }

    /**
     * Returns the instance stored by onCreate, or null if the system has not created a provider in
     * this process yet.
     */
    public static SupportProvider getInstance() {
        return cp == null ? null : cp;
    }

    @Override
    public boolean onCreate() {
        // Publishes this instance statically; if another instance is created later, it replaces
        // this one.
        cp = this;
        LogUtil.d(TAG, "~~~~~~~~~~~~~~~~~~MW XBHContentProvider onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Fetched on every call, and also left in db for any later updateFirstRow call.
        db = dblite.getWritableDatabase();
        LogUtil.d(TAG, sMatcher.match(uri) + "");
        // projection, selection, selectionArgs and sortOrder are never read: every case returns
        // all columns and all rows of its table.
        switch (sMatcher.match(uri)) {
            case USER_ITEM_ALL:
                cursor = db.rawQuery("SELECT * FROM userinfo", null);
                break;
            case SOURCCUSTOMTB_NAME_CODE:
                cursor = db.rawQuery("SELECT * FROM sourceCustom_tb", null);
                break;
            case OTHERS_INFO_CODE:
                cursor = db.rawQuery("SELECT * FROM others_info_tb", null);
                break;
            case COUNT_DOWN_INFO_CODE:
                cursor = db.rawQuery("SELECT * FROM count_down", null);
                break;
            case COMPASS_SIGNAL_SOURCE_INFO_CODE:
                // A cross join with no condition: the cursor has one row per pair of rows, so one
                // row in each table gives one row carrying both tables' columns, while an empty
                // table on either side gives no rows.
                cursor = db.rawQuery("SELECT * FROM compass_signal_source_tb, sourceCustom_tb", null);
                break;

            default:
                LogUtil.d(TAG, "Unknown URI" + uri);
                // Any other code throws, including -1 and every child path that update accepts, so
                // a single column cannot be read through its own path.
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        db = dblite.getWritableDatabase();
        int count = 0;
        // selection and selectionArgs are never read; every branch targets the row whose _id is 1,
        // so a table without that row is left unchanged and count stays 0.
        switch (sMatcher.match(uri)) {

            case USER_ITEM_SOURCE_INDEX:
            case USER_ITEM_BOOTSOURCE_INDEX:
            case USER_ITEM_WALLPAPER_INDEX:
            case USER_ITEM_WALLPAPER_PATH:
            case USER_ITEM_AUTO_LIGHT:
            case USER_ITEM_LOCK_PASSWD:
            case USER_ITEM_LOCK_PIC_PATH:
            case USER_ITEM_USERCODE:
            case USER_ITEM_NAVI_HIDE_APPS:
            case USER_ITEM_HOME_SCREEN_APPS:
            case USER_ITEM_HOME_DATE_FORMAT:
            case USER_ITEM_HOME_TIME_FORMAT:
            case USER_ITEM_OTA_SERVER_LIST:
            case USER_ITEM_OTA_SERVER_GET_MODE:
            case USER_ITEM_OTA_CUSTOM_SERVER:
            case USER_ITEM_LOCK_PASSWD_ENABLE:
            case USER_ITEM_AUTO_CHANGE_SOURCE:
            case USER_ITEM_BOOT_CHANNEL_MODE:
            case LAST_USED_SOURCE_ID_CODE:
                // setTransactionSuccessful is reached only if db.update returns normally; if it
                // throws, the endTransaction in finally rolls back and no notification is sent.
                db.beginTransaction();
                try {
                    // count is the number of rows changed, 1 when row _id 1 exists; a null or
                    // empty values makes SQLiteDatabase.update throw IllegalArgumentException,
                    // which propagates after the rollback.
                    count = db.update("userinfo", values, "_id = ?", new String[]{"1"});
                    db.setTransactionSuccessful();
                    // Notifies the full child URI, so an observer registered on the bare userinfo
                    // path receives it only if it registered with notifyForDescendants set to
                    // true.
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    db.endTransaction();
                }
                break;

            case CUSTOM_ATV_NAME_CODE:
            case CUSTOM_DVBC_NAME_CODE:
            case CUSTOM_DTMB_NAME_CODE:
            case CUSTOM_CVBS1_NAME_CODE:
            case CUSTOM_CVBS2_NAME_CODE:
            case CUSTOM_CVBS3_NAME_CODE:
            case CUSTOM_VGA1_NAME_CODE:
            case CUSTOM_VGA2_NAME_CODE:
            case CUSTOM_YPBPR1_NAME_CODE:
            case CUSTOM_YPBPR2_NAME_CODE:
            case CUSTOM_HDMI1_NAME_CODE:
            case CUSTOM_HDMI2_NAME_CODE:
            case CUSTOM_HDMI3_NAME_CODE:
            case CUSTOM_FRONT_HDMI_NAME_CODE:
            case CUSTOM_OPS_NAME_CODE:
            case CUSTOM_DP_NAME_CODE:
            case CUSTOM_MEDIA_NAME_CODE:
            case CUSTOM_MEDIA2_NAME_CODE:
            case CUSTOM_SCART1_NAME_CODE:
            case CUSTOM_SCART2_NAME_CODE:
            case CUSTOM_AUTO_NAME_CODE:
            case CUSTOM_DVBT_NAME_CODE:
            case CUSTOM_ATSC_NAME_CODE:
            case CUSTOM_DVBS_NAME_CODE:
            case CUSTOM_ISDBT_NAME_CODE:
                // Same transaction steps as the userinfo branch, against sourceCustom_tb; the
                // compass table's shared source-name paths also arrive here through their reused
                // codes.
                db.beginTransaction();
                try {
                    count = db.update("sourceCustom_tb", values, "_id = ?",
                            new String[]{"1"});
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    db.endTransaction();
                }
                break;
            case CLEAR_SCREEN_SHOT_INDEX_CODE:
            case LAST_TIME_CLEAR_SCREEN_SHOT_CODE:
            case TIMER_SWITCH_MACHINES_LIST_CODE:
            case BOARDOFF_AUTOMATIC_ENERGY_SAVING_CODE:
            case NO_OPERATION_ENTERS_STANDBY_TIME_CODE:
            case EYE_PROTECTION_MODE_CODE:
            case EYE_WRITING_CODE:
            case EYE_CONTROL_CODE:
            case HOME_WINDOW_DISPLAY_CODE:
            case COMPASS_SWITCH_CODE:
            case BOOT_THE_BUILT_IN_COMPUTER_CODE:
            case REMOTE_BOOT_CODE:
            case TIMER_SWITCH_CODE:
            case DISPLAY_MODE_CODE:
                // Delegated; updateFirstRow writes through the db handle fetched at the top of
                // this method.
                updateFirstRow(OTHERS_INFO, uri, values);
                break;
            case COUNT_DOWN_ENABLE_CODE:
            case COUNT_DOWN_EVENT_INDEX_CODE:
            case COUNT_DOWN_EVENT_CODE:
            case COUNT_DOWN_DATE_CODE:
                updateFirstRow(COUNT_DOWN_INFO, uri, values);
                break;
            case CUSTOM_COMPASS_INDEX_4TH_CODE:
            case CUSTOM_COMPASS_INDEX_5TH_CODE:
            case CUSTOM_BUILT_IN_COMPUTER_NAME_CODE:
            case CUSTOM_BOOTH_NAME_CODE:
                updateFirstRow(COMPASS_SIGNAL_SOURCE_INFO, uri, values);
                break;
            default:
                // Unmatched paths, including every bare table path that query uses, write nothing
                // and return 0, whereas query throws for an unknown path.
                break;
        }
        return count;
    }

    /** Writes row _id 1 of the table, as the cases above do, and notifies the URI's observers. */
    private void updateFirstRow(String table, Uri uri, ContentValues values) {
        db.beginTransaction();
        try {
            // db is the handle that update fetched just before the call; values must be non-empty
            // here too, or the update throws and the transaction rolls back.
            db.update(table, values, "_id = ?", new String[]{"1"});
            db.setTransactionSuccessful();
            getContext().getContentResolver().notifyChange(uri, null);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
