/*
 * Runs the shared SupportProvider with this package's SupportPlatformDbBean as its database
 * helper; query and update go straight to the superclass.
 */
package com.talrarex.middleware.contentprovider.support;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import xbh.com.standard.provider.support.SupportProvider;

public class SupportPlatformProvider extends SupportProvider {
    private static final String TAG = "SupportPlatformProvider";

    @Override
    public boolean onCreate() {
        super.onCreate();
        Log.d(TAG, "~~~~~~~~~~~~~~~~~~MW SupportPlatformProvider onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Assigned after super.onCreate, so any helper the superclass stored in dblite during its
        // own onCreate is replaced by this one.
        dblite = new SupportPlatformDbBean(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }
}
