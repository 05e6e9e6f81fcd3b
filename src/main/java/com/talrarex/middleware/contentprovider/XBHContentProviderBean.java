/*
 * Serves the single-row settings table over content URIs and opens the database through
 * XBHDBliteBean only on the first query or update. sMatcher maps the table path to code 1 and each
 * setting's subpath to codes 2 to 4. query accepts only the table path, while update accepts only
 * the subpaths and writes row _id 1. insert, delete and getType store and change nothing.
 */
package com.talrarex.middleware.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class XBHContentProviderBean extends ContentProvider{
    public SQLiteDatabase db;
    public XBHDBliteBean dblite;
    /**
     * The matcher is built with -1, UriMatcher's no-match code, so an unregistered URI matches -1
     * and falls to the default branches below.
     */
    public static final UriMatcher sMatcher = new UriMatcher(-1);

    static {
        // Each setting's subpath reuses its column name, so
        // .../table_custom_data/boot_source_index matches code 3.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.T_CUSTOM_DATA, XBHContentProviderInfo.T_CUSTOM_DATA_CODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.T_CUSTOM_DATA + "/curr_source_index", XBHContentProviderInfo.CUSTOM_ITEM_SOURCE_CODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.T_CUSTOM_DATA + "/boot_source_index", XBHContentProviderInfo.CUSTOM_ITEM_BOOTSOURCE_CODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, XBHContentProviderInfo.T_CUSTOM_DATA + "/sntp_service_onoff", XBHContentProviderInfo.CUSTOM_SNTP_SERVICE_CODE);
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d("platform-contentprovider","delete"+uri);
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Log.d("platform-contentprovider","getType"+uri);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d("platform-contentprovider","insert"+uri);
        // The URI is returned even though no row is written.
        return uri;
    }

    @Override
    public boolean onCreate() {
        Log.d("platform-contentprovider","~~~~~~~~~~~~~~~~~~MW XBHContentProviderBean onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Only the helper is built here; the database file is created or upgraded when query or
        // update first calls getWritableDatabase.
        dblite = new XBHDBliteBean(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        Log.d("platform-contentprovider","query"+uri);
        db = dblite.getWritableDatabase();
        Log.d("platform-contentprovider", String.valueOf(sMatcher.match(uri)));
        switch (sMatcher.match(uri)) {
            // Case 1 is T_CUSTOM_DATA_CODE. The subpath URIs throw here, so readers must query the
            // table URI and then pick out a column.
            case 1:
                cursor = db.rawQuery("SELECT * FROM " + XBHContentProviderInfo.T_CUSTOM_DATA,null);
                break;

            default:
                Log.d("platform-contentprovider","Unknown URI" + uri);
                throw new IllegalArgumentException("Unknown URI" + uri);
        }



        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d("platform-contentprovider", "update" + uri);
        db = dblite.getWritableDatabase();
        int count = 0;

        switch (sMatcher.match(uri)) {
            // The matched subpath only decides whether the write happens: every column in values
            // is applied to row _id 1, whichever subpath was used.
            case XBHContentProviderInfo.CUSTOM_ITEM_SOURCE_CODE:
            case XBHContentProviderInfo.CUSTOM_ITEM_BOOTSOURCE_CODE:
            case XBHContentProviderInfo.CUSTOM_SNTP_SERVICE_CODE:
                db.beginTransaction();
                try {
                    count = db.update(XBHContentProviderInfo.T_CUSTOM_DATA, values, "_id = ?",new String[] {"1"});
                    db.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                break;
        }

        // count stays 0 for any URI not listed above, including the table URI itself.
        return count;
    }
}
