/*
 * Implements ScreenCaptureInterface in two layers. The plain methods only post messages with codes
 * 0, 5 and 1 to PlatformInterface.handler. The _UI methods create a GlobalScreenshot or
 * LocalScreenshotNew on first use and start the capture. The static flags isCapturing and
 * isLocalCapturing stop a second capture of the same kind from starting while one is running;
 * LocalScreenshot clears isLocalCapturing when its overlay closes. The clear methods delete
 * screenshot files recursively.
 */
package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.ScreenCaptureInterface;

import java.io.File;

public class ScreenCaptureImpl  implements ScreenCaptureInterface {
    private static final String DEF_SCREEN_SHOT_PATH = "/mnt/sdcard/Pictures";
    /**
     * Public and static so other classes can clear them. The no-argument global capture sets
     * isCapturing here and never clears it in this class.
     */
    public static  boolean isCapturing = false;
    public static  boolean isLocalCapturing = false;
    private String TAG;
    private Context mContext;
    private GlobalScreenshot mScreenshot;
    private LocalScreenshotNew mScreenshotLocal;

    public ScreenCaptureImpl(Context context) {
        TAG = "HisiScreenCap";
        mContext = context;
    }

    @Override
    public void screenCaptureGlobal() {
        Message msg = Message.obtain();
        msg.what = 0;
        PlatformInterface.handler.sendMessage(msg);
    }

    @Override
    public void screenCaptureGlobal(String savePath, String fileName) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        // The receiving handler must read these Bundle keys to get the target path.
        data.putString("savePath", savePath);
        data.putString("fileName", fileName);
        msg.setData(data);
        msg.what = 5;
        PlatformInterface.handler.sendMessage(msg);
    }

    @Override
    public void screenCaptureLocal() {
        Message msg = Message.obtain();
        msg.what = 1;
        PlatformInterface.handler.sendMessage(msg);
    }

    @Override
    public void screenCaptureGlobal_UI() {

        if(!isCapturing) {
            if(null == mScreenshot) {
                mScreenshot = new GlobalScreenshot(mContext);
            }
            isCapturing = true;
            mScreenshot.takeScreenshot(false, false);
        }
    }

    @Override
    public void screenCaptureGlobal_UI(String savePath, String fileName) {
        if(!isCapturing) {
            if(null == mScreenshot) {
                mScreenshot = new GlobalScreenshot(mContext);
            }
            isCapturing = true;
            // This capture runs synchronously, so the flag is cleared as soon as it returns.
            mScreenshot.getScreenCapBitmap(savePath, fileName);
            isCapturing = false;
        }
    }

    @Override
    public void screenCaptureLocal_UI() {
        if(!isLocalCapturing) {
            if(null == mScreenshotLocal) {
                mScreenshotLocal = new LocalScreenshotNew(mContext);
            }
            isLocalCapturing = true;
            mScreenshotLocal.takeScreenshot();
        }
    }

    @Override
    public void clearScreenShot() {
        File file = new File(DEF_SCREEN_SHOT_PATH);
        delScreenShot(file);
    }

    @Override
    public void clearScreenShot(String path) {
        File file = new File(path);
        delScreenShot(file);
    }

    /**
     * Deletes files at any depth. A directory is deleted only if it is empty or cannot be listed;
     * a non-empty one loses its contents but is itself kept. Example: Pictures holding a.png and
     * an empty sub/ ends with a.png and sub removed and Pictures kept. A missing path does
     * nothing.
     */
    private void delScreenShot(File file) {
        if (file.exists()) {
            // file exists, delete file
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File sub_file : files) {
                        delScreenShot(sub_file);
                    }
                } else {
                    file.delete();
                }
            }
        }
    }
}
