/*
 * Gives the whole process one entry point for the auto-backlight feature and hands every
 * light-sensor control call to a single CheckLightSensorValueHelper. newInstance builds the shared
 * instance lazily, and init must then be called with a ModelInterface. Until init has run, every
 * control method returns false, or 0 for the sensor value. A second init call keeps the helper
 * from the first call.
 */
package xbh.com.standard.autobacklight_support;

import android.content.Context;

import xbh.com.standard.autobacklight_support.callback.LightSensorValueCallback;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;
import xbh.com.standard.autobacklight_support.helper.CheckLightSensorValueHelper;

public class LightSensorManager implements LightSensorControl.PInterface {

    private static LightSensorManager mLightSensorManager;
    private final Context mContext;
    /**
     * Null until init runs, which is why each override checks it first.
     */
    private CheckLightSensorValueHelper mCLSensorValueHelper;


    private LightSensorManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Later calls return the first instance and ignore their context argument. The second null
     * check, made under the class lock, stops two first callers racing each other from each
     * building an instance.
     */
    public static LightSensorManager newInstance(Context context) {

        if (mLightSensorManager == null) {
            synchronized (LightSensorManager.class) {
                if (mLightSensorManager == null) {
                    mLightSensorManager = new LightSensorManager(context);
                }
            }
        }

        return mLightSensorManager;
    }

    /**
     * Only the first call creates the helper, and later calls, even with a different model, change
     * nothing. Creating the helper also starts its config parsing on a background thread, so
     * sensor detection may still be running when this returns.
     */
    public void init(LightSensorControl.ModelInterface mI) {
        if (mCLSensorValueHelper == null) {
            mCLSensorValueHelper = new CheckLightSensorValueHelper(mI);
        }
    }

    @Override
    public boolean setAutoLightEnable(boolean enable) {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.setAutoLightEnable(enable);
        }
        return false;
    }

    @Override
    public boolean getAutoLightEnable() {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.getAutoLightEnable();
        }
        return false;
    }

    @Override
    public boolean isExistLightSensor() {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.isExistLightSensor();
        }
        return false;
    }

    @Override
    public boolean setLightSensorDeviceEnable(boolean enable) {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.setLightSensorDeviceEnable(enable);
        }
        return false;
    }

    @Override
    public boolean getLightSensorDeviceEnable() {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.getLightSensorDeviceEnable();
        }
        return false;
    }

    @Override
    public int getLighteSensorValue() {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.getLighteSensorValue();
        }

        // The same 0 comes back before init and when the helper cannot decode a reading.
        return 0;
    }

    @Override
    public boolean addLightSensorValueCallback(LightSensorValueCallback callback) {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.addLightSensorValueCallback(callback);
        }
        return false;
    }

    @Override
    public boolean removeLightSensorValueCallback(LightSensorValueCallback callback) {
        if (mCLSensorValueHelper != null) {
            return mCLSensorValueHelper.removeLightSensorValueCallback(callback);
        }
        return false;
    }
}
