package xbh.platform.middleware.utils;

import android.app.Application;
import android.os.Looper;

/**
 * Catches the exceptions that no thread handles, so that they go to the app's handler instead of
 * ending the process. On the main thread, whose loop the exception ended, the handler runs the
 * loop again, so the app goes on answering.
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
                while (Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        Looper.loop();
                    } catch (Throwable err) {
                        handler.handlerException(t, err);
                    }
                }
            }
        });
    }
}
