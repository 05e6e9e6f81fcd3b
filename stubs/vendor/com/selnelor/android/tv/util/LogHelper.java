// Stand-in for the TV chip SDK (absent here): the TV service's logging helper.
package com.selnelor.android.tv.util;

import android.util.Log;

public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
