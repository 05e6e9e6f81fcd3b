/*
 * Finds which configured sensor is fitted, switches it through a read thread, and passes readings
 * on. The constructor builds an AutoBacklightThread and a LightSensorValueReadThread around the
 * model. It then parses the sensor config on a short-lived HandlerThread, where the first bean the
 * model reports present becomes mCurLightSensorBean and the read thread is asked to enable it.
 * Readings come back through onValueChangeCallback, which feeds the backlight thread first and
 * then the registered listeners. Until that parse finishes, calls that need the current bean
 * return false or 0.
 */
package xbh.com.standard.autobacklight_support.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.autobacklight_support.callback.LightSensorValueCallback;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;
import xbh.com.standard.autobacklight_support.parse.LightSensorConfigParse;
import xbh.com.standard.autobacklight_support.thread.AutoBacklightThread;
import xbh.com.standard.autobacklight_support.thread.LightSensorValueReadThread;
import xbh.com.standard.utils.LogUtil;

public class CheckLightSensorValueHelper implements LightSensorControl.HInterface, LightSensorValueCallback {

    private static final String TAG = "CheckLightSensorValueHelper";
    private final AutoBacklightThread mAutoBacklightThread;
    private final LightSensorValueReadThread mLightSensorValueReadThread;
    /**
     * Loops over these lists walk a snapshot, so listeners or the parse thread can change a list
     * during a loop without a ConcurrentModificationException.
     */
    private List<LightSensorValueCallback> mLightValueCallbackList = new CopyOnWriteArrayList<>();
    private List<LightSensorBean> mLightSensorBeanList = new CopyOnWriteArrayList<>();

    private LightSensorControl.ModelInterface mModelInterface;

    /**
     * Written on the parse thread and read by callers on other threads, so it is volatile to make
     * the detected bean visible to them.
     */
    private volatile LightSensorBean mCurLightSensorBean;

    public CheckLightSensorValueHelper(LightSensorControl.ModelInterface mI) {
        this.mModelInterface = mI;
        mAutoBacklightThread = new AutoBacklightThread(mModelInterface);
        // mCurLightSensorBean is still null at this point because the parse runs later. The
        // detected bean reaches the read thread only through the setLightSensorDeviceEnable call
        // made after parsing.
        mLightSensorValueReadThread = new LightSensorValueReadThread(mModelInterface,
                this,
                this.mCurLightSensorBean);
        parseConfigXml();
    }

    // Parses the sensor config on a one-shot background thread, then enables the detected sensor
    private void parseConfigXml() {
        HandlerThread thread = new HandlerThread("CheckLightSensorValueHelper");
        thread.start();
        // handleMessage runs on the new thread's looper, so parsing and detection stay off the
        // constructor's thread.
        Handler mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mLightSensorBeanList.addAll(LightSensorConfigParse.parseLightSensorConfigXml());
                // Stays null when no listed bean is reported present.
                mCurLightSensorBean = checkeCurrentLightSensor(mLightSensorBeanList);

                if (mLightSensorValueReadThread != null) {
                    mLightSensorValueReadThread.setLightSensorDeviceEnable(mCurLightSensorBean,true);
                }

                // Ends the looper after this single message so the thread finishes.
                thread.quit();
            }
        };
        // This one message triggers the parse; its what value is never read.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Returns the first bean, in list order, for which the model reports a device. It returns null
     * for an empty list, a null model or no match. For example, with [A, B] where only B is
     * present, the result is B.
     */
    private LightSensorBean checkeCurrentLightSensor(List<LightSensorBean> mLightSensorBeanList) {
        LightSensorBean lightSensorBean = null;
        if (mLightSensorBeanList != null && mModelInterface != null) {
            LogUtil.i(TAG, "checkeCurrentLightSensor: mLightSensorBeanList size=" + mLightSensorBeanList.size());
            for (LightSensorBean bean : mLightSensorBeanList) {
                if (mModelInterface.isExistLightSensor(bean)) {
                    lightSensorBean = bean;
                    LogUtil.i(TAG, "checkeCurrentLightSensor: lightSensorBean:" + lightSensorBean);
                    break;
                }
            }

        }
        return lightSensorBean;
    }

    @Override
    public boolean setAutoLightEnable(boolean enable) {
        if (mAutoBacklightThread != null) {
            mAutoBacklightThread.setAutoLightEnable(enable);
            // Reports success once the flag has been handed to the thread, whatever the thread
            // then does with it.
            return true;
        }
        return false;
    }

    @Override
    public boolean getAutoLightEnable() {
        if (mAutoBacklightThread != null) {
            return mAutoBacklightThread.getAutoLightEnable();
        }
        return false;
    }

    @Override
    public boolean isExistLightSensor() {
        // If parsing has not finished or found nothing, the list is scanned again here on the
        // caller's thread. A scan made before the parse fills the list finds nothing and returns
        // false.
        if (mCurLightSensorBean == null) {
            mCurLightSensorBean = checkeCurrentLightSensor(mLightSensorBeanList);
        }
        return mCurLightSensorBean != null ? true : false;
    }

    @Override
    public boolean setLightSensorDeviceEnable(boolean enable) {
        if (mModelInterface != null && mCurLightSensorBean != null && mLightSensorValueReadThread != null) {
            return mLightSensorValueReadThread.setLightSensorDeviceEnable(mCurLightSensorBean, enable);
        }
        return false;
    }

    @Override
    public boolean getLightSensorDeviceEnable() {
        if (mModelInterface != null && mCurLightSensorBean != null) {
            return mModelInterface.getLightSensorDevceEnable(mCurLightSensorBean);
        }
        return false;
    }

    @Override
    public int getLighteSensorValue() {
        int value = 0;

        if (mModelInterface != null && mCurLightSensorBean != null) {
            int[] lighteSensorCheckeValue = mModelInterface.getLighteSensorCheckeValue(mCurLightSensorBean);
            if (lighteSensorCheckeValue == null) {
                LogUtil.i(TAG, "getLighteSensorValue: lighteSensorCheckeValue is null !!!");
                return value;
            }

            // Bytes arrive low byte first
            if (lighteSensorCheckeValue.length == 2) {
                // For example, [0x82, 0x00] gives 130, and [0x00, 0x04] gives 0 + 256 * 4 = 1024.
                value = lighteSensorCheckeValue[0] + 256 * lighteSensorCheckeValue[1];
            } else if (lighteSensorCheckeValue.length == 4) {
                // For example, [1, 0, 1, 0] gives 1 + 65536 = 65537.
                value = lighteSensorCheckeValue[0] + 256 * lighteSensorCheckeValue[1] +
                        256 * 256 * lighteSensorCheckeValue[2] + 256 * 256 * 256 * lighteSensorCheckeValue[3];
            } else {
                // Any other length, including an empty array, is logged and gives 0.
                LogUtil.i(TAG, "handleMessage: lighteSensorCheckeValue error....");
            }
        }
        return value;
    }

    @Override
    public boolean addLightSensorValueCallback(LightSensorValueCallback callback) {
        // A second add of the same callback changes nothing but still returns true, so callers
        // cannot tell a new registration from a repeat.
        if (!mLightValueCallbackList.contains(callback)) {
            return mLightValueCallbackList.add(callback);
        }

        return true;
    }

    @Override
    public boolean removeLightSensorValueCallback(LightSensorValueCallback callback) {
        if (mLightValueCallbackList.contains(callback)) {
            return mLightValueCallbackList.remove(callback);
        }

        return true;
    }


    /**
     * Runs on whichever thread delivers the reading. The backlight is adjusted before the
     * listeners are told, and null entries in the list are skipped.
     */
    @Override
    public void onValueChangeCallback(int value) {
        if (mAutoBacklightThread != null) {
            mAutoBacklightThread.setAutoLightForSensorValue(value);
        }

        if (mLightValueCallbackList != null) {
            for (LightSensorValueCallback callback : mLightValueCallbackList) {
                if (callback != null) {
                    callback.onValueChangeCallback(value);
                }
            }
        }
    }
}
