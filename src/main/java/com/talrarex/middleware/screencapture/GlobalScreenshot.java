package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.system.SystemImpl;

import java.io.File;

/**
 * The global screen capture: the panel's screencap, run through the chip's shell, writes the whole screen as a
 * PNG file; ScreenCaptureImpl's capturing flag is cleared when it is done.
 */
public class GlobalScreenshot {
    private final Context mContext;

    public GlobalScreenshot(Context context) {
        mContext = context;
    }

    /** Captures the screen to Pictures/<time>.png on the external storage. */
    void takeScreenshot(boolean statusBarVisible, boolean navBarVisible) {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        getScreenCapBitmap(pictures.getPath(), PlatformUtil.getCurFormatTime() + ".png");
        ScreenCaptureImpl.isCapturing = false;
    }

    /** Captures the screen to savePath/fileName; returns the picture, or null when none was written. */
    Bitmap getScreenCapBitmap(String savePath, String fileName) {
        File file = new File(savePath, fileName);
        file.getParentFile().mkdirs();
        HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res(
                "screencap -p " + SystemImpl.quoteShellArg(file.getPath()));
        return BitmapFactory.decodeFile(file.getPath());
    }
}
