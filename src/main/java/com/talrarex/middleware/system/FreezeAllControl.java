/*
 * Freezes the whole display behind a full-screen overlay showing a screenshot, and lifts the
 * freeze again. setFreezeAllMode only queues a delayed message: 1000 ms before freezing, 100 ms
 * before unfreezing. The handler then calls showScreenCap or dismissScreenCap, which switch
 * HitvManager's picture freeze on or off and add or remove the ImageView window. isFreezed changes
 * only when a message runs, so getFreezeAllMode reports the applied state, not a pending request.
 */
package com.talrarex.middleware.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnelor.android.tv.util.LogHelper;
import com.selnelor.android.tvapi.HitvManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FreezeAllControl {

    private static final String TAG = "platform-freeze";
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mFactoryLayoutParams = null;
    private Context mContext;
    private ImageView screenCapView = null;
    private boolean isFreezed = false;
    private  final static int MSG_ENABLE_FREEZE = 1;
    private  final static int MSG_DISABLE_FREEZE = 2;
    public FreezeAllControl(Context context){
        mContext = context;
        // "window" is the value of Context.WINDOW_SERVICE.
        mWindowManager = ( WindowManager ) mContext.getSystemService("window");

        mFactoryLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // The three-argument constructor leaves width and height at MATCH_PARENT, so the overlay
        // covers the screen from the top-left gravity set below.
        mFactoryLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        mFactoryLayoutParams.gravity = Gravity.START | Gravity.TOP;
        // On Android O and later the window type is switched to TYPE_SYSTEM_DIALOG. On older
        // releases the TYPE_PHONE passed to the constructor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFactoryLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        } else {
            mFactoryLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // One ImageView is reused for every freeze. It is added and removed with each cycle, so it
        // must not be added twice; the isFreezed guards in show and dismiss prevent that.
        screenCapView = new ImageView(context);

    }


    /**
     * Returns true only when a new message was queued. Example: with isFreezed false, enable(true)
     * posts MSG_ENABLE_FREEZE and returns true, and a repeat call within that second returns
     * false. Calling enable(false) while that enable is pending also returns false, because
     * isFreezed is still false, so the freeze still happens after the delay.
     */
    public boolean setFreezeAllMode(boolean enable){
        if(isFreezed != enable){
            if(enable){
                if(!delayHandler.hasMessages(MSG_ENABLE_FREEZE)){
                    LogHelper.d(TAG, "setFreezeAllMode enable");
                    delayHandler.sendEmptyMessageDelayed(MSG_ENABLE_FREEZE,1000);
                    return true;
                }
            }else{
                if(!delayHandler.hasMessages(MSG_DISABLE_FREEZE)){
                    LogHelper.d(TAG, "setFreezeAllMode disable");
                    delayHandler.sendEmptyMessageDelayed(MSG_DISABLE_FREEZE,100);
                    return true;
                }
            }
        }


        return false;
    }

    public boolean getFreezeAllMode(){
        return isFreezed;
    }

    /**
     * The flag is set before any work, so a second enable message that slips through does nothing.
     * The hardware freeze is turned on before the screenshot is taken. A null bitmap from a failed
     * capture still adds an empty overlay.
     */
    private void showScreenCap(){
        if(!isFreezed){
            isFreezed = true;
            LogHelper.d(TAG,"showScreenCap()");
            HitvManager.getInstance().getPicture().enableFreeze(true);
            if(screenCapView != null){
                screenCapView.setImageBitmap(get2KScreenCapture());
            }
            mWindowManager.addView(screenCapView,mFactoryLayoutParams);
        }
    }

    private void dismissScreenCap(){
        if(isFreezed){
            isFreezed = false;
            LogHelper.d(TAG,"dismissScreenCap()");
            HitvManager.getInstance().getPicture().enableFreeze(false);
            mWindowManager.removeView(screenCapView);
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper. Both show and dismiss run on it.
     */
    private Handler delayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ENABLE_FREEZE:
                    showScreenCap();
                    break;
                case MSG_DISABLE_FREEZE:
                    dismissScreenCap();
                    break;
            }
        }
    };

    /**
     * Writes a PNG through the /sdcard path and reads it back from /storage/emulated/0. Returns
     * null when the file is missing, or when decodeStream cannot decode it.
     */
    private Bitmap get2KScreenCapture() {
        Bitmap bitmap = null;
        executeCommand("screencap -p /sdcard/Pictures/screencap.png");

        File f = new File("/storage/emulated/0/Pictures/screencap.png");
        if (!f.exists()) {
            return null;
        }
        LogHelper.d(TAG,"get2KScreenCapture()");
        try (FileInputStream in = new FileInputStream("/storage/emulated/0/Pictures/screencap.png")) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    private Bitmap get4KScreenCapture(){
        Bitmap bitmap = null;
        String result = executeCommand("su;cd /data/local/tmp/;sample_snap");
        Log.d(TAG, "get4KScreenCapture command result [ \n "+result+" \n ]");
        File f = new File("/data/local/tmp/snap3840-2160-0.bmp");
        if (!f.exists()) {
            Log.d(TAG, "get4KScreenCapture failed,it's null");
            return null;
        }

        executeCommand("chmod 777 /data/local/tmp/snap3840-2160-0.bmp");
        String imagePath = f.getAbsolutePath();
        try (FileInputStream in = new FileInputStream(imagePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sends "su" through one shell call, then runs the command through the result-returning call
     * and passes on its output.
     */
    private String executeCommand(String command){
        HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("su");
        String result = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res(command);
        return result;
    }
}
