/*
 * A content provider built on a library base class. At creation it runs the base setup and then
 * installs an XBHDBlite as its database helper. query and update hand every call straight to the
 * base.
 */
package com.talrarex.middleware.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import xbh.com.android_standard.provider.XBHContentProviderBean;

public class XBHContentProvider extends XBHContentProviderBean {

    private static final String TAG = "XBHContentProvider";

    @Override
    public boolean onCreate() {
        super.onCreate();
        Log.d(TAG,"~~~~~~~~~~~~~~~~~~MW XBHContentProvider onCreate~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // This is assigned after super.onCreate(), so dblite ends up holding this helper whatever
        // the base put there during its own setup. onCreate then reports success unconditionally.
        dblite = new XBHDBlite(getContext());
        return true;
    }

    /**
     * Adds nothing of its own, so the result comes entirely from the base logic.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }
}
