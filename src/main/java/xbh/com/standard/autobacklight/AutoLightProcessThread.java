/*
 * Runs one background polling thread that, once a second, lets LesControlBacklight set the
 * backlight from the light sensor while auto mode is on, and can report the raw sensor bytes to a
 * registered reporter. The instance is a lazily built singleton, and the thread exists only when
 * the device id given to the first getInstance call is positive. The auto flag is static and
 * volatile, so the polling thread sees changes made through setAutoBacklightEnable.
 */
package xbh.com.standard.autobacklight;

import com.talrarex.platform.api.middleware_interface.PlatformBeanInterace;
import com.talrarex.platform.api.middleware_interface.ReportBackLightValueInterface;

public class AutoLightProcessThread {
	private static final String TAG = "AutoLightProcessThread";

	private static AutoLightProcessThread autoLightProcessThread = null;
	private boolean isHaveLightDevicd;
	private static boolean isAutoLightThreadStarted;
	private LesControlBacklight mLcb;
        private static volatile boolean isAutoLight;
        private Thread thread;
        private ReportBackLightValueInterface reportBackLightValueInterface;

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The loop has no exit; an interrupt only ends the current one-second sleep early.
			while (true) {
        if(isAutoLight){
					if(mLcb != null) {
						mLcb.processBacklight();
					}
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Reporting runs whether or not auto mode is on; if the sensor never started,
				// readValue does nothing and the last stored bytes are sent.
				if (reportBackLightValueInterface != null && reportBackLightValueInterface
								.isNeedReportBackLightValue()) {
					if(mLcb != null) {
						mLcb.readValue();
					}
					reportBackLightValueInterface.reportBackLightValue(
							getBacklightIicData());
				}
			}
		}
	};

	private AutoLightProcessThread(int backLightDeviceId, PlatformBeanInterace bean) {
		isHaveLightDevicd = backLightDeviceId > 0;
		if (isHaveLightDevicd) {
			mLcb = new LesControlBacklight(backLightDeviceId, bean);
			if (thread == null) {
				thread = new Thread(runnable);
				thread.start();
				isAutoLightThreadStarted = true;
			}
		}
	}

	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static synchronized AutoLightProcessThread getInstance(int backLightDeviceId, PlatformBeanInterace bean) {
		if (autoLightProcessThread == null) {
			autoLightProcessThread = new AutoLightProcessThread(backLightDeviceId, bean);
		}
		return autoLightProcessThread;
	}

	public void setAutoBacklightEnable(boolean isAutoLight) {
		// Without a sensor the call is ignored, so the static flag stays false.
		if (isHaveLightDevicd) {
			mLcb.setAutoBacklightEnable(isAutoLight);
			this.isAutoLight = isAutoLight;
		}
	}

  public void setReportBackLightValueInterface(ReportBackLightValueInterface reportBackLightValueInterface) {
		this.reportBackLightValueInterface = reportBackLightValueInterface;
	}

	public int[] getBacklightIicData() {
		if (mLcb != null) {
			return mLcb.getIicData();
		}
		// Without a sensor a zeroed two-element pair is returned.
		return new int[2];
	}

        public static boolean getBackLightAuto(){
            return isAutoLight;
        }

	public static boolean isAutoBacklightProcessStarted() {
		return isAutoLightThreadStarted;
	}
}
