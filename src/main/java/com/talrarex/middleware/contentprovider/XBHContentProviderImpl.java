/*
 * Static client helpers that read and write the three settings through the provider's URIs rather
 * than through the database. Each setter sends one column to its subpath URI, which the provider
 * applies to row _id 1, and then launches the sync command. Each getter queries the whole table
 * and reads one column from the first row. It falls back to -1 or false when the table has no
 * rows.
 */
package com.talrarex.middleware.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class XBHContentProviderImpl{
    /**
     * These paths must match the ones registered in XBHContentProviderBean.sMatcher; if they
     * differ, update returns 0 or query throws.
     */
    public static final Uri CUSTOM_ALL_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.T_CUSTOM_DATA);
    public static final Uri CUSTOM_CURR_SOURCE_IDX_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.T_CUSTOM_DATA + "/curr_source_index");
    public static final Uri CUSTOM_BOOT_SOURCE_IDX_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.T_CUSTOM_DATA + "/boot_source_index");
    public static final Uri CUSTOM_SNTP_SERVICE_ONOFF_URI = Uri.parse("content://" + XBHContentProviderInfo.AUTOHORITY + "/" + XBHContentProviderInfo.T_CUSTOM_DATA + "/sntp_service_onoff");

    /**
     * exec starts the command and returns without waiting for it to finish. A launch failure is
     * only printed, so callers never see it.
     */
    public static void runSystemCmd(String cmd) {
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setCurrSourceToContentProvider(Context context, int sourceIdx) {
        Log.d("platform-contentprovider", "setCurrSourceToContentProvider  sourceIdx = " + sourceIdx);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(XBHContentProviderInfo.CURR_SOURCE_INDEX, sourceIdx);
        // The selection arguments are null because the provider fixes the row at _id 1 itself.
        resolver.update(CUSTOM_CURR_SOURCE_IDX_URI, values, null, null);

        // sync is run after the update so that buffered filesystem writes holding the new value
        // are flushed to storage.
        runSystemCmd("sync");
    }

    public static int getCurrSourceFromContentProvider(Context context) {
        int res;
        Log.d("platform-contentprovider", "getCurrSourceFromContentProvider  ");
        ContentResolver resolver = context.getContentResolver();
        // The table URI is used because the provider's query accepts only code 1; the subpath URIs
        // would throw IllegalArgumentException.
        Cursor cursor = resolver.query(CUSTOM_ALL_URI, null, null, null, null);
        // -1 marks an empty table. createTable seeds row 1 with index 0, so a present row reads 0
        // until a setter changes it.
        if (cursor.moveToFirst()) {
            res = cursor.getInt(cursor.getColumnIndex(XBHContentProviderInfo.CURR_SOURCE_INDEX));
        } else {
            cursor.close();
            return -1;
        }
        Log.d("platform-contentprovider", "getCurrSourceFromContentProvider  res = " + res);

        cursor.close();
        return res;
    }

    public static void setBootSourceToContentProvider(Context context, int sourceIdx) {
        Log.d("platform-contentprovider", "setBootSourceToContentProvider  sourceIdx = " + sourceIdx);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(XBHContentProviderInfo.BOOT_SOURCE_INDEX, sourceIdx);
        resolver.update(CUSTOM_BOOT_SOURCE_IDX_URI, values, null, null);

        runSystemCmd("sync");
    }

    public static int getBootSourceFromContentProvider(Context context) {
        int res;
        Log.d("platform-contentprovider", "getBootSourceFromContentProvider  ");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CUSTOM_ALL_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            res = cursor.getInt(cursor.getColumnIndex(XBHContentProviderInfo.BOOT_SOURCE_INDEX));
        } else {
            cursor.close();
            return -1;
        }
        Log.d("platform-contentprovider", "getBootSourceFromContentProvider  res = " + res);

        cursor.close();
        return res;
    }

    public static void setSntpServiceOnOffToContentProvider(Context context, boolean enable) {
        Log.d("platform-contentprovider", "setCurrSourceToContentProvider  enable " + enable);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The flag is stored as 1 or 0 in an Integer column.
        int enable_boardcast = 0;
        if (enable)
            enable_boardcast = 1;
        values.put(XBHContentProviderInfo.SNTP_SERVICE_ENABLE, enable_boardcast);
        resolver.update(CUSTOM_SNTP_SERVICE_ONOFF_URI, values, null, null);

        runSystemCmd("sync");
    }

    public static boolean getSntpServiceOnOffFromContentProvider(Context context) {
        int res;
        Log.d("platform-contentprovider", "getSntpServiceOnOffFromContentProvider  ");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CUSTOM_ALL_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            res = cursor.getInt(cursor.getColumnIndex(XBHContentProviderInfo.SNTP_SERVICE_ENABLE));
        } else {
            cursor.close();
            return false;
        }
        Log.d("platform-contentprovider", "getSntpServiceOnOffFromContentProvider  res = " + res);

        cursor.close();
        // Only a stored 1 counts as enabled. Any other value, such as 2, reads as false, and so
        // does an empty table.
        if (1 == res)
            return true;
        else
            return false;
    }
}
