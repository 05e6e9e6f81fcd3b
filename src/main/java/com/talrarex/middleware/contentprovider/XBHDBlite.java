/*
 * A database helper that XBHContentProvider creates with its own context. Each override runs the
 * base behaviour first and then writes a debug log line, so schema creation, upgrade and table
 * setup all come from XBHDBliteBean.
 */
package com.talrarex.middleware.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import xbh.com.android_standard.provider.XBHDBliteBean;

public class XBHDBlite extends XBHDBliteBean {
    private String TAG = "XBHDBlite";

    public XBHDBlite(Context context) {
        super(context);
        Log.d(TAG, "~~~~~~~~MW XBHDBlite");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        Log.d(TAG, "~~~~~~~~MW onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // oldVersion is logged under the label arg1 and newVersion under arg2.
        Log.d(TAG, "~~~~~~~~MW XBHDBlite onUpgrade   arg1 :" + oldVersion + "    arg2 :" + newVersion);
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        super.createTable(db);
    }
}
