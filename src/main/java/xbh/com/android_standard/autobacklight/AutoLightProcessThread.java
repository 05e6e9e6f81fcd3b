/*
 * Runs automatic backlight control on one shared background loop. Enabling it for a sensor device
 * creates a LesControlBacklight controller and, the first time only, starts a single worker
 * thread. The worker wakes every second. While enabled, it lets the controller adjust the
 * backlight and, if a listener is set, reports the latest raw sensor bytes. Disabling clears the
 * flag and drops the controller, and the thread keeps polling idly until enabled again.
 */
package xbh.com.android_standard.autobacklight;

import android.util.Log;

import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;
import com.talrarex.platform.api.middleware_interface.ReportBackLightValueInterface;

public class AutoLightProcessThread {

	private final static String TAG = "AutoLightProcessThread";

	private static AutoLightProcessThread autoLightProcessThread;

	private AutoLightProcessThread() {
		Log.i(TAG, "AutoLightProcessThread");
	}
	
	public synchronized static AutoLightProcessThread getInstance() {
		if(autoLightProcessThread == null)
			autoLightProcessThread = new AutoLightProcessThread();
		return autoLightProcessThread;
	}

	private LesControlBacklight mLcb;
	private Thread thread;
	private volatile boolean autoLightStart;
	private ReportBackLightValueInterface reportBackLightValueInterface;

	/**
	 * Device ids of zero or below are ignored. The controller is built once and reused, and
	 * repeated enabling never starts a second thread.
	 */
	public void setAutoBacklightEnable(int devId, boolean isEnable,
			PictureInterface pictureInterface,
			CusExIICInterface cusExIICInterface) {

		if (devId > 0) {
			if (mLcb == null) {
				mLcb = new LesControlBacklight(devId, pictureInterface,
						cusExIICInterface);
			}

			mLcb.setDevId(devId);
			mLcb.setAutoBacklightEnable(devId, isEnable);

			if (isEnable) {
				autoLightStart = true;
				if (null == thread) {
					thread = new Thread(runnable);
					thread.start();	
				}	
			} else {
				autoLightStart = false;
				mLcb = null;
			}
		}
	}

	public void setReportBackLightValueInterface(
			ReportBackLightValueInterface reportBackLightValueInterface) {
		this.reportBackLightValueInterface = reportBackLightValueInterface;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (true) {
				if (autoLightStart) {
					// The field is read once into a local, so a concurrent disable that nulls it
					// cannot cause a null dereference between the check and the call.
					LesControlBacklight lcb = mLcb;
					if( lcb != null) lcb.processBacklight();
					
					if (reportBackLightValueInterface != null) {
						reportBackLightValueInterface
								.reportBackLightValue(getBacklightIicData());
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public int[] getBacklightIicData() {
		int data[] = new int[2];
		LesControlBacklight lcb = mLcb;
		if (lcb != null)
			data = lcb.getIicData();
		return data;
	}
}
