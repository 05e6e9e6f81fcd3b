/*
 * Maps an ambient light reading from an I2C light sensor to a backlight level and ramps the panel
 * towards that level. The constructor picks the threshold table for the chip, sizes the read
 * buffer and starts the sensor. processBacklight is then called periodically: it reads the sensor,
 * chooses the first table row whose light limit is not below the reading, and steps the backlight
 * one unit every 18 ms. A system property flags manual adjustment; it makes the controller skip
 * one change and stops any ramp in progress.
 */
package xbh.com.android_standard.autobacklight;

import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;

import java.util.concurrent.locks.ReentrantLock;

import xbh.com.android_standard.utils.LogUtils;
import xbh.com.android_standard.utils.SystemPropertiesUtils;

public class LesControlBacklight {

    private static final String TAG = "LesControlBacklight";

    /**
     * A ramp happens only when the current and target backlight differ by more than this.
     */
    private static final int THRESHOLD = 1;
    private static final int STEPVALUE = 1;// 一次变化1

    private int mDevId;
    private boolean startDeviceResult;
    private boolean stopDeviceResult;

    /**
     * System property read as a flag that manual adjustment is under way; this class only ever
     * resets it to false.
     */
    private final String SYS_BL_MANUALING = "sys.xbh.backlight.manualing";

    private final PictureInterface pictureInterface;
    private final CusExIICInterface cusExIICInterface;

    private ReentrantLock valueChangeLock = new ReentrantLock();

    /**
     * Two raw sensor bytes, low byte first; getIicData hands out this array itself.
     */
    int iicData[] = new int[2];
    int iicDataLow[] = new int[1];
    int iicDataHigh[] = new int[1];

    private int mLesValue;// 光感值
    /**
     * Last target level chosen; a target equal to it is skipped, so each distinct target is acted
     * on at most once until the target changes.
     */
    private int oldAutoValue;
    private boolean isAutoMode;

    public LesControlBacklight(int devId, PictureInterface pictureInterface,
                               CusExIICInterface cusExIICInterface) {
        super();
        LogUtils.addFilterTAG(TAG);
        LogUtils.i(TAG, "LesControlBacklight, devId = " + devId);

        this.pictureInterface = pictureInterface;
        this.cusExIICInterface = cusExIICInterface;

        setDefValue(devId);
        setDevId(devId);
        startDevice(devId);
    }

    /**
     * Rows of {light limit, backlight level} in ascending order of limit; setDefValue replaces
     * this table for the chip when the constructor runs.
     */
    private int[][] valueThreshold = new int[][]{
            // les value, 调节值
            {100, 25}, {300, 50}, {1000, 75},};

    /**
     * Example with the default table: a reading of 250 passes {100,25}, matches {300,50} and
     * targets 50, while a reading above 1000 falls through to 100. Does nothing if the sensor
     * failed to start.
     */
    public void processBacklight() {
        if (startDeviceResult) {
            getValue(mDevId);
            int length = valueThreshold.length;
            for (int i = 0; i < length; i++) {
                int[] arrayValue = valueThreshold[i];
                if (mLesValue <= arrayValue[0]) {
                    setBacklightByLes(arrayValue[1]);
                    return;
                }
            }
            setBacklightByLes(100);
        }
    }

    private void setBacklightByLes(int value) {
        if (oldAutoValue != value) {
            // Recorded before the manual check, so a change skipped because of the flag is not
            // retried until the target changes; the flag is cleared so the next different target
            // applies.
            oldAutoValue = value;
            // 判断是否在手动调节背光值
            if (SystemPropertiesUtils.getBoolean(SYS_BL_MANUALING, false)) {
                // 手动调节中：本次跳过并清除标志
                SystemPropertiesUtils.set(SYS_BL_MANUALING, "false");
            } else {
                LogUtils.i(TAG, "setBacklightByLes, value = " + value);
                if (pictureInterface != null) {
                    int cur = pictureInterface.getBacklight();
                    // Example: current 40 and target 50 give ten steps, 41 to 50, about 180 ms of
                    // sleep on the calling thread; a difference of 1 is left alone.
                    if (Math.abs(cur - value) > THRESHOLD) {
                        int fValue, i;
                        if (cur > value) {
                            for (i = 0; i < cur - value; i++) {
                                fValue = cur - (i + 1) * STEPVALUE;
                                // Rechecking the manual flag on each step lets a hand adjustment
                                // halt the ramp at its current level.
                                if (fValue < value
                                        || SystemPropertiesUtils.getBoolean(
                                        SYS_BL_MANUALING, false)) {
                                    break;
                                }
                                pictureInterface.setBacklight(fValue);
                                try {
                                    Thread.sleep(18);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            for (i = 0; i < value - cur; i++) {
                                fValue = cur + (i + 1) * STEPVALUE;
                                if (fValue > value
                                        || SystemPropertiesUtils.getBoolean(
                                        SYS_BL_MANUALING, false)) {
                                    break;
                                }
                                pictureInterface.setBacklight(fValue);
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
        }
    }

    private void startDevice(int id) {
        if (cusExIICInterface != null) {
            // Only a successful start lets processBacklight run; with no interface the result
            // keeps its previous value, which is false on a new instance.
            startDeviceResult = cusExIICInterface.startBacklightDevice(id);
        }
        LogUtils.i(TAG, "startDevice,  id = " + id + " startDeviceResult:" + startDeviceResult);
    }

    private void stopDevice(int id) {
        if (cusExIICInterface != null) {
            stopDeviceResult = cusExIICInterface.stopBacklightDevice(id);
        }
        LogUtils.i(TAG, "stopDevice, id = " + id + " stopDeviceResult:" + stopDeviceResult);
    }

    private void getValue(int id) {
        LogUtils.i(TAG, "getValue,  id = " + id);

        // Zeroed first so that a missing interface yields a reading of 0, which selects the first
        // table row.
        iicData[0] = 0;
        iicData[1] = 0;
        if (cusExIICInterface != null) {
            iicData = cusExIICInterface.getBacklightDeviceValue(id, iicData);
        }
        LogUtils.i(TAG, "iicData: " + iicData[0] + " " + iicData[1]);

        // Combines the two bytes into a 16-bit value, e.g. [0x2C, 0x01] gives 1*256+44 = 300.
        mLesValue = iicData[1] * 256 + iicData[0];
        LogUtils.i(TAG, "mLesValue = " + mLesValue);
    }

    /**
     * Enabling restarts the sensor and refreshes startDeviceResult, which gates processBacklight;
     * disabling only records stopDeviceResult.
     */
    public void setAutoBacklightEnable(int devId, boolean flag) {
        isAutoMode = flag;
        valueChangeLock.lock();
        valueChangeLock.unlock();
        if (flag)
            startDevice(devId);
        else
            stopDevice(devId);
    }

    /**
     * Unknown ids fall back to the same table as TSL2561T; the ISL29023 table has four rows on a
     * larger scale.
     */
    private void setDefValue(int devId) {
        switch (devId) {
            case Common.BACKLIGHT_DEVICE_TSL2561T:
                valueThreshold = new int[][]{
                        // les value, 调节值
                        {100, 25}, {300, 50}, {1000, 75},};
                break;
            case Common.BACKLIGHT_DEVICE_ISL29003:
                valueThreshold = new int[][]{
                        // les value, 调节值
                        {600, 25}, {2000, 50}, {3500, 75},};
                break;
            case Common.BACKLIGHT_DEVICE_ISL29023:
                valueThreshold = new int[][]{
                        // les value, 调节值
                        {1000, 40}, {2500, 60}, {4000, 70}, {7000, 87},};
                break;
            case Common.BACKLIGHT_DEVICE_LTR_303ALS_01:
                valueThreshold = new int[][]{
                        // les value, 调节值
                        {100, 25}, {300, 50}, {1000, 75},};
                break;
            default:
                // 默认Les调节值
                valueThreshold = new int[][]{
                        // les value, 调节值
                        {100, 25}, {300, 50}, {1000, 75},};
        }
    }

    /**
     * Every id gets a fresh two-slot read buffer, so arrays handed out earlier by getIicData are
     * not updated after this.
     */
    public void setDevId(int id) {
        mDevId = id;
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
            default:
                iicData = new int[2];
                break;
        }
    }

    public int getDevId() {
        return mDevId;
    }

    public void setAutoMode(boolean flag) {
        isAutoMode = flag;
    }

    /**
     * Returns the live buffer, which getValue may replace on the next read.
     */
    public int[] getIicData() {
        return this.iicData;
    }

}
