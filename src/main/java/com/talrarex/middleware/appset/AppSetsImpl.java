/*
 * App-management helpers. staticInstallApp runs "pm install" for an APK path on a new thread.
 * killRunningApp force-stops a package through an ActivityManager fetched on first use. The
 * private array form of runSystemCmd drains the child's output and waits for it to exit; the
 * public string form only starts the command.
 */
package com.talrarex.middleware.appset;

import android.app.ActivityManager;
import android.content.Context;

import com.talrarex.platform.api.middleware_interface.AppSetsInterface;

import java.io.IOException;

public class AppSetsImpl implements AppSetsInterface{

    private Context mContext;
    private ActivityManager mAm;

    public AppSetsImpl(Context context){
        mContext = context;
    }
    
    /**
     * Filename: staticInstallApp
     * Description: 调用此方法，可以静默安装APK文件
     * @param appPath APK文件地址
     */
    @Override
    public void staticInstallApp(final String appPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -r replaces an installed package and -d allows a lower version code.
                runSystemCmd(new String[] {"pm", "install", "-r", "-d", appPath});
            }
        }).start();
    }
    /**
     * Filename: killRunningApp
     * Description: 调用此方法，可以强制关闭app
     * @param packageName
     */
    @Override
    public void killRunningApp(String packageName) {
        // The service is looked up once and cached for later calls.
        if (mAm == null) {
            mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        }
        mAm.forceStopPackage(packageName);
    }

    public void runSystemCmd(String cmd) {
        try {
            Runtime runtime = Runtime.getRuntime();
            // Runtime.exec splits the string on whitespace, does not wait for the command or read
            // its output, and reports only a launch failure, through IOException.
            runtime.exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void runSystemCmd(String[] cmdArray) {
        Process process = null;
        try {
            // Merging stderr into stdout lets a single read loop drain both streams.
            process = new ProcessBuilder(cmdArray).redirectErrorStream(true).start();
            // Closing stdin gives the child an immediate end of input.
            process.getOutputStream().close();
            byte[] buf = new byte[1024];
            while (process.getInputStream().read(buf) != -1) {
                // discard output so the child never blocks on a full pipe
            }
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                // Runs on every path, so the child is ended even if reading or waiting fails.
                process.destroy();
            }
        }
    }
}
