/*
 * Subclasses the shared SupportDbBean database helper; each overridden create, upgrade and
 * table-creation call goes straight to the superclass, with debug logs added.
 */
package com.talrarex.middleware.contentprovider.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import xbh.com.standard.provider.support.SupportDbBean;

public class SupportPlatformDbBean extends SupportDbBean {
    private String TAG = "SupportPlatformDbBean";

    /**
     * Only forwards the context to the superclass; the log line shows that the middleware helper,
     * not the base one, was built.
     */
    public SupportPlatformDbBean(Context context) {
        super(context);
        Log.d(TAG, "~~~~~~~~MW SupportPlatformDbBean");

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        Log.d(TAG, "~~~~~~~~MW onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The superclass upgrade runs before the log line, so the old and new versions are logged
        // only after it returns.
        super.onUpgrade(database, oldVersion, newVersion);
        Log.d(TAG, "~~~~~~~~MW SupportPlatformDbBean onUpgrade   arg1 :" + oldVersion + "    arg2 :" + newVersion);
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        super.createTable(database);
    }
}
