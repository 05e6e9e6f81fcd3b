/*
 * Turns ambient light sensor readings into a target backlight level and moves the backlight there
 * one unit at a time on its own looper. setAutoLightForSensorValue queues a reading, the handler
 * maps it through the parsed threshold table, and setBacklightByLes starts a ramp that the handler
 * advances every 18 ms. The lookup, the ramp and oldAutoValue are all handled on this one handler,
 * and the manual-adjust system property can cancel or skip automatic changes.
 */
package xbh.com.standard.autobacklight_support.thread;

import android.os.Handler;
import android.os.Message;

import xbh.com.standard.autobacklight_support.base.BaseThread;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;
import xbh.com.standard.autobacklight_support.parse.LightSensorConfigParse;
import xbh.com.standard.utils.LogUtil;
import xbh.com.standard.utils.SystemPropertiesUtil;

public class AutoBacklightThread extends BaseThread {

    private static final String TAG = "AutoBacklightThread";

    private final LightSensorControl.ModelInterface mModelInterface;
    private final Handler mThreadHandler;

    private static final int MSG_SET_SENSOR_VALUE_CODE = 1;

    private static final int MSG_AUTO_LIGHT_UPDATE_CODE = 2;

    private static final String SYS_BL_MANUALING = "sys.xbh.backlight.manualing";

    /**
     * Rows of {upper sensor bound, backlight level}; each row needs at least two entries, and rows
     * are scanned in order so the first bound that fits wins.
     */
    private final int[][] lightSensorThreshold;

    private boolean mAutoLightEnable;

    /**
     * Last level a ramp fully reached; it starts at 0, so a first target of 0 is ignored, and it
     * is updated only when a ramp finishes without being halted.
     */
    private int oldAutoValue;

    public AutoBacklightThread(LightSensorControl.ModelInterface modelInterface) {
        super("AutoBacklightThread");
        mModelInterface = modelInterface;
        // Started before the handler is built because the handler runs on this thread's looper.
        start();
        lightSensorThreshold = LightSensorConfigParse.parseLightSensorThreshold();
        mThreadHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_SET_SENSOR_VALUE_CODE:
                        int value = message.arg1;
                        int length = lightSensorThreshold.length;
                        // With rows {50,30},{200,60}, a reading of 120 fails 50, fits 200 and
                        // targets 60; a reading of 300 fits no row and falls through to 100.
                        for (int i = 0; i < length; i++) {
                            int[] itemData = lightSensorThreshold[i];
                            if (value <= itemData[0]) {
                                setBacklightByLes(itemData[1]);
                                return;
                            }
                        }
                        setBacklightByLes(100);
                        break;
                    case MSG_AUTO_LIGHT_UPDATE_CODE:
                        if (mModelInterface == null) {
                            return;
                        }
                        int backLight = message.arg1;
                        int cValue = message.arg2;
                        // Checked on every step, so setting the manual property mid-ramp halts it
                        // where it is and leaves oldAutoValue unchanged.
                        if (SystemPropertiesUtil.getBoolean(SYS_BL_MANUALING, false)) {
                            return;
                        }
                        // arg1 is the level already applied and arg2 the steps still left, signed
                        // by direction. From 40 toward 43, arg2 is 3 and the passes set 41, 42 and
                        // 43, then record 43.
                        if (cValue < 0) {
                            cValue++;
                            mModelInterface.setBacklightValue(--backLight);
                        } else if (cValue > 0) {
                            cValue--;
                            mModelInterface.setBacklightValue(++backLight);
                        }
                        if (cValue == 0) {
                            LogUtil.i(TAG, "handleMessage: cValue is 0, auto set backLight complete!!!");
                            oldAutoValue = backLight;
                            return;
                        }
                        Message sendMsg = mThreadHandler.obtainMessage();
                        sendMsg.what = MSG_AUTO_LIGHT_UPDATE_CODE;
                        sendMsg.arg1 = backLight;
                        sendMsg.arg2 = cValue;
                        // The 18 ms gap spreads a change of n levels over about n times 18 ms
                        // instead of one jump.
                        mThreadHandler.sendMessageDelayed(sendMsg, 18);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setBacklightByLes(int value) {
        // Targets equal to the last completed ramp are skipped, so repeated readings in the same
        // band do nothing.
        if (oldAutoValue == value) {
            return;
        }

        // A pending manual change consumes one automatic adjustment: the flag is cleared and this
        // target dropped, so the next reading applies again.
        if (SystemPropertiesUtil.getBoolean(SYS_BL_MANUALING, false)) {
            SystemPropertiesUtil.set(SYS_BL_MANUALING, "false");
            return;
        }

        LogUtil.i(TAG, "setBacklightByLes, value = " + value);
        if (mModelInterface == null || mThreadHandler == null) {
            return;
        }

        // Cancels a ramp in progress; the new ramp starts from the live backlight value rather
        // than the arg1 the old message carried.
        mThreadHandler.removeMessages(MSG_AUTO_LIGHT_UPDATE_CODE);

        int backlightValue = mModelInterface.getBacklightValue();
        // Only a nonzero difference is queued, so a ramp never starts with zero steps left.
        if (Math.abs(backlightValue - value) > 0) {
            Message message = mThreadHandler.obtainMessage();
            message.what = MSG_AUTO_LIGHT_UPDATE_CODE;
            message.arg1 = backlightValue;
            message.arg2 = value - backlightValue;
            mThreadHandler.sendMessage(message);
        }
    }

    public void setAutoLightEnable(boolean enable) {
        mAutoLightEnable = enable;
    }

    public boolean getAutoLightEnable() {
        return mAutoLightEnable;
    }

    /**
     * Ignored while auto light is off; older unhandled readings are dropped so only the newest is
     * mapped.
     */
    public void setAutoLightForSensorValue(int sensorValue) {
        if (mThreadHandler != null && mAutoLightEnable) {
            mThreadHandler.removeMessages(MSG_SET_SENSOR_VALUE_CODE);
            Message message = mThreadHandler.obtainMessage();
            message.what = MSG_SET_SENSOR_VALUE_CODE;
            message.arg1 = sensorValue;
            mThreadHandler.sendMessage(message);
        }
    }
}
