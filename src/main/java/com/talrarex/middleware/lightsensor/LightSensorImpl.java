/*
 * Polls an ambient light sensor over I2C and steers the panel backlight from its reading, and
 * separately switches the system's automatic screen brightness setting. processLightSensor(true)
 * enables the sensor and schedules a Timer task every 500 ms. Each run calls processBacklight,
 * which reads the sensor through readValue into mLesValue and mLastReadFailed, maps the reading to
 * a target through valueThreshold and ramps the backlight toward it in single steps.
 * processLightSensor(false) cancels the Timer and the task and disables the sensor. setALC and
 * getALC only touch Settings.System and neither start nor stop the polling.
 */
package com.talrarex.middleware.lightsensor;

import android.content.Context;
import android.provider.Settings;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.LightSensorInterface;

import java.util.Timer;
import java.util.TimerTask;

import xbh.com.standard.common.LogUtils;

/**
 * 光感实现类
 *
 * 1.提供启动和关闭上报灯感值功能
 * 2.提供设置和获取自动背光状态功能
 */
public class LightSensorImpl implements LightSensorInterface {

    /**
     * Created lazily by getLightSensorImpl; the constructor is public, so other instances can also
     * exist.
     */
    private static LightSensorImpl mLightSensorImpl;
    private Context mContext;
    /**
     * True once startTimerTask finishes and false once stopTimerTask finishes;
     * getLightSensorStatus reports it.
     */
    private boolean lightSensorStatus;

    //Timer
    private Timer mTimer = null;
    //TimerTask
    private TimerTask mTimerTask = null;
    //背光梯形
    private final static int THRESHOLD = 1;
    /**
     * A difference of THRESHOLD or less between the current and target backlight is left alone;
     * STEPVALUE is how far each ramp step moves the backlight.
     */
    private final static int STEPVALUE = 1;
    /**
     * Bus, device addresses and registers for the HitvManager I2C calls: the write address with
     * the control register switches the sensor, and the read address with the data register
     * fetches readings.
     */
    private final static int TSL2561T_I2C_BUS = 0x07;
    private final static int TSL2561T_I2C_ADDR_WR = 0x52;
    private final static int TSL2561T_I2C_ADDR_RD = 0x53;
    private final static int TSL2561T_I2C_ALS_CTRL_REG = 0x80;
    private final static int TSL2561T_I2C_ALS_DATA_REG = 0xAC;

    //光感当前值
    private int mLesValue;
    /**
     * Set from the I2C status on every get_tsl2561t_data call; processBacklight skips the
     * backlight step while it is true.
     */
    private boolean mLastReadFailed;
    //旧的光感
    private int oldAutoValue;
    /**
     * Rows of {highest reading, backlight} are tried in order, so the bounds must ascend, and the
     * first row whose bound is at least the reading wins. For example, 250 fails 100 and matches
     * 300, giving 50, while any reading above 1000 gives 100.
     */
    private int[][] valueThreshold = new int[][]{{100, 25}, {300, 50}, {1000, 75}};

    public LightSensorImpl(Context context) {
        mContext = context;
    }

    public static LightSensorImpl getLightSensorImpl(Context context) {
        if (mLightSensorImpl == null) {
            mLightSensorImpl = new LightSensorImpl(context);
        }
        return mLightSensorImpl;
    }

    /**
     * NOTE:this is interface maybe lightsensor product specification different
     * this interface maybe need change!!!
     */

    @Override
    public int enable_tsl2561t_als(boolean enable) {
        int s32Ret = 0;
        // One-byte payload for the control register: 0x03 enables the sensor and 0x00 disables it;
        // the I2C status is returned unchanged.
        int[] data_I2c = new int[]{0x00};
        if (enable)
            data_I2c[0] = 0x03;
        s32Ret = HitvManager.getInstance().getCusEx().cus_set_iic_data(
                TSL2561T_I2C_BUS, TSL2561T_I2C_ADDR_WR,
                TSL2561T_I2C_ALS_CTRL_REG, 1, 1, data_I2c);
        return s32Ret;
    }

    @Override
    public int get_tsl2561t_data() {

        int s32Ret = 0;
        int[] data_I2c = new int[4];

        // Reads four bytes from the data register; a nonzero status marks the read as failed.
        s32Ret = HitvManager.getInstance().getCusEx().cus_get_iic_data(
                TSL2561T_I2C_BUS, TSL2561T_I2C_ADDR_RD,
                TSL2561T_I2C_ALS_DATA_REG, 1, 4, data_I2c);
        mLastReadFailed = s32Ret != 0;

        LogUtils.d("platform-lightsensor", "s32Ret = " + s32Ret);
        LogUtils.d("platform-lightsensor", "data[0] = " + data_I2c[0]
                + " | data[1] = " + data_I2c[1] + " | data[2] = "
                + data_I2c[2] + " | data[3] = " + data_I2c[3]);

        // Bytes 0-1 and bytes 2-3 each form a 16-bit value, low byte first, and only ch1 is
        // returned while ch0 is just logged. For example, bytes {0x2C, 0x01} give 300.
        int ch1 = ((data_I2c[1] << 8) | (data_I2c[0]));
        int ch0 = ((data_I2c[3] << 8) | (data_I2c[2]));
        LogUtils.d("platform-lightsensor", "ch0= " + ch0 + " | ch1 = " + ch1);
        return ch1;
    }

    @Override
    public boolean startLightSensorDevice() {
        // The status of the I2C write is not passed on: this returns true regardless, and
        // stopLightSensorDevice does the same.
        enable_tsl2561t_als(true);
        return true;
    }

    @Override
    public boolean stopLightSensorDevice() {
        enable_tsl2561t_als(false);
        return true;
    }

    @Override
    public int[] getValue(int s32Ch) {

        int[] ai32RawData = new int[2];
        LogUtils.d("platform-lightsensor", "data[0] = " + ai32RawData[0]
                + " | data[1] = " + ai32RawData[1]);

        return ai32RawData;
    }

    @Override
    public boolean processLightSensor(boolean enabled) {
        if (enabled) {
            return startTimerTask();
        } else {
            return stopTimerTask();
        }
    }

    @Override
    public boolean getLightSensorStatus() {
        return lightSensorStatus;
    }

    @Override
    public void setALC(boolean enabled) {
        // Only writes the screen brightness mode; the sensor polling is governed by
        // processLightSensor alone.
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                enabled ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    @Override
    public int getALC() {
        // Falls back to manual mode when the setting is absent.
        int status = Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return status;
    }

    private boolean startTimerTask() {
        // The enable write runs on every call, also when polling is already active; an existing
        // task means the Timer is already running it, so nothing more is done.
        if (!startLightSensorDevice()) {
            return false;
        }
        if (mTimerTask != null) {
            return true;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                int[] data = new int[2];

                @Override
                public void run() {
                    //获取光感值
                    processBacklight();
                }
            };
        }

        // Runs start 500 ms apart on the Timer's single thread and never overlap, so a ramp longer
        // than that delays the next reading.
        if (mTimer != null) {
            // A task that is already scheduled returns early above, because Timer throws
            // IllegalStateException for a task that is already scheduled.
            mTimer.schedule(mTimerTask, 0, 500);
        }
        lightSensorStatus = true;
        return true;
    }

    private boolean stopTimerTask() {
        if (mTimer != null) {
            // A cancelled Timer accepts no further tasks and a cancelled TimerTask cannot be
            // scheduled again, so both are dropped and startTimerTask builds fresh ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (!stopLightSensorDevice()) {
            return false;
        }
        lightSensorStatus = false;
        return true;
    }

    /**
     * description: 处理背光根据使用者调光操作
     * 根据不同的lightsensor的数值范围自动转换背光
     */
    public void processBacklight() {
        // readValue sets mLesValue and mLastReadFailed, and the lines below depend on both.
        readValue();
        if (mLastReadFailed) {
            return; // a failed read is no reading: the backlight stays as it is
        }
        for (int[] ints : valueThreshold) {
            if (mLesValue <= ints[0]) {
                setBacklightByLes(ints[1]);
                return;
            }
        }
        setBacklightByLes(100);
    }

    public void readValue() {
        // The sensor's two data bytes, low byte first: {16, 2} gives 2*256+16=528, which
        // processBacklight maps to 75.
        mLesValue = get_tsl2561t_data();
        LogUtils.d("platform-lightsensor", "mLesValue = " + mLesValue);
    }

    /**
     * description: 设定背光调试过渡
     *
     * @param lesValue:最终背光
     */
    private void setBacklightByLes(int lesValue) {
        // oldAutoValue holds the last target, not the actual backlight, so a repeated target does
        // nothing even if the backlight was changed elsewhere. It starts at 0, which no table
        // value equals, so the first target always goes through.
        if (oldAutoValue == lesValue) {
            return;
        }
        oldAutoValue = lesValue;
        int value = HitvManager.getInstance().getPicture().getBacklight();
        int offset = value - lesValue;
        // A difference of 1 or less is not corrected: a current value of 51 with a target of 50
        // stays at 51.
        if (Math.abs(offset) > THRESHOLD) {
            if (value > lesValue) {
                // Steps down one unit at a time with an 18 ms pause on the Timer thread: from 80
                // to 50 it sets 79, 78 and so on down to 50, about 540 ms in all.
                for (int i = 1; i <= offset; i++) {
                    int target = value - STEPVALUE * i;
                    if (target < lesValue) {
                        break;
                    } else {
                        HitvManager.getInstance().getPicture()
                                .setBacklight(target);
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed and the ramp goes on.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Mirrors the downward ramp: from 25 to 75 it sets 26 through 75.
                for (int i = 1; i <= lesValue - value; i++) {
                    int target = value + STEPVALUE * i;
                    if (target > lesValue) {
                        break;
                    } else {
                        HitvManager.getInstance().getPicture()
                                .setBacklight(target);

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
