/*
 * Polls a light sensor once a second on its own looper, assembles each raw reading into an integer
 * and hands it to a callback on a second looper. setLightSensorDeviceEnable queues an enable or
 * disable request: enabling power-cycles the device and starts the poll, disabling cancels the
 * poll and switches the device off. isLightSensorOpen and mLightSensorBean are shared between
 * these requests and each poll, and a poll reads only while the sensor is open.
 */
package xbh.com.standard.autobacklight_support.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import xbh.com.standard.autobacklight_support.base.BaseThread;
import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.autobacklight_support.callback.LightSensorValueCallback;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;
import xbh.com.standard.utils.LogUtil;

public class LightSensorValueReadThread extends BaseThread {

    private static final String TAG = "LightSensorValueReadThread";

    private final LightSensorControl.ModelInterface mModelInterface;

    private final Handler mThreadHandler;

    private final Handler mCallbackThreadHandler;

    private final LightSensorValueCallback mLightSensorValueCallback;

    private static final int MSG_VALUE_CHECK_CODE = 1;

    private static final int MSG_VALUE_CALLBACK_CODE = 2;

    private static final int MSG_LIGHT_SENSOR_ENABLE_CODE = 3;

    private static final int CHECK_TIME = 1000;

    /**
     * Set only when an enable request is handled with mModelInterface present; polls read nothing
     * while it is false.
     */
    private boolean isLightSensorOpen;

    private LightSensorBean mLightSensorBean;

    public LightSensorValueReadThread(LightSensorControl.ModelInterface modelInterface, LightSensorValueCallback lightSensorValueCallback, LightSensorBean sensorBean) {
        super("LightSensorValueReadThread");
        mModelInterface = modelInterface;
        mLightSensorBean = sensorBean;
        mLightSensorValueCallback = lightSensorValueCallback;
        // Started before the handler is built because the handler runs on this thread's looper.
        start();

        mThreadHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_VALUE_CHECK_CODE:
                        if (isLightSensorOpen && mModelInterface != null && mLightSensorBean != null) {
                            int[] value = mModelInterface.getLighteSensorCheckeValue(mLightSensorBean);
                            // Entries are combined as base-256 digits, lowest first: {16, 2} gives
                            // 2*256+16 = 528; four entries extend the same order up to 256 cubed.
                            if (value.length == 2) {
                                sendLightSensorValueCallbackMsg(value[1] * 256 + value[0]);
                            } else if (value.length == 4) {
                                sendLightSensorValueCallbackMsg(value[3] * 256 * 256 * 256 + value[2] * 256 * 256 + value[1] * 256 + value[0]);
                            } else {
                                LogUtil.i(TAG, "handleMessage: lighteSensorCheckeValue error....");
                            }
                        } else {
                            LogUtil.i(TAG, "handleMessage: mModelInterface is " + mModelInterface + " mLightSensorBean is " + mLightSensorBean + " isLightSensorOpen=" + isLightSensorOpen);
                        }
                        // The poll reschedules itself after every pass, whether it read or not, so
                        // it keeps running until a disable request removes it.
                        startCheckLightSensorValue();
                        break;
                    case MSG_LIGHT_SENSOR_ENABLE_CODE:
                        if (mModelInterface != null) {
                            boolean enable = (boolean) message.obj;
                            if (enable) {
                                // Enabling switches the device off, waits 500 ms, then on again;
                                // the sleep blocks this looper, so polls and later requests wait
                                // behind it.
                                mModelInterface.setLightSensorDeviceEnable(mLightSensorBean, false);
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mModelInterface.setLightSensorDeviceEnable(mLightSensorBean, true);
                                startCheckLightSensorValue();
                            } else {
                                stopCheckLightSensorValue();
                                mModelInterface.setLightSensorDeviceEnable(mLightSensorBean, false);
                            }
                            // Recorded after the device calls, so the next poll sees the new
                            // state.
                            isLightSensorOpen = enable;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Callbacks run on their own thread, so a slow onValueChangeCallback does not hold up the
        // poll loop.
        HandlerThread callbackThread = new HandlerThread("CallbackThreadHandler");
        callbackThread.start();
        mCallbackThreadHandler = new Handler(callbackThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_VALUE_CALLBACK_CODE:
                        if (mLightSensorValueCallback != null) {
                            mLightSensorValueCallback.onValueChangeCallback(message.arg1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void sendLightSensorValueCallbackMsg(int sensorValue) {
        if (mCallbackThreadHandler != null) {
            Message message = mCallbackThreadHandler.obtainMessage();
            message.what = MSG_VALUE_CALLBACK_CODE;
            message.arg1 = sensorValue;
            mCallbackThreadHandler.sendMessage(message);
        }
    }

    private void startCheckLightSensorValue() {
        if (mThreadHandler != null) {
            // Removing first keeps at most one poll pending, so repeated starts never stack into
            // faster polling.
            mThreadHandler.removeMessages(MSG_VALUE_CHECK_CODE);
            mThreadHandler.sendEmptyMessageDelayed(MSG_VALUE_CHECK_CODE, CHECK_TIME);
        }
    }

    private void stopCheckLightSensorValue() {
        if (mThreadHandler != null) {
            mThreadHandler.removeMessages(MSG_VALUE_CHECK_CODE);
        }
    }

    /**
     * Returns true once the request is queued, not once the device has switched; a null bean is
     * rejected. The bean is replaced at once, before the handler runs, and unhandled earlier
     * requests are dropped so only the newest state is applied.
     */
    public boolean setLightSensorDeviceEnable(LightSensorBean sensorBean, boolean enable) {
        if (sensorBean != null && mThreadHandler != null) {
            mLightSensorBean = sensorBean;
            mThreadHandler.removeMessages(MSG_LIGHT_SENSOR_ENABLE_CODE);
            Message message = mThreadHandler.obtainMessage();
            message.what = MSG_LIGHT_SENSOR_ENABLE_CODE;
            // Autoboxed here and unboxed by the handler's cast.
            message.obj = (enable);
            mThreadHandler.sendMessage(message);
            return true;
        }
        return false;
    }
}
