/*
 * Runs an ECO dynamic backlight loop that lowers or raises the panel backlight from the picture's
 * brightness histogram. setDynamicStartStop stores the on/off state in the
 * persist.sys.dynamicbl.enable property, makes sure the EcoThread is running and broadcasts the
 * change. Each tick the thread reads the property. When it is on and the source is HDMI,
 * startEcoMode classifies the frame as static or dynamic and moves the backlight one step within
 * the limits. When it is off, recoveryBacklight raises the backlight by 1 per tick up to 100 and
 * then ends the thread. Frame samples for the dynamic test persist in brightnessBuff across ticks.
 */
package com.talrarex.middleware.picture;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;
import com.talrarex.middleware.inputsource.SourceManagerImpl;

import java.util.ArrayList;
import java.util.Random;

import xbh.com.standard.common.LogUtils;

public class DynamicBacklightUtil {

    private static final boolean OPEN_DBG = SystemProperties.getBoolean("ro.xbh.dynamic.dbg", false);

    public static final int MIN_BL_LEVEL = SystemProperties.getInt("ro.lango.dynamicbl.min", 54);
    /**
     * Reads the same property as MIN_BL_LEVEL but with a default of 34, then adds minplus. With
     * neither property set this gives 34+20=54, equal to the MIN_BL_LEVEL default; with
     * ro.lango.dynamicbl.min set to 40 it gives 60, above MIN_BL_LEVEL.
     */
    public static final int Europe_MIN_BL_LEVEL = SystemProperties.getInt("ro.lango.dynamicbl.min", 34) +
            SystemProperties.getInt("ro.lango.dynamicbl.minplus", 20);
    public static final int MAX_ECO_BL_LEVEL = SystemProperties.getInt("ro.lango.dynamicbl.max", 85);

    public static final int DEF_BL_LEVEL = SystemProperties.getInt("ro.lango.dynamicbl.def", 65);

    //How long does the adjustment take to complete from MIN_BL_LEVEL to MAX_BL_LEVEL.
    private final int TOTAL_CHANGE_TIME = 60*1000;

    //The period of checking current histogram data once.
    private final int CHECK_SPEED = TOTAL_CHANGE_TIME / (MAX_ECO_BL_LEVEL - MIN_BL_LEVEL);
    
    /**
     * Per-tick steps: raising moves 1 unit and lowering moves 3, so the backlight falls three
     * times as fast as it rises.
     */
    private final int BACKLIGHT_STEP_PLUS = 1;
    private final int BACKLIGHT_STEP_MINUS = 3;

    private DynamicBacklightUtil.EcoThread changeThread = null;

    private boolean stopThread = true;

    private SourceManagerImpl mSourceManagerImpl;

    private Random random = new Random();

    private Context mContext;

    public DynamicBacklightUtil(Context context) {
        mContext = context;
        mSourceManagerImpl = SourceManagerImpl.getSourceManagerImpl(mContext);
    }

    private static Picture getPictureManager() {
        return HitvManager.getInstance().getPicture();
    }

    private class EcoThread extends Thread {
        @Override
        public void run() {
            super.run();
            if(OPEN_DBG)
                LogUtils.d("platform-display","Thread name " + Thread.currentThread().getName());
            // The only exit is recoveryBacklight returning false; an interrupt during the sleep is
            // caught and the loop goes on. With ECO on and a non-HDMI source, a tick does nothing.
            while (true) {
                if(getECOMode()){
                    if(SourceManagerImpl.curIsHDMISource()){
                        LogUtils.d("platform-display","startEcoMode ");
                        startEcoMode();
                    }
                } else {
                    if(!recoveryBacklight()){
                        break;
                    }
                }

                try {
                    // With the default limits, CHECK_SPEED is 60000/(85-54)=1935 ms, so 31 single
                    // steps from 54 to 85 take about a minute.
                    Thread.sleep(CHECK_SPEED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing changeThread lets the next startChangeThread build a new thread.
     */
    private synchronized void stopChangeThread() {
        if (changeThread != null && changeThread.isAlive()) {
            changeThread.interrupt();
            LogUtils.d("platform-display","Stop change thread.");
            stopThread = true;
        }
        changeThread = null;
    }

    /**
     * Shares this object's lock with the final check in recoveryBacklight, so a start cannot slip
     * in between the thread deciding to end and its unregistering.
     */
    private synchronized void startChangeThread() {
        if (changeThread != null && changeThread.isAlive()) {
            LogUtils.d("platform-display","Eco thread is running,no need start again.");
            return;
        }
        LogUtils.d("platform-display","Start a new Eco Thread.");
        stopThread = false;
        changeThread = new DynamicBacklightUtil.EcoThread();
        changeThread.setName("EcoThread "+random.nextInt(20));
        changeThread.start();
    }

    public boolean setDynamicStartStop(boolean start) {
        if (start) {
            SystemProperties.set("persist.sys.dynamicbl.enable", "true");
            LogUtils.d("platform-display","startDynamicBL");
            startChangeThread();
        } else {
            LogUtils.d("platform-display","stopDynamicBL");
            SystemProperties.set("persist.sys.dynamicbl.enable", "false");
            // Disabling also needs the thread running, because the thread ramps the backlight back
            // to 100 before it ends.
            startChangeThread();
        }
        Intent intent = new Intent("com.talrarex.ecomode.changed");
        mContext.sendBroadcast(intent);
        return true;
    }

    public static boolean getECOMode() {
        // An unset property counts as on.
        return SystemProperties.getBoolean("persist.sys.dynamicbl.enable", true);
    }

    private boolean recoveryBacklight() {
        int currentDefaultBLValue = getPictureManager().getBacklight();
        // Each tick while disabled raises the backlight by 1; from 85 that takes 15 ticks, about
        // 29 s at the default 1935 ms. A value above 100 is left as it is and the loop keeps
        // running.
        if (currentDefaultBLValue < 100) {
            getPictureManager().setBacklight(currentDefaultBLValue + 1);
            return true;
        } else if (currentDefaultBLValue == 100) {
            synchronized (this) {
                // Re-checked under the lock: if ECO was switched back on in the meantime, the
                // thread keeps going instead of ending.
                if (getECOMode()) {
                    return true;
                }
                // Only the registered thread unregisters itself; returning false ends the calling
                // loop either way.
                if (changeThread == Thread.currentThread()) {
                    stopChangeThread();
                }
            }
            return false;
        }
        return true;
    }

    private void startEcoMode() {
        int brightness, contrast;
        int backlightAdjustValue = 0;
        //Lowest backlight the adjustment may reach
        int backlightMin = MIN_BL_LEVEL;
        boolean isStaticVideo = false, isDynamicVideo = false;
        int blackDot = 0, middleDot = 0, whiteDot = 0;
        ArrayList<Integer> histogramStatistic = HitvManager.getInstance().getPicture().getBrightnessHistogram();
        int currentBacklightValue;
        brightness = getPictureManager().getBrightness();
        contrast = getPictureManager().getContrast();
        currentBacklightValue = getPictureManager().getBacklight();

        if (OPEN_DBG) {
            LogUtils.d("platform-display","brightness:" + brightness + " contrast:" + contrast + " backlight:" + currentBacklightValue);
        }
        // Bins 0-9 count as black, 10-21 as middle and 22-31 as white; bins past 31 are not
        // counted, and any bin above 512 is skipped altogether.
        for (int i = 0; i < histogramStatistic.size(); ++i) {
            String numString = "";
            int dotNum = histogramStatistic.get(i);
            if(dotNum > 512) {
                if(OPEN_DBG)
                    LogUtils.d("platform-display","Invalid dotNum:"+dotNum);
                continue;
            }
            for (int j = 0; j < dotNum; ++j) {
                numString += "-";
            }

            if (i >= 0 && i <= 9) {
                blackDot += dotNum;
            }
            if (i >= 10 && i <= 21) {
                middleDot += dotNum;
            }
            if (i >= 22 && i <= 31) {
                whiteDot += dotNum;
            }
        }
        if(OPEN_DBG)
            LogUtils.d("platform-display","blackDot "+blackDot+" middleDot "+middleDot+" whiteDot "+whiteDot);
        isStaticVideo = isStaticVideo(blackDot, whiteDot, middleDot, brightness, contrast);

        // The dynamic test runs only for non-static frames at brightness 50 or below, so only
        // those ticks add samples to brightnessBuff.
        if (!isStaticVideo && brightness <= 50) {
            isDynamicVideo = isDynamicVideo(blackDot, whiteDot, middleDot);
            if (OPEN_DBG && isDynamicVideo) {
                LogUtils.d("platform-display","It's dynamic-video");
            }
        }

        // At brightness and contrast 50, a dynamic frame lowers the floor to Europe_MIN_BL_LEVEL
        // and steps down 3, a static frame climbs by 1 until DEF_BL_LEVEL, and any other frame
        // holds.
        if (brightness == 50 && contrast == 50) {
            if (!isStaticVideo) {
                if (!isDynamicVideo) {
                    backlightAdjustValue = 0;
                } else {
                    backlightMin = Europe_MIN_BL_LEVEL;
                    if (currentBacklightValue != Europe_MIN_BL_LEVEL)
                        backlightAdjustValue = -BACKLIGHT_STEP_MINUS;
                }
            } else {
                if(currentBacklightValue < DEF_BL_LEVEL) {
                    backlightAdjustValue = BACKLIGHT_STEP_PLUS;
                } else {
                    //Backlight already reached the default level, keep it.
                    backlightAdjustValue = 0;
                }
            }
        } else if (brightness == 100 && contrast == 100) {
            // At 100/100 the backlight climbs by 1 until MAX_ECO_BL_LEVEL, whatever the frame.
            if (currentBacklightValue == MAX_ECO_BL_LEVEL) {
                backlightAdjustValue = 0;
            } else {
                backlightAdjustValue = BACKLIGHT_STEP_PLUS;
            }
        } else if (brightness < 50 && contrast == 100) {
            // Here backlightMin is still MIN_BL_LEVEL. A dynamic frame above it steps down 3.
            // Otherwise only a static frame moves, by 1 toward the value PictureImpl derives from
            // brightness, and any other frame holds.
            if (currentBacklightValue == backlightMin || !isDynamicVideo) {
                if (isStaticVideo) {
                    int backlight = PictureImpl.getPictureImpl(mContext).getBacklightBasedonBrightness();
                    if (currentBacklightValue < backlight) {
                        backlightAdjustValue = BACKLIGHT_STEP_PLUS;
                    } else if (currentBacklightValue > backlight) {
                        backlightAdjustValue = -1;
                    } else
                        backlightAdjustValue = 0;
                    if (OPEN_DBG) {
                        LogUtils.d("platform-display","getBacklightBasedonBrightness:" + backlight);
                    }
                }
            } else {
                backlightAdjustValue = -BACKLIGHT_STEP_MINUS;
            }
        } else {   //Situation than brightness and contrast can't define
            // Other combinations follow the same rules as the 50/50 case.
            if (!isStaticVideo) {
                if (!isDynamicVideo) {
                    backlightAdjustValue = 0;
                } else {
                    backlightMin = Europe_MIN_BL_LEVEL;
                    if (currentBacklightValue != Europe_MIN_BL_LEVEL)
                        backlightAdjustValue = -BACKLIGHT_STEP_MINUS;
                }
            } else {
                if(currentBacklightValue < DEF_BL_LEVEL) {
                    backlightAdjustValue = BACKLIGHT_STEP_PLUS;
                } else {
                    //Backlight already reached the default level, keep it.
                    backlightAdjustValue = 0;
                }
            }
        }

        if (backlightAdjustValue != 0) {
            int backlightTarget = currentBacklightValue + backlightAdjustValue;
            // Clamp example: 56 minus 3 is 53, which is raised to the floor of 54, and 85 plus 1
            // is cut to 85. A value already below the floor, such as 40 minus 3, is lifted
            // straight to the floor.
            if (backlightTarget > MAX_ECO_BL_LEVEL) {
                backlightTarget = MAX_ECO_BL_LEVEL;
            } else if (backlightTarget < backlightMin) {
                backlightTarget = backlightMin;
            }

            // Re-reads the backlight and writes only when the target differs from it.
            if (backlightTarget != getPictureManager().getBacklight()) {
                getPictureManager().setBacklight(backlightTarget);
                if (OPEN_DBG) {
                    LogUtils.d("platform-display","Adjust backlight value to:" + backlightTarget);
                }
            }
        }
    }

    private boolean isStaticVideo(int blackDot, int whiteDot, int middleDot, int brightness, int contrast) {
        boolean ret = false;
        int compareNum = 0;

        // compareNum is the larger of black and white divided by the smaller, by integer division,
        // or 0 when the smaller is zero. For example, black 90 and white 30 give 3, which counts
        // as static when middle is below 15; 60 and 40 give 1; 80 and 40 give 2, which is not
        // static.
        if (blackDot > whiteDot && whiteDot != 0) {
            compareNum = blackDot / whiteDot;
        } else if (blackDot <= whiteDot && blackDot != 0) {
            compareNum = whiteDot / blackDot;
        }
        if ((compareNum == 1 || compareNum == 3) && middleDot < 15) {
            if (OPEN_DBG) {
                LogUtils.d("platform-display","It's black-white-video 1");
            }
            ret = true;
        }
        // Only at brightness and contrast 50, two fixed windows also count as static: black 86-99
        // with white 21-34 and middle below 10, or black and white both 56-69 with no middle.
        if (!ret && brightness == 50 && contrast == 50) {
            if (blackDot > 85 && blackDot < 100 && whiteDot > 20 && whiteDot < 35 && middleDot < 10) {
                if (OPEN_DBG) {
                    LogUtils.d("platform-display","It's black-white-video 2");
                }
                ret = true;
            } else if (blackDot > 55 && blackDot < 70 && whiteDot > 55 && whiteDot < 70 && middleDot == 0) {
                if (OPEN_DBG) {
                    LogUtils.d("platform-display","It's black-white-video 3");
                }
                ret = true;
            }
        }
        return ret;
    }

    private class VideoBrightness {
        public int blackDot, whiteDot, middleDot;
    }

    /**
     * A pair of samples counts as a change only when both black and middle differ by at least this
     * much.
     */
    private static final int CHANGE_OFFSET = 3;
    private static final int CHECK_RANGE = 3;
    private ArrayList<VideoBrightness> brightnessBuff = new ArrayList<>();

    /**
     * Only frames with more black than white are sampled. Three samples are buffered, and the
     * fourth qualifying call judges those three, clears the buffer and drops its own sample. So
     * true comes at most once in four qualifying calls, and the samples may lie many ticks apart.
     */
    private boolean isDynamicVideo(int blackDot, int whiteDot, int middleDot) {
        if (blackDot > whiteDot) {
            if (brightnessBuff.size() >= 3) {
                //Do compare and outputs result;
                boolean ret = checkPictureChanged(brightnessBuff);
                brightnessBuff.clear();
                return ret;
            }
            VideoBrightness data = new VideoBrightness();
            data.blackDot = blackDot;
            data.whiteDot = whiteDot;
            data.middleDot = middleDot;
            brightnessBuff.add(data);
        }
        return false;    //Return false by default before calculate result.
    }

    private boolean checkPictureChanged(ArrayList<VideoBrightness> buff) {
        boolean ret =false;
        int changeTimes = 0;
        int listSize = buff.size();
        if (listSize <= 1) {
            return false;
        }

        for (int i = 0;i<listSize;++i) {
            if (OPEN_DBG) {
                LogUtils.d("platform-display","  " + buff.get(i).blackDot + "   -  " + buff.get(i).middleDot);
            }
        }

        // Compares each neighbouring pair and ignores white. For example, blacks 80, 84, 84 with
        // middles 10, 14, 15 give one change on the first pair (4 and 4), which is enough for
        // true.
        for (int i = 0; i < listSize; ++i) {
            if ((i+1) < listSize) {
                VideoBrightness frist = buff.get(i);
                VideoBrightness second = buff.get(i+1);
                int s = Math.abs(frist.blackDot-second.blackDot);
                int w = Math.abs(frist.middleDot-second.middleDot);
                if(s >= CHANGE_OFFSET && w >= CHANGE_OFFSET){
                    changeTimes++;
                }
            }
        }
        if (OPEN_DBG) {
            LogUtils.d("platform-display","differentGroup:" + changeTimes);
        }
        if(changeTimes >= 1){
            ret = true;
        }
        return ret;
    }
}
