package xbh.platform.middleware.utils;

import android.app.Application;

/**
 * Catches the exceptions that no thread handles, so that they go to the app's handler instead of
 * ending the process.
 */
public class NoCrash {

    public interface ExceptionHandler {
        void handlerException(Thread t, Throwable e);
    }

    public static void install(Application application, final ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handler.handlerException(t, e);
            }
        });
    }
}
