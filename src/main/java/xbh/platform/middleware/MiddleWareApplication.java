/*
 * Application entry point that keeps the application context in a static field and registers a
 * NoCrash handler that logs each uncaught exception with its thread under the AndroidRuntime tag.
 */
package xbh.platform.middleware;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import xbh.platform.middleware.utils.NoCrash;

public class MiddleWareApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        NoCrash.install(this, new NoCrash.ExceptionHandler() {

            @Override
            public void handlerException(Thread t, Throwable e) {
                // Any failure while logging is caught here, so the handler itself never throws.
                try {
                    Log.e("AndroidRuntime", "======== start exception thread: " + t
                            + " ======== ", e);
                    e.printStackTrace();
                    Log.e("AndroidRuntime", "======== end exception : ======== ", e);
                }catch (Throwable err){
                    err.printStackTrace();
                }
            }
        });
    }
}
