/*
 * Runs a full-screen aging display. The background steps through the image list once an hour, and
 * an elapsed-minutes counter is shown in a SmoothView and stored in a persistent system property
 * after every update, so a new activity continues from the stored count. Two main-thread handlers
 * drive this: standByHandle reposts mChangeTask and timerHandler reposts mAgingTimerTask, and
 * onDestroy stops both through flags. setBurnInModeState switches the factory aging mode, the
 * middleware mute at index 0 and the sys.power.passtouser property together. It is turned on in
 * onCreate and turned off when the finish broadcast arrives, or when the power key comes from the
 * device named by KEY_PAD, which also injects a power key press.
 */
package com.talrarex.middleware.system;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.R;

import xbh.com.standard.common.LogUtils;

public class AgingActivity extends Activity {
	private RelativeLayout mAgingBackground = null;
	private SmoothView agingtime = null;
	private String TAG = "AgingActivity";
	private boolean exitAgingTimerTask = false;
	private boolean exitShutdownTask = false;
	private static final int SWITCH_COLOR_TIME = 3600000;
	/**
	 * Read once when the class loads; onCreate reads the property again, so each new activity
	 * starts from the stored minute count.
	 */
	private static int aging_timer = SystemProperties.getInt(
			"persist.sys.lango.agingtime", 0);
	private static final String BROADCAST_FINISH_ACTION = "com.android.lango.killAgingActivity";
	private final int[] ImageReses = { R.mipmap.aging_black1,
			R.mipmap.aging_black2, R.mipmap.aging_black3, R.mipmap.aging_black4,
			R.mipmap.aging_black5, R.mipmap.aging_black6, R.mipmap.aging_black7,
			R.mipmap.aging_black8, R.mipmap.aging_black9,
			R.mipmap.aging_black10, R.mipmap.aging_black11,
			R.mipmap.aging_black12, R.mipmap.aging_blue1, R.mipmap.aging_blue2,
			R.mipmap.aging_blue3, R.mipmap.aging_blue4, R.mipmap.aging_blue5,
			R.mipmap.aging_blue6, R.mipmap.aging_blue7, R.mipmap.aging_blue8,
			R.mipmap.aging_blue9, R.mipmap.aging_blue10,
			R.mipmap.aging_blue11, R.mipmap.aging_blue12,
			R.mipmap.aging_green1, R.mipmap.aging_green2,
			R.mipmap.aging_green3, R.mipmap.aging_green4,
			R.mipmap.aging_green5, R.mipmap.aging_green6,
			R.mipmap.aging_green7, R.mipmap.aging_green8,
			R.mipmap.aging_green9, R.mipmap.aging_green10,
			R.mipmap.aging_green11, R.mipmap.aging_green12, R.mipmap.aging_red1,
			R.mipmap.aging_red2, R.mipmap.aging_red3, R.mipmap.aging_red4,
			R.mipmap.aging_red5, R.mipmap.aging_red6, R.mipmap.aging_red7,
			R.mipmap.aging_red8, R.mipmap.aging_red9, R.mipmap.aging_red10,
			R.mipmap.aging_red11, R.mipmap.aging_red12,
			R.mipmap.aging_color_bar, R.mipmap.aging_grey_fade,
			R.mipmap.aging_grey_scale, R.mipmap.aging_yellow1,
			R.mipmap.aging_yellow2, R.mipmap.aging_yellow3,
			R.mipmap.aging_yellow4, R.mipmap.aging_yellow5,
			R.mipmap.aging_yellow6, R.mipmap.aging_yellow7,
			R.mipmap.aging_yellow8, R.mipmap.aging_yellow9,
			R.mipmap.aging_yellow10, R.mipmap.aging_yellow11,
			R.mipmap.aging_yellow12 };
	private static int index = 0;
	/**
	 * Static, so the position in the image list survives a recreated activity within the same
	 * process; it points at the image after the one shown.
	 */
	private static int imgIndex = 0;
	private static final String KEY_PAD = "Hi Keypad";
	private static final int UNIT = 1000 * 60;
	private Handler standByHandle = new Handler();
	/**
	 * Reposts itself every hour until onDestroy sets exitShutdownTask.
	 */
	private Runnable mChangeTask = new Runnable() {
		@Override
		public void run() {
			if (!exitShutdownTask) {
				changeBackground();
				standByHandle
						.postDelayed(mChangeTask, SWITCH_COLOR_TIME);
			}
		}
	};

	/**
	 * Message 1 is sent by mAgingTimerTask and redraws the counter on the main thread.
	 */
	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showTime(aging_timer);
				break;
			}
			return false;
		}
	};
	private Handler timerHandler = new Handler(mCallback);
	private Runnable mAgingTimerTask = new Runnable() {

		@Override
		public void run() {
			if (!exitAgingTimerTask) {
				aging_timer++;
				// Past Integer.MAX_VALUE the increment wraps to a negative number, so the counter
				// restarts at 1 instead of showing a negative time.
				if (aging_timer < 0) {
					aging_timer = 1;
				}
				// onDestroy only sets exitAgingTimerTask, so a tick that is already queued still
				// runs once and then ends without reposting.
				timerHandler.postDelayed(mAgingTimerTask, UNIT);
				timerHandler.sendEmptyMessage(1);
			}
		}
	};
    private BroadcastReceiver ExitAgingModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG,"receive killaging");
            if (BROADCAST_FINISH_ACTION.equals(action)) {
                setBurnInModeState(false);
                finish();
            }
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aging_activity_layout);
		// The first increment happens one minute after creation; until then the stored count is
		// shown.
		timerHandler
				.postDelayed(mAgingTimerTask, UNIT);
		mAgingBackground = (RelativeLayout) findViewById(R.id.aging_background_layout);
		agingtime = (SmoothView) findViewById(R.id.agingtime);
		aging_timer = SystemProperties.getInt("persist.sys.lango.agingtime",
				0);
		showTime(aging_timer);
		changeBackground();
		setBurnInModeState(true);
		// Any pending change task is removed first, so the hourly task is never queued twice.
		standByHandle.removeCallbacks(mChangeTask);
		standByHandle.postDelayed(mChangeTask, SWITCH_COLOR_TIME);
		registerAction();
	}

	/** change background color */
	private void changeBackground() {
		// With the 63 images listed, an imgIndex of 63 wraps to 0, so image 0 is shown and
		// imgIndex becomes 1.
		if (imgIndex >= ImageReses.length) {
			imgIndex = 0;
		}
		mAgingBackground.setBackgroundResource(ImageReses[imgIndex++]);
	}

	/**
	 * true steps back and false steps forward, wrapping at both ends. As in changeBackground(),
	 * imgIndex is left on the image after the one shown, so a step back goes two below it.
	 */
	private void changeBackground(boolean next) {
		if (next) {
			imgIndex -= 2;
		}

		if (imgIndex >= ImageReses.length) {
			imgIndex = 0;
		}

		// Example: with image 0 shown, imgIndex is 1; stepping back gives -1, which wraps to 62,
		// so the last image is shown and imgIndex becomes 63, which the next forward step wraps to
		// 0.
		if (imgIndex < 0) {
			imgIndex = ImageReses.length - 1;
		}
		mAgingBackground.setBackgroundResource(ImageReses[imgIndex++]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitAgingTimerTask = true;
		exitShutdownTask = true;
		unregisterReceiver(ExitAgingModeReceiver);
		if (mChangeTask != null) {
			standByHandle.removeCallbacks(mChangeTask);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d(TAG, "event.getDevice().getName() = " + event.getDevice().getName() +
				" keycode = " + keyCode);
		// Only the power key from the keypad device exits; a power key from any other device is
		// ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_POWER:
			String name = event.getDevice().getName();
			if (name.equals(KEY_PAD)) {
				exitAging();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			changeBackground(true);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			changeBackground(false);
		default:
			break;
		}
		// Every key is reported as handled, so keys such as back do not close the activity.
		return true;
	}

	/**
	 * @param timer
	 *            elapsed aging time in minutes; shown as hours and minutes,
	 *            with a day part added once it reaches a day. The value is
	 *            also saved to the aging time property.
	 */
	private void showTime(int timer) {
		// Example: 1565 minutes gives 5 minutes and 26 hours, which split into 1 day and 2 hours,
		// shown as 1, the day text, 02, the hour text, 05 and the minute text.
		int mini = timer % 60;
		int hour = timer / 60;
		int day = (hour / 24);
		hour = hour % 24;
		String result = null;
		Resources resource = getResources();
		String sHour = null;
		String sMinu = null;
		if (hour < 10) {
			sHour = "0" + Integer.toString(hour);
		} else {
			sHour = Integer.toString(hour);
		}

		if (mini < 10) {
			sMinu = "0" + Integer.toString(mini);
		} else {
			sMinu = Integer.toString(mini);
		}
		if (day > 0) {
			result = Integer.toString(day) + resource.getString(R.string.day_text)
					+ sHour + resource.getString(R.string.hour_text)
					+ sMinu + resource.getString(R.string.minute_text);
			agingtime.setText(result);
		} else {
			result = sHour + resource.getString(R.string.hour_text) + sMinu
					+ resource.getString(R.string.minute_text);
			agingtime.setText(result);
		}
        // Written on every call, once a minute, so the count survives a restart of the activity or
        // the device.
        SystemProperties.set("persist.sys.lango.agingtime", Integer.toString(timer));
	}

	public void registerAction() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_FINISH_ACTION);
		registerReceiver(ExitAgingModeReceiver, filter);
	}
    private void exitAging() {
        LogUtils.d(TAG,"========exitAging=========");
        // exit aging mode
        setBurnInModeState(false);
        finish();
        // The key is injected on a separate thread after finish(), since
        // Instrumentation.sendKeyDownUpSync refuses to run on the main application thread.
        sendKeyEvent(KeyEvent.KEYCODE_POWER);
    }

    private void sendKeyEvent(final int keyCode) {
        LogUtils.d(TAG, "-----------Only in ATV do power off.------------");
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    LogUtils.e("Exception when setOffTime", e.toString());
                }
            }
        }.start();
    }
	public boolean setBurnInModeState(boolean enable) {
		if(!enable){
        	// Leaving aging mode resets the stored minutes to 0, so the next aging run counts from
        	// zero.
        	SystemProperties.set("persist.sys.lango.agingtime", "0");
		}
        HitvManager.getInstance().getFactory().enableAgingMode(enable);
        // setMute(0, enable) mutes while aging mode is on and unmutes when it is turned off; the
        // method returns true whatever the middleware calls do.
        HitvManager.getInstance().getAudio().setMute(0, enable);
        SystemProperties.set("sys.power.passtouser", enable ? "true" : "false");
		return true;
	}
}
