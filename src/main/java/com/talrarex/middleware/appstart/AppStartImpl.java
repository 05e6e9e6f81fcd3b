/*
 * Starts four services in other packages once the device has finished booting. The constructor
 * spawns a thread that polls the sys.boot_completed system property every 500 ms. When the
 * property reads 1, the thread posts message 9999 to mHandler and exits. The handler then starts
 * the wallpaper, floating ball, keyguard and navigation bar services in that order, each through
 * an explicit component intent whose failure is only logged.
 */
package com.talrarex.middleware.appstart;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.util.Slog;

public class AppStartImpl {
    private static final String TAG = "AppStartImpl";
    private final int BOOT_COMPLETE_START_SERVICE = 9999;
    private Context mContext;
    @SuppressLint({"HandlerLeak"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9999) {
                AppStartImpl.this.initWallpaperService();
                AppStartImpl.this.initBallService();
                AppStartImpl.this.initKeyguardService();
                AppStartImpl.this.initNaviSettingService();
            }
        }
    };

    public AppStartImpl(Context context) {
        this.mContext = context;
        // Wait for boot completion before starting the companion services.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // The default 0 makes an unset property count as not booted, so the loop
                        // keeps polling until it reads exactly 1.
                        if (SystemProperties.getInt("sys.boot_completed", 0) == 1) {
                            AppStartImpl.this.mHandler.sendEmptyMessage(9999);
                            Log.i("AppStartImpl", "middleware start service.");
                            return;
                        }
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interruption posts the start message without waiting for boot, and
                        // the loop then continues polling.
                        AppStartImpl.this.mHandler.sendEmptyMessage(9999);
                        Log.e("AppStartImpl", "middleware start service.");
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void initWallpaperService() {
        Intent intent = new Intent();
        // The intent names the target package and class directly, so the service is found by
        // component rather than by action.
        intent.setComponent(new ComponentName("com.talrarex.wallpaperservice", "com.talrarex.wallpaperservice.WallpaperService"));
        try {
            // Any exception from startService is caught and logged, so one failing start does not
            // stop the later starts in the handler.
            this.mContext.startService(intent);
        } catch (Exception e) {
            Slog.e("AppStartImpl", "Failure starting wallpaperservice", e);
        }
    }

    private void initBallService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.suspendedball", "com.talrarex.suspendedball.FloatService"));
        try {
            this.mContext.startService(intent);
        } catch (Exception e) {
            Slog.e("AppStartImpl", "Failure starting suspendedball", e);
        }
    }

    private void initKeyguardService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.KeyguardService"));
        try {
            this.mContext.startService(intent);
        } catch (Exception e) {
            Slog.e("AppStartImpl", "Failure starting KeyGuard", e);
        }
    }

    private void initNaviSettingService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.navisetting", "com.talrarex.navisetting.appstart.service.NavigationBarService"));
        try {
            this.mContext.startService(intent);
        } catch (Exception e) {
            Slog.e("AppStartImpl", "Failure starting KeyGuard", e);
        }
    }
}
