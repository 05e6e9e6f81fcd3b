/*
 * Abstract HandlerThread base that only passes the thread name to its parent.
 */
package xbh.com.standard.autobacklight_support.base;

import android.os.HandlerThread;

public abstract class BaseThread extends HandlerThread {
    private static final String TAG = "BaseThread";


    public BaseThread(String name) {
        super(name);
    }

}
