/*
 * Shows a full-screen overlay that holds a still image of the screen, lets the user pick a region
 * on it, and saves that region as a PNG. takeScreenshot runs an external command that writes a
 * bitmap file to external storage, decodes that file into mBitmapCache, hands it to
 * LocalScreenshotImageView and adds the overlay through the window manager. The cancel and OK
 * buttons share one listener, and both first remove the overlay and recycle the cached bitmap.
 * Cancel then deletes the temporary file. OK decodes the file again, crops it to the view's
 * capture rectangle, writes it into a screenshots folder and deletes the file after a successful
 * save. Both paths clear ScreenCaptureImpl.isLocalCapturing so that another capture can start.
 */
package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.R;
import com.talrarex.middleware.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalScreenshot {
    private static int screenShotStatus = 0;

    private String TAG;

    private Context mContext;
    private WindowManager mWindowManager;
    private View mLocalScreenshotLayout;
    private LocalScreenshotImageView mLocalScreenshotView;
    private LinearLayout mBTLayout;
    private Button mLocalScreenshotCancelBt;
    private Button mLocalScreenshotOkBt;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private File localScreenshotsFile;

    /**
     * Bitmap currently shown in the overlay; kept so the button handler can recycle it once the
     * overlay has been removed.
     */
    private Bitmap mBitmapCache = null;

    /**
     * Inflates the overlay once, and every capture reuses the same view and window params, so only
     * one overlay can be on screen per instance.
     */
    public LocalScreenshot(Context context) {
        TAG = "LocalScreenshot";
        mContext = context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLocalScreenshotLayout = inflate.inflate(R.layout.local_screenshot, null);
        mBTLayout = (LinearLayout) mLocalScreenshotLayout.findViewById(R.id.bt_layout);
        mLocalScreenshotView = (LocalScreenshotImageView) mLocalScreenshotLayout.findViewById(R.id.local_screenshot);
        // Each time the image view draws, it reports where the button bar should sit, and the
        // bar's layout params are replaced so the buttons follow the selection.
        mLocalScreenshotView.setInterfaceLocalScreenshotBtOnDraw(new LocalScreenshotImageView.LocalScreenshotBtOnDraw() {
            @Override
            public void onDarwBt(FrameLayout.LayoutParams layoutParams) {
                mBTLayout.setLayoutParams(layoutParams);
            }
        });
        mLocalScreenshotCancelBt = (Button) mLocalScreenshotLayout.findViewById(R.id.canel_bt);
        // Both buttons get a listener of the same class; onClick tells them apart by view id.
        mLocalScreenshotCancelBt.setOnClickListener(new processLocalScreenshotBt());
        mLocalScreenshotOkBt = (Button) mLocalScreenshotLayout.findViewById(R.id.ok_bt);
        mLocalScreenshotOkBt.setOnClickListener(new processLocalScreenshotBt());
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = 0;
        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWindowLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking input focus, while the view still
        // receives touches, because the window covers the whole screen.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLocalScreenshotLayout.setLayoutParams(mWindowLayoutParams);
        // "window" is the value of Context.WINDOW_SERVICE.
        mWindowManager = (WindowManager) context.getSystemService("window");
    }

    /**
     * The same layout view is added on every call, so a button click must remove it before this
     * runs again.
     */
    void takeScreenshot() {
        mLocalScreenshotView.setImageBitmap(getScreenCapBitmap());
        mWindowManager.addView(mLocalScreenshotLayout, mWindowLayoutParams);
    }

    /**
     * Blocks the calling thread until the external command exits, then reads its output file.
     * Errors are only printed. If the file cannot be opened, the previous cache value is returned,
     * which is null after either button has run. decodeStream returns null for data it cannot
     * decode.
     */
    private Bitmap getScreenCapBitmap() {
        try {
            Process process = Runtime.getRuntime().exec("sample_snap 100");
            // Waiting for the process is what makes the file complete before it is read.
            process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/Pictures/xbhfreeze.bmp");
            mBitmapCache = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mBitmapCache;
    }

    /**
     * Used from finally blocks to cover error paths; closing a stream that is already closed has
     * no effect, so the explicit closes in the OK path do not clash with it.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class processLocalScreenshotBt implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.canel_bt) {
                // The overlay is removed, and the view's bitmap cleared, before recycling, so the
                // view never draws a recycled bitmap.
                mWindowManager.removeViewImmediate(mLocalScreenshotLayout);
                mLocalScreenshotView.setImageBitmap(null);
                if (mBitmapCache != null) {
                    mBitmapCache.recycle();
                }
                mBitmapCache = null;
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/xbhfreeze.bmp");
                file.delete();
                ScreenCaptureImpl.isLocalCapturing = false;
                return;
            }
            if (view.getId() == R.id.ok_bt) {
                mWindowManager.removeViewImmediate(mLocalScreenshotLayout);
                mLocalScreenshotView.setImageBitmap(null);
                if (mBitmapCache != null) {
                    mBitmapCache.recycle();
                }
                mBitmapCache = null;
                FileInputStream fis = null;
                FileOutputStream out = null;
                try {
                    fis = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/Pictures/xbhfreeze.bmp");
                    // The file is decoded again because mBitmapCache was just recycled.
                    Bitmap tempBitmap = BitmapFactory.decodeStream(fis);
                    // The capture rectangle is in the image view's coordinates and is used
                    // unchanged as pixel coordinates in the full bitmap, so it must lie inside the
                    // bitmap; otherwise createBitmap throws. Example: a rectangle
                    // (636,324)-(1284,756) gives a 648x432 crop.
                    Bitmap bmp = Bitmap.createBitmap(tempBitmap, mLocalScreenshotView.getCaptureRect().left, mLocalScreenshotView.getCaptureRect().top, mLocalScreenshotView.getCaptureRect().width(), mLocalScreenshotView.getCaptureRect().height(), null, false);
                    tempBitmap.recycle();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // The folder name comes from a string resource and sits under the external
                    // storage root; it is created on first save.
                    File SCREENSHOTS_DIR = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + mContext.getString(R.string.screenshots));
                    if (null != SCREENSHOTS_DIR) {
                        if (!SCREENSHOTS_DIR.exists()) {
                            SCREENSHOTS_DIR.mkdirs();
                        }
                    }
                    // Each file is named after the current formatted time.
                    localScreenshotsFile = new File(SCREENSHOTS_DIR.getAbsolutePath() + File.separator + PlatformUtil.getCurFormatTime() + ".png");
                    out = new FileOutputStream(localScreenshotsFile);
                    byte[] bb = baos.toByteArray();
                    out.write(bb);
                    out.flush();
                    out.close();
                    fis.close();
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures/xbhfreeze.bmp");
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    ScreenCaptureImpl.isLocalCapturing = false;
                    return;
                } finally {
                    closeQuietly(out);
                    closeQuietly(fis);
                }
                ScreenCaptureImpl.isLocalCapturing = false;
                // Swaps the storage-root prefix of the saved path for a display label from
                // resources, so the toast shows that label followed by the folder and the file
                // name.
                String str = localScreenshotsFile.getAbsolutePath().replace(Environment.getExternalStorageDirectory().getPath(), mContext.getResources().getString(R.string.build_in_memory));
                ToastUtil.getInstance().showShortToast(mContext, mContext.getResources().getString(R.string.save_to) + str);
                return;
            }
        }
    }
}
