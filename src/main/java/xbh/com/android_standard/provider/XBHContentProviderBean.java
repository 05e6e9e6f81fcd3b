/*
 * Base content provider over a userinfo table: it exposes the whole table for reads, and offers
 * setting-specific update URIs that all write row _id 1. onCreate publishes the instance through a
 * static field for getInstance. dblite must be set before any query or update, because both open
 * the writable database through it. The static UriMatcher maps paths to codes 1 to 20, and query
 * and update branch on those codes. Insert and delete make no changes.
 */
package xbh.com.android_standard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Description：使用ContentProvider实现的父类
 */

public abstract class XBHContentProviderBean extends ContentProvider {

    private static final String TAG = "XBHContentProviderBean";
    /**
     * Set by onCreate; null until the provider has been created.
     */
    public static XBHContentProviderBean cp;
    public SQLiteDatabase db;
    /**
     * Helper that opens the database; it must be assigned before query or update runs.
     */
    public XBHDBliteBean dblite;

    //Uri匹配器，主要用于匹配 schema、authority与path
    public static final UriMatcher sMatcher;

    static {
        //主要用于匹配 schema、authority与path
        sMatcher = new UriMatcher(UriMatcher.NO_MATCH);//不匹配任何路径的返回码
        //添加需要匹配的uri及其返回码
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo", 1);
        // Code 1 is the bare userinfo path. Codes 2 to 20 mark setting paths that update handles
        // identically, and their registration order does not matter because codes are matched by
        // value.
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/source_index", 2);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/bootsource_index", 3);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/wallpaper_index", 4);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/wallpaper_path", 5);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/lock_passwd", 7);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/lock_pic_path", 8);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/auto_light", 6);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/user_code", 9);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/navi_hide_apps", 10);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/home_screen_apps", 11);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/home_date_format", 12);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/home_time_format", 13);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/ota_server_list", 14);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/ota_server_get_mode", 15);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/ota_custom_server", 16);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/lock_passwd_enable", 17);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/auto_chenge_source", 18);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/boot_channel_mode", 19);
        sMatcher.addURI("xbh.platform.middleware.contentprovider.XBHContentProvider", "userinfo/last_used_source_Id", 20);

    }

    /**
     * 获ContentProvider
     *
     * @return XBHContentProviderBean
     */
    public static XBHContentProviderBean getInstance() {
        // Returns the instance recorded by onCreate, or null before then.
        if (null != cp) {
            return cp;
        } else return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and echoes the given URI back.
        return uri;
    }

    @Override
    public boolean onCreate() {
        cp = this;
        Log.d(TAG, "~~~~~~~~~~~~~~~~~~MW XBHContentProvider onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Opens the database on every call and keeps the handle in the public db field.
        db = dblite.getWritableDatabase();

        Log.d(TAG, String.valueOf(sMatcher.match(uri)));
        // Only the bare userinfo path is readable, returning every row and column. Setting paths
        // and unmatched URIs throw IllegalArgumentException, so a single field cannot be read by
        // its URI.
        switch (sMatcher.match(uri)) {
            case 1:
                return db.rawQuery("SELECT * FROM userinfo", null);
            default:
                Log.d(TAG, "Unknown URI" + uri);
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        db = dblite.getWritableDatabase();
        int count = 0;

        // Each of codes 2 to 20 writes all supplied values into row _id 1, whichever path was
        // used; the path only decides which URI is notified. Code 1 and unmatched URIs fall
        // through and update nothing.
        switch (sMatcher.match(uri)) {
            case 2://source_index
            case 3://bootsource_index
            case 4://wallpaper_index
            case 5://wallpaper_path
            case 6://auto_light
            case 7://lock_passwd
            case 8://lock_pic_path
            case 9://user_code
            case 10://navi_hide_apps
            case 11://home_screen_apps
            case 12://home_date_format
            case 13://home_time_format
            case 14://OTA_SERVER_LIST
            case 15://OTA_SERVER_GET_MODE
            case 16://OTA_CUSTOM_SERVER
            case 17://LOCK_PASSWD_ENABLE
            case 18://auto_chenge_source
            case 19:
            case 20:
                db.beginTransaction();
                try {
                    count = db.update("userinfo", values, "_id = ?", new String[]{"1"});
                    db.setTransactionSuccessful();
                    // Notification is sent inside the transaction after it is marked successful;
                    // the commit happens in endTransaction below.
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    // If setTransactionSuccessful was not reached, for instance because update
                    // threw, endTransaction rolls the change back.
                    db.endTransaction();
                }
                break;
        }

        // Number of rows changed, or 0 for codes that do nothing.
        return count;
    }

}
