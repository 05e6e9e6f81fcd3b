/*
 * Shows a frozen still of the screen in an overlay window, lets the user pick a region of it, and
 * saves that region as a JPEG. takeScreenshot runs a root shell snapshot command and decodes the
 * resulting file into mBitmapCache. It then shows the bitmap in the image view, adds the overlay
 * and sets through-zoom zone 6. Button clicks reach ProcessLocalScreenShotBt. Cancel and Back call
 * dismiss. The fullscreen pair toggles the view's selection. Pick crops mBitmapCache, writes the
 * file and shows a toast whose click opens the image. ScreenCaptureImpl.isLocalCapturing is
 * cleared when the snapshot fails, on dismiss, and after a pick.
 */
package com.talrarex.middleware.screencapture;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.PlatformInterface;
import com.talrarex.middleware.PlatformUtil;
import com.talrarex.middleware.R;
import com.talrarex.middleware.screencapture.widget.IconToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import xbh.com.standard.utils.LogUtil;

/**
 * One instance owns one inflated overlay layout, which is reused by every takeScreenshot call.
 */
public class LocalScreenshotNew {

	private Context mContext;
	private View mLocalScreenshotLayout;
	private LinearLayout mBTLayout;
	private LocalScreenshotImageViewNew mLocalScreenshotView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowLayoutParams;
	/**
	 * Relative to the external storage root; doPick deletes this file, if present, after saving a
	 * pick.
	 */
	private final String LOCAL_SCREEN_SHOT_TMP_PATH = "/Pictures/xbhfreeze.png";
	private Bitmap bitmapCopy;
	/**
	 * Set by doPick to the last saved JPEG and read by doOpenFileManager only when the toast is
	 * clicked, so a later pick changes which file opens.
	 */
	private File localScreenshotsFile;

	public LocalScreenshotNew(Context context) {

		mContext = context;

		mLocalScreenshotLayout = LayoutInflater.from(context).inflate(R.layout.local_screenshot_new, null);
		mBTLayout = mLocalScreenshotLayout.findViewById(R.id.bt_layout);

		mLocalScreenshotView = mLocalScreenshotLayout.findViewById(R.id.local_screenshot);

		// The image view passes new FrameLayout params through this callback, and applying them
		// moves the button bar inside the overlay.
		mLocalScreenshotView.setInterfaceLocalScreenshotBtOnDraw(new LocalScreenshotImageViewNew.LocalScreenshotBtOnDraw() {
			@Override
			public void onDarwBt(FrameLayout.LayoutParams layoutParams) {
				mBTLayout.setLayoutParams(layoutParams);
			}
		});

		// Only direct Button children get a listener; each gets its own ProcessLocalScreenShotBt,
		// which picks the action by view id.
		for (int i = 0; i < mBTLayout.getChildCount(); i++) {
			View childView = mBTLayout.getChildAt(i);

			if (childView instanceof Button) {
				((Button) (childView)).setOnClickListener(new ProcessLocalScreenShotBt());
			}
		}

		mBtFullscreen = mBTLayout.findViewById(R.id.bt_fullscreen);
		mBtExitFullscreen = mBTLayout.findViewById(R.id.bt_exit_fullscreen);
		mBtPlace = mBTLayout.findViewById(R.id.bt_place);
		mBtCancel = mBTLayout.findViewById(R.id.bt_cancel);
		mBtPick = mBTLayout.findViewById(R.id.bt_pick);

		Drawable fullscreenDrawable = mContext.getResources().getDrawable(R.drawable.image_tool_fullscreen_selector);
		// setCompoundDrawables draws with the drawable's current bounds, so each icon is given a
		// 40x40 pixel box first or it would not show at its intended size.
		int len = 40;
		fullscreenDrawable.setBounds(0, 0, len, len);
		//设置图片在文字的哪个方向
		mBtFullscreen.setCompoundDrawables(null, fullscreenDrawable, null, null);

		Drawable exitFullscreenDrawable = mContext.getResources().getDrawable(R.drawable.image_tool_exit_fullscreen_selector);
		exitFullscreenDrawable.setBounds(0, 0, len, len);
		mBtExitFullscreen.setCompoundDrawables(null, exitFullscreenDrawable, null, null);

		Drawable cancelDrawable = mContext.getResources().getDrawable(R.drawable.image_tool_cancel_selector);
		cancelDrawable.setBounds(0, 0, len, len);
		mBtCancel.setCompoundDrawables(null, cancelDrawable, null, null);

		Drawable pickDrawable = mContext.getResources().getDrawable(R.drawable.image_tool_pick_selector);
		pickDrawable.setBounds(0, 0, len, len);
		mBtPick.setCompoundDrawables(null, pickDrawable, null, null);

		mWindowLayoutParams = new WindowManager.LayoutParams();
		mWindowLayoutParams.x = 0;
		mWindowLayoutParams.y = 0;
		mWindowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mWindowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mWindowLayoutParams.gravity = Gravity.START | Gravity.TOP;
		// No FLAG_NOT_FOCUSABLE is set, so the overlay can take focus and the key listener added
		// in takeScreenshot receives Back.
		mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mWindowLayoutParams.format = PixelFormat.RGBA_8888;
		mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		mLocalScreenshotLayout.setLayoutParams(mWindowLayoutParams);

		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Resets the bar to the non-fullscreen state before each capture; if no bitmap is obtained it
	 * clears the capturing flag and adds no window.
	 */
	void takeScreenshot() {
		LogUtil.i(TAG, "takeScreenshot");
		setFullScreenMode(false);
		refreshBtnText();
		Bitmap bm = getScreenCapBitmap();
		if (bm == null) {
			ScreenCaptureImpl.isLocalCapturing = false;
			return;
		}

		mLocalScreenshotView.setImageBitmap(bm);
		mWindowManager.addView(mLocalScreenshotLayout, mWindowLayoutParams);
		// The layout must be focusable in touch mode to hold focus, or its key listener gets no
		// events.
		mLocalScreenshotLayout.setFocusableInTouchMode(true);
		mLocalScreenshotLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Acting on key release means one Back press dismisses once; the down event
				// returns false and passes on.
				if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

					dismiss();
					return true;
				}

				return false;
			}
		});
		try {
			// The through-zoom id 6 must match the id passed to deleteThroughZoom in dismiss and
			// doPick. The zone takes 3840x2160 coordinates on every panel, so this is the whole screen.
			PlatformInterface.getInstance(mContext).getSerialPortImpl().setThroughZoom(6, 0, 0, 3840, 2160);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismiss() {
		if (mWindowManager != null && mLocalScreenshotView != null && mLocalScreenshotLayout != null) {
			mWindowManager.removeViewImmediate(mLocalScreenshotLayout);
			// Clearing the image before the cached bitmap is recycled below keeps the view from
			// drawing a recycled bitmap.
			mLocalScreenshotView.setImageBitmap(null);
		}

		if (mBitmapCache != null) {
			mBitmapCache.recycle();
			mBitmapCache = null;
		}

		ScreenCaptureImpl.isLocalCapturing = false;

		try {
			PlatformInterface.getInstance(mContext).getSerialPortImpl().deleteThroughZoom(6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Issues su and the command as two separate calls, then returns the command's result string
	 * after logging it.
	 */
	public String executeCommandWithRoot(String command) {


		HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("su");

		String result = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res(command);

		LogUtil.d(TAG, "executeCommandWithRoot result[" + result + "]");
		return result;
	}

	/**
	 * Built once at class load from the external storage path.
	 */
	private static final String SCREEN_CAPTURE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";

	/**
	 * File name of the snapshot written by sample_snap
	 */
	private static final String SCREEN_CAPTURE_NAME = "snap3840-2160-0.bmp";
	/**
	 * Full path of the snapshot written by sample_snap
	 */
	private static final String SCREEN_CAPTURE_PATH = SCREEN_CAPTURE_DIR + SCREEN_CAPTURE_NAME;
	private Bitmap mBitmapCache = null;
	private String TAG = "LocalScreenshot";

	private Bitmap getScreenCapBitmap() {
		// A single shell string switches to root, changes into SCREEN_CAPTURE_DIR and runs
		// sample_snap there, so the snapshot lands at SCREEN_CAPTURE_PATH.
		HitvManager.getInstance().getCusEx()
				.cus_set_extra_shellexcute("su;cd " + SCREEN_CAPTURE_DIR + ";" + "sample_snap");
		// Reset first so that a failed read returns null rather than an earlier capture.
		mBitmapCache = null;
		try {
			// If the snapshot file is missing, null is returned.
			FileInputStream fis = new FileInputStream(SCREEN_CAPTURE_PATH);
			try {
				// decodeStream returns null for data it cannot decode, which takeScreenshot treats
				// like a missing file.
				mBitmapCache = BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mBitmapCache;
	}

	private void doOpenFileManager() {

		Intent openFoldIntent = new Intent(Intent.ACTION_VIEW);
		// The saved JPEG is decoded and inserted into MediaStore, and the returned content URI is
		// what the viewer intent opens.
		Bitmap image = BitmapFactory.decodeFile(localScreenshotsFile.getAbsolutePath());
		String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),image, null, null);//save bitmap to album and return url

		openFoldIntent.setDataAndType(Uri.parse(url), "image/*");//browser image
		PackageManager pm = mContext.getPackageManager();

		// Checking resolveActivity first avoids the exception startActivity throws when no
		// activity can handle the intent.
		ResolveInfo resolveInfo = pm.resolveActivity(openFoldIntent, 0);
		if (resolveInfo != null) {
			mContext.startActivity(openFoldIntent);
		} else {
			Log.e(TAG, "activity { " + openFoldIntent + " } not found.");

		}

	}

	private Button mBtFullscreen;
	private Button mBtExitFullscreen;
	private Button mBtPlace;
	private Button mBtCancel;
	private Button mBtPick;

	/**
	 * Keeps exactly one of the fullscreen and exit-fullscreen buttons visible: true shows exit,
	 * false shows enter.
	 */
	private void setFullScreenMode(boolean flag) {
		if (flag) {
			mBtFullscreen.setVisibility(View.GONE);
			mBtExitFullscreen.setVisibility(View.VISIBLE);
		} else {
			mBtFullscreen.setVisibility(View.VISIBLE);
			mBtExitFullscreen.setVisibility(View.GONE);
		}
	}

	private void refreshBtnText() {
	}

	private class ProcessLocalScreenShotBt implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The ids are distinct, so at most one of these branches runs per click.
			if (v.getId() == R.id.bt_cancel) {
				doCancel();
			}

			if (v.getId() == R.id.bt_pick) {
				doPick();
			}

			if (v.getId() == R.id.bt_fullscreen) {
				doFullScreen();
			}

			if (v.getId() == R.id.bt_exit_fullscreen) {
				doExitFullScreen();
			}

		}

		private void doExitFullScreen() {
			mLocalScreenshotView.exitFullScreen();
			setFullScreenMode(false);
		}

		private void doFullScreen() {
			DisplayMetrics dm = new DisplayMetrics();
			// Real metrics give the full physical display size, including areas covered by system
			// bars.
			mWindowManager.getDefaultDisplay().getRealMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			mLocalScreenshotView.setFullScreenCapture(width, height);
			setFullScreenMode(true);
		}

		private void doPick() {

			try {

				// The overlay is removed before the file work so it is gone even if saving fails.
				mWindowManager.removeViewImmediate(mLocalScreenshotLayout);
				mLocalScreenshotView.setImageBitmap(null);

				// This is the same object as mBitmapCache, not a copy; the finally block recycles
				// it.
				bitmapCopy = mBitmapCache;

				Rect captureRect = mLocalScreenshotView.getCaptureRect();

				// Negative rect edges are clamped to 0. The width and height are cut so that rect
				// plus offset fits half the bitmap size, as the bitmap is cut at twice these; for
				// example, a bitmap width of 3840 with x = 1500 and a rect width of 1000 gives
				// w = 1920 - 1500 = 420.
				int x = captureRect.left < 0 ? 0 : captureRect.left;
				int y = captureRect.top < 0 ? 0 : captureRect.top;
				int w = captureRect.width() + x <= bitmapCopy.getWidth() / 2 ? captureRect.width() :
						bitmapCopy.getWidth() / 2 - x;
				int h = captureRect.height() + y <= bitmapCopy.getHeight() / 2 ? captureRect.height() :
						bitmapCopy.getHeight() / 2 - y;

				// the bitmap is cut at twice the capture rect coordinates
				Bitmap captureBitmap = Bitmap.createBitmap(bitmapCopy, 2 * x, 2 * y, 2 * w, 2 * h, null, false);

				ByteArrayOutputStream bArrayOutS = new ByteArrayOutputStream();
				if (null != captureBitmap) {
					// Quality 100 keeps the JPEG at its highest quality setting; the bytes stay in
					// memory until written below.
					captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bArrayOutS);
				}

				File imageDirecotry = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +
						mContext.getString(R.string.screenshots));

				// The screenshots directory is created on first use, below the external storage
				// root.
				if (!imageDirecotry.exists()) {
					imageDirecotry.mkdirs();
				}

				localScreenshotsFile = new File(imageDirecotry.getAbsolutePath() + File.separator +
						PlatformUtil.getCurFormatTime() + ".jpg");

				FileOutputStream fos = new FileOutputStream(localScreenshotsFile);
				try {
					fos.write(bArrayOutS.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}

				//freeze file clear
				String path2Local = Environment.getExternalStorageDirectory().getPath() + LOCAL_SCREEN_SHOT_TMP_PATH;
				File localScreenshotFile = new File(path2Local);

				if (localScreenshotFile.exists()) {
					localScreenshotFile.delete();
				}

				ScreenCaptureImpl.isLocalCapturing = false;

				if (localScreenshotsFile != null && localScreenshotsFile.exists()) {
					// The shown path swaps the storage root prefix for a readable label from
					// resources.
					String path = localScreenshotsFile.getAbsolutePath()
							.replace(Environment.getExternalStorageDirectory().getPath(), mContext.getResources()
									.getString(R.string.build_in_memory));

					String info = mContext.getString(R.string.save_to) + path;

					IconToast iconToast = new IconToast();
					iconToast.showLong(mContext, info, true, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							doOpenFileManager();
						}
					});
				} else {
					// no saved file: leave without clearing the zoom window
					return;
				}


			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException while writing, such as a full disk, clears the capturing flag
				// and shows the no-space toast.
				ScreenCaptureImpl.isLocalCapturing = false;
				IconToast iconToast = new IconToast();
				iconToast.showLong(mContext, mContext.getString(R.string.global_screen_shot_error_no_space), false, null);

			} finally {
				// The isRecycled check keeps a second recycle of the same bitmap from running.
				if (bitmapCopy != null && !bitmapCopy.isRecycled()) {
					bitmapCopy.recycle();
				}
			}

			// 停止局屏
			try {
				// Reached after a saved file is reported and after an IOException.
				PlatformInterface.getInstance(mContext).getSerialPortImpl().deleteThroughZoom(6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void doCancel() {
			// Cancel behaves exactly like the Back key.
			dismiss();
		}

	}


}
