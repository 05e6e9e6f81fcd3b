/*
 * Turns light-sensor readings into backlight levels. The constructor picks a table of {sensor
 * bound, backlight} rows for the device id, lets a threshold string from system properties replace
 * that table, sizes the read buffer and starts the sensor through the IIC interface. Each
 * processBacklight call then reads a 16-bit value, maps it to a target through the table and ramps
 * the backlight there one step at a time via PictureInterface, backing off while the manual-adjust
 * property is set. Nothing is read or set unless the sensor start succeeded.
 */
package xbh.com.standard.autobacklight;

import android.text.TextUtils;

import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;
import com.talrarex.platform.api.middleware_interface.PlatformBeanInterace;

import java.lang.reflect.Array;

import xbh.com.standard.utils.LogUtil;
import xbh.com.standard.utils.SystemPropertiesUtil;

public class LesControlBacklight {
	private static final String TAG = "LesControlBacklight";

    private final PictureInterface pictureInterface;
    private final CusExIICInterface cusExIICInterface;
	private boolean startDeviceResult;

	private static final int STEPVALUE = 1;
	private static final int THRESHOLD = 1;
	/**
	 * Property flag checked before and during each ramp; setBacklightByLes clears it when it finds
	 * it set at the start, and skips that target.
	 */
	private final String SYS_BL_MANUALING = "sys.xbh.backlight.manualing";

    private int mDevId;
    private int mLesValue;
		private boolean stopDeviceResult;

    /**
     * Last target handed to setBacklightByLes; setting it to -1 forces the next target through
     * even if unchanged.
     */
    private int oldAutoValue;

    /**
     * Rows of {upper sensor bound, backlight}; this initial table is replaced in the constructor
     * by setDefValue.
     */
    private int[][] valueThreshold = new int[][] {{ 100, 25 }, { 300, 50 }, { 1000, 75 }};

    /**
     * Holds the two raw sensor bytes from readValue; getIicData returns the current array itself,
     * not a copy.
     */
    int[] iicData = new int[2];
    int[] iicDataLow = new int[1];
    int[] iicDataHigh = new int[1];

    /**
     * setDefValue fixes the table and setDevId allocates iicData before startDevice runs; bean
     * must be non-null since both getters are called on it.
     */
    public LesControlBacklight(int devid,PlatformBeanInterace bean) {
        mDevId = devid;
        LogUtil.i(TAG, "LesControlBacklight, devId = " + mDevId);
        pictureInterface = bean.getPicInterfaceImpl();
				cusExIICInterface = bean.getCusExIICImpl();
        setDefValue(devid);
        setDevId(devid);
        startDevice(mDevId);
    }

    /**
     * Example with rows {100,25},{300,50},{1000,75}: a reading of 250 passes 100 and fits under
     * 300, giving 50, while 1500 passes every bound and falls through to 100. Rows are tried in
     * stored order.
     */
    public void processBacklight() {
        if(startDeviceResult) {
            readValue();

            int value;
            for (int i = 0, length = valueThreshold.length; i < length; i++) {
                value = valueThreshold[i][0];
                if (mLesValue <= value) {
                    setBacklightByLes(valueThreshold[i][1]);
                    return;
                }
            }

            setBacklightByLes(100);
        }
    }

   // Steps the backlight towards the target value, aborting if a manual adjustment is in progress.
   private void setBacklightByLes(int value) {
        // A steady reading yields the same target every second, and this return keeps the
        // backlight from being reread or rewritten each time.
        if (oldAutoValue == value) {
            return;
        }
        // Recorded before the manual check, so a target skipped for a manual adjustment is not
        // retried until the target changes or auto mode is re-enabled.
        oldAutoValue = value;
        if (SystemPropertiesUtil.getBoolean(SYS_BL_MANUALING, false)) {
            SystemPropertiesUtil.set(SYS_BL_MANUALING, "false");
            return;
        }

        LogUtil.i(TAG, "setBacklightByLes, value = " + value);
        if (pictureInterface != null) {
            int oldvalue = pictureInterface.getBacklight();
						int delterValue = oldvalue - value;
            // A gap of at most THRESHOLD (1) is left alone. Example: current 80 and target 50 give
            // a gap of 30, and the downward loop sets 79, 78 and so on down to 50, which takes
            // about 30 × 18 ms = 540 ms.
            if (Math.abs(delterValue) > THRESHOLD) {
						    if (oldvalue > value) {
                    for (int i = 0; i < delterValue; i++) {
                        int brightnessvalue = oldvalue - (i + 1) * STEPVALUE;
                        if (brightnessvalue < value) {
                            return;
                        }

                        // Checked on every step, so a manual adjustment made mid-ramp stops the
                        // ramp at the level reached; the flag stays set and is cleared on the next
                        // call.
                        if (SystemPropertiesUtil.getBoolean(SYS_BL_MANUALING, false)) {
                            return;
                        }
                        pictureInterface.setAutoBackLightValue(brightnessvalue);
                        try {
                            // The pause paces the ramp on the caller's thread, so the polling loop
                            // in AutoLightProcessThread waits until the ramp ends.
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Mirrors the downward ramp; for example, current 25 and target 50 set 26
                    // through 50.
                    for (int i = 0; i < value - oldvalue; i++) {
                        int brightnessvalue = oldvalue + (i + 1) * STEPVALUE;
                        if (brightnessvalue > value) {
                            return;
                        }

                        if (SystemPropertiesUtil.getBoolean(SYS_BL_MANUALING, false)) {
                            return;
                        }
                        pictureInterface.setAutoBackLightValue(brightnessvalue);
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void startDevice(int id) {
        // Once started, further calls do nothing; without an IIC interface the result stays false
        // and processBacklight and readValue stay inert.
        if(startDeviceResult) return;
        if(cusExIICInterface!=null){
            startDeviceResult =  cusExIICInterface.startBacklightDevice(id);
        }
        LogUtil.i(TAG, "startDevice,  id = " + id+" startDeviceResult:"+startDeviceResult);
    }

    private void stopDevice(int id) {
				if(cusExIICInterface!=null){
            stopDeviceResult=  cusExIICInterface.stopBacklightDevice(id);
        }
        LogUtil.i(TAG, "stopDevice, id = " + id+" stopDeviceResult:"+stopDeviceResult);
    }

    public void readValue() {
        if(startDeviceResult){
            LogUtil.i(TAG, "readValue,  mDevId = " + mDevId);
            // Zeroed first so that, without an IIC interface, the reading comes out as 0 and maps
            // to the first row.
            iicData[0]=0;
            iicData[1]=0;
           if(cusExIICInterface!=null){
                // iicData becomes whatever array the call returns, and the sum below reads its
                // indices 0 and 1.
                iicData = cusExIICInterface.getBacklightDeviceValue(mDevId,iicData);
           }
            // Example: bytes {44, 3} combine to 3 × 256 + 44 = 812.
            LogUtil.i(TAG, "iicData: " + iicData[0]+" "+iicData[1]);
            // high byte in iicData[1], low byte in iicData[0]
            mLesValue = 256 * iicData[1] + iicData[0];
            LogUtil.i(TAG, "mLesValue = " + mLesValue);
        }
    }

    /**
     * Enabling retries a failed sensor start; in both cases oldAutoValue is reset so the next
     * target applies even if it equals the last one. Disabling leaves the sensor running.
     */
    public void setAutoBacklightEnable(boolean enabled) {
        if(enabled){
            startDevice(mDevId);
        }
        oldAutoValue = -1;
    }

    /**
     * Each listed id gets its own table, and unknown ids get the same table as TSL2561T.
     */
    private void setDefValue(int devid) {
        switch (devid) {
            case Common.BACKLIGHT_DEVICE_TSL2561T:
                valueThreshold = new int[][] {{ 100, 25 }, { 300, 50 }, { 1000, 75 }};
                break;

            case Common.BACKLIGHT_DEVICE_ISL29003:
                valueThreshold = new int[][] {{ 600, 25 }, { 2000, 50 }, { 3500, 75 }};
                break;

            case Common.BACKLIGHT_DEVICE_ISL29023:
                valueThreshold = new int[][] {{ 1000, 40 }, { 2500, 60 }, { 4000, 70 },
                        { 7000, 87 }};
                break;

            case Common.BACKLIGHT_DEVICE_LTR_303ALS_01:
                valueThreshold = new int[][] {{ 100, 25 }, { 300, 50 }, { 1000, 75 }};
                break;

            case Common.BACKLIGHT_DEVICE_CM32181:
                valueThreshold = new int[][] {{ 1400, 25 }, { 11200, 50 }, { 44800, 75 }};
                break;

            case Common.BACKLIGHT_DEVICE_STK3210_9:
                valueThreshold = new int[][] {{ 4000, 25 }, {13000, 50 }, { 50000, 75 }};
                break;

            default:
                valueThreshold = new int[][] {{ 100, 25 }, { 300, 50 }, { 1000, 75 }};
                break;
        }

        // A valid threshold string from properties overrides the device table; DEF_VALUE itself
        // matches the pattern, so whenever it comes back the switch result is replaced.
        int[][] temp = parseValueThreshold();
        if (temp != null) {
            valueThreshold = temp;
        }

    }

    // Parses "sensorValue:backlight" pairs from system properties; returns null if the format is invalid.
    private int[][] parseValueThreshold() {
        final String DEF_VALUE = "1200:25,2500:50,7500:75";
        // The persist property takes priority over the ro property, which takes priority over
        // DEF_VALUE.
        String value = SystemPropertiesUtil.get("persist.autobacklight.thresholds",
                SystemPropertiesUtil.get("ro.autobacklight.thresholds", DEF_VALUE));


        // Accepts 3 to 21 comma-separated pairs, each a decimal sensor bound and a backlight of
        // one to three digits; spaces or signs fail the match and the method returns null.
        final String regEx = "^\\d+:\\d{1,3}(,\\d+:\\d{1,3}){2,20}$";
        if (!TextUtils.isEmpty(value) && value.matches(regEx)) {
            String[] values = value.split(",");
            if (values != null) {
                // Builds a pairs-by-2 int array; 1200:25,2500:50,7500:75 becomes
                // {{1200,25},{2500,50},{7500,75}}, with rows kept in string order and not sorted.
                int[][] result = (int[][]) Array.newInstance(int.class, new int[]{values.length, 2});
                int i = 0;
                for (String temp : values) {
                    if (!TextUtils.isEmpty(temp)) {
                        String[] digsts = temp.trim().split(":");
                        if (digsts.length == 2) {
                            result[i][0] = Integer.valueOf(digsts[0]);
                            result[i][1] = Integer.valueOf(digsts[1]);
                            LogUtil.i(TAG, "parseValueThreshold: valueThreshold[" + i + "][0]="
                                    + result[i][0]);
                            LogUtil.i(TAG, "parseValueThreshold: valueThreshold[" + i + "][1]="
                                    + result[i][1]);

                            i++;

                        }
                    }
                }

                LogUtil.i(TAG, "parseValueThreshold: i=" + i + " valueThreshold.length="
                        + result.length);
                // Returns the table only when every pair filled a row; otherwise null keeps the
                // device table.
                if (i == result.length) {
                    return result;
                }
            }
        }

        return null;
    }


    /**
     * Every branch allocates a fresh two-slot iicData, which readValue reads at indices 0 and 1.
     */
    private void setDevId(int devId) {
        mDevId = devId;

        switch (mDevId) {
            case Common.BACKLIGHT_DEVICE_TSL2561T:
                iicData = new int[2];
                break;

            case Common.BACKLIGHT_DEVICE_ISL29003:
                iicData = new int[2];
                iicDataLow = new int[1];
                iicDataHigh = new int[1];
                break;

            case Common.BACKLIGHT_DEVICE_ISL29023:
                iicData = new int[2];
                break;

            case Common.BACKLIGHT_DEVICE_LTR_303ALS_01:
                iicData = new int[2];
                iicDataLow = new int[1];
                iicDataHigh = new int[1];
                break;

            case Common.BACKLIGHT_DEVICE_CM32181:
            case Common.BACKLIGHT_DEVICE_STK3210_9:
                iicData = new int[2];
                break;

            default:
                iicData = new int[2];
                break;
        }
    }

    public int getDevId() {
        return mDevId;
    }

    public int[] getIicData(){
        return iicData;
    }
}
