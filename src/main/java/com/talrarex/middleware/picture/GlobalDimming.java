/*
 * Drives a global-dimming output brightness from the system screen-brightness setting and from
 * whether the picture is moving. A background thread loops forever. On each pass it samples the
 * platform's global motion value to call the picture static or dynamic, and scales the 0–255
 * setting to a 0–100 level. It runs that level through a static and a dynamic piecewise-linear
 * curve and maps each result onto a 0–255 output bounded by the panel's PWM limits. It then sets a
 * target and direction and posts a step message; the Handler moves the output one unit per second
 * toward the target and writes each value to the platform. The worker and the Handler read and
 * change the shared target, direction and output value only under one lock.
 */
package com.talrarex.middleware.picture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.Picture;
import com.talrarex.middleware.inputsource.SourceManagerImpl;

public class GlobalDimming {
    private final static String TAG = "GlobalDimming";

    /**
     * Gates only the extra debug logging; the Log.i calls in the state machine and the Handler are
     * written regardless of this flag.
     */
    private boolean DCR_DEBUG = true;
    private boolean isDynamicPicture = false;
    private int curPictureStatus = 0; // 0 - static, 1 - dynamic
    private int prePictureStatus = 0; // 0 - static, 1 - dynamic

    private double curStaticPwmValue = 0;
    private double curDynamicPwmValue = 0;
    private double curDynamicOutBacklightLevel =0;
    private double curStaticOutBacklightLevel = 0;
    private double prePwmValue = 0;
    private double preStaticPwmValue = 0;
    private double beginPwmValue = 0;
    private double endPwmValue = 0;
    private double pwmChangedValue = 0;
    /**
     * Output level the current step chain heads for; always a ceiled curve output, set by the
     * worker under mStepLock and read by the Handler.
     */
    private int targetOutBackligthLevel = 0;
    private int startOutBacklightLevel = 0;

    private double curDrvBacklightLevel = 0;
    private double preDrvBacklightLevel = 0;
    private double curStaticDrvBacklightLevel = 0;
    private double curDynamicDrvBacklightLevel = 0;
    private double preStaticDrvBacklightLevel = 0;

    private double deltaPwm = 0;
    private double deltaOutBacklightLevel = 0;
    private double deltaStaticAndDynamicOutBacklightLevel = 0;

    private volatile double beginOutputBaklightValue = 0;
    private volatile double endOutputBaklightValue = 0;
    private volatile double backlightChangedValue = 0;
    private volatile double changeStepValue = 0;
    private volatile double outBacklightVal = 0;
    private volatile double preOutBacklightVal = 0;
    /**
     * Output value last written, or about to be written, to the platform. The Handler moves it one
     * unit per step, and the worker may reset it when a new ramp starts; both do so under
     * mStepLock.
     */
    private volatile int mSetOutBacklightVal = 0;
    private volatile int mCurSetOutBacklightVal = 0;

    private double backlightDrvLevel = 0;
    private double outputBacklightLevel = 0;
    private double curBacklight = 0;
    private double preBacklight = 0;

    private boolean isPwmChanged = false;
    private boolean isPwmChanging = false;
    /**
     * True while the brightness setting kept differing between loop passes; the first unchanged
     * pass after it clears the flag and runs the settle logic.
     */
    private boolean isBacklightChanging = false;
    private boolean isPictureStatusChanging = false;

    /**
     * Curve parameters, read once by initParam. Tj is the breakpoint on the 0–100 level, Qu is the
     * value the lower segment reaches at Tj, and Qv is where the upper segment starts. The static
     * set is used for static pictures and the dynamic set for moving ones.
     */
    private static double static_Tj = 0;
    private static double dynamic_Tj = 0;
    private static double static_Qv = 0;
    private static double dynamic_Qv = 0;
    private static double static_Qu = 0;
    private double dynamic_Qu = 0;
    /**
     * PWM limits on the 0–255 drive scale; the output mapping sends pwm_min to 0 and pwm_max to
     * 255.
     */
    private static double pwm_max = 0;
    private static double pwm_min = 0;
    /**
     * The same limits as percentages of 255, used as the floor and ceiling of both curves; for
     * example pwm_max 255 and pwm_min 51 give Qmax 100 and Qmin 20.
     */
    private static double Qmax = 0;
    private static double Qmin = 0;

    /**
     * Samples per motion average. With the 10 ms sleep each average spans about 1.5 s, so one
     * classification takes about 3 s and sets the pace of the worker loop.
     */
    private final int MAX_COUNT_NUMBER = 150;
    private final int CHECK_INTERVAL = 10;
    private final double STEP = 0.03;
    /**
     * Delay in milliseconds before each step message, so the output moves about one unit per
     * second.
     */
    private final int INTERVAL = 1000;
    /**
     * Size of one step; the Handler ceils it, so each step changes the output by exactly 1.
     */
    private final double OUTPUT_BACKLIGHT_AJUST_STEP = (double)1.0;
    private boolean isBacklightAdd = false;
    private int mOutPutBacklightAjustStep = 0;
    private int mOutBacklightAdjustDirection = 0; // 0:, 1:add  , -1:sub
    private final int MAX_BRIGHTNESS = 100;
    private final int MIN_BRIGHTNESS = 0;

    private Context mContext;
    private boolean isEnableGlobalDimming = false;
    private SourceManagerImpl mSourceManagerImpl;

    private GlobalDimmingThread mGlobalDimming = null;

    private static final int MSG_SET_BACKLIGHT = 0;
    private static final int MSG_SET_STATIC_BACKLIGHT = 1;

    /**
     * Makes the worker's remove-and-post of step messages and the Handler's pending-message check
     * and step exclusive with each other, so neither sees a half-updated target, direction or
     * output.
     */
    private final Object mStepLock = new Object();

    /**
     * initParam must run first because it loads the limits every later conversion divides by. The
     * Handler field is initialised before this body runs, so it is bound to the calling thread
     * before the worker starts. curBacklight and preBacklight are then taken from the picture
     * manager, so the first pass compares the settings-derived level against that value and treats
     * any difference as a change.
     */
    public GlobalDimming(Context con) {
        mContext = con;
        initParam();
        curBacklight = getPictureManager().getBacklight();
        preBacklight = curBacklight;
        isEnableGlobalDimming = HitvManager.getInstance().getCusEx().cus_get_globaldimming_state();
        Log.i(TAG, "isEnableGlobalDimming =  " + isEnableGlobalDimming);
        mGlobalDimming = new GlobalDimmingThread();
        mGlobalDimming.start();
    }

    private static Picture getPictureManager() {
        return HitvManager.getInstance().getPicture();
    }

    /**
     * Loads the curve parameters and PWM limits and derives Qmax and Qmin. It then seeds
     * mSetOutBacklightVal with the static-curve output for the current setting, so the first ramp
     * starts from a known value.
     */
    private void initParam() {
        static_Tj = HitvManager.getInstance().getCusEx().cus_get_brightness_static_Tj();
        dynamic_Tj = HitvManager.getInstance().getCusEx().cus_get_brightness_dynamic_Tj();
        static_Qv = HitvManager.getInstance().getCusEx().cus_get_brightness_static_Qv();
        dynamic_Qv = HitvManager.getInstance().getCusEx().cus_get_brightness_dynamic_Qv();
        static_Qu = HitvManager.getInstance().getCusEx().cus_get_brightness_static_Qu();
        dynamic_Qu = HitvManager.getInstance().getCusEx().cus_get_brightness_dynamic_Qu();
        pwm_max = HitvManager.getInstance().getCusEx().cus_get_pwm_max();
        pwm_min = HitvManager.getInstance().getCusEx().cus_get_pwm_min();
        Qmax = (pwm_max / 255.0) * 100.0;
        Qmin = (pwm_min / 255.0) * 100.0;
        Log.i(TAG, "static_Tj =  " + static_Tj);
        Log.i(TAG, "dynamic_Tj =  " + dynamic_Tj);
        Log.i(TAG, "static_Qv =  " + static_Qv);
        Log.i(TAG, "dynamic_Qv =  " + dynamic_Qv);
        Log.i(TAG, "static_Qu =  " + static_Qu);
        Log.i(TAG, "dynamic_Qu =  " + dynamic_Qu);
        Log.i(TAG, "pwm_max =  " + pwm_max);
        Log.i(TAG, "pwm_min =  " + pwm_min);
        Log.i(TAG, "Qmax =  " + Qmax);
        Log.i(TAG, "Qmin =  " + Qmin);
        Log.i(TAG, "OUTPUT_BACKLIGHT_AJUST_STEP = 1.0");
        // Integer arithmetic scales the 0–255 setting to 0–100 before widening to double: the
        // default 60 gives 6000 / 255 = 23, and 255 gives 100.
        curBacklight = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 60) * 100 / 255;
        curStaticPwmValue = calcPwmValue(curBacklight, false);
        curStaticDrvBacklightLevel = convertPwmToBackLightDrvLevel(curStaticPwmValue);
        curStaticOutBacklightLevel = convertBackLightDrvLevelToOutputBacklightLevel(curStaticDrvBacklightLevel);
        mSetOutBacklightVal = (int)Math.ceil(curStaticOutBacklightLevel);
        Log.i(TAG, "mSetOutBacklightVal = " + mSetOutBacklightVal);
        Log.i(TAG, "initParam, end");
    }

    /**
     * Classifies the picture by comparing two back-to-back averages of the global motion value;
     * any difference between them, however small, counts as motion. Blocks the calling thread for
     * about 3 s and is called only from the worker loop.
     */
    private boolean isDynamicPicture() {
        int curTotalMotion = 0;
        int curAverageMotionValue = 0;
        int totalMotion = 0;
        int averageMotionValue = 0;
        for(int i = 0; i < MAX_COUNT_NUMBER ; i ++ ){
            int curMotion = HitvManager.getInstance().getCusEx().cus_get_global_motion_value();
            curTotalMotion += curMotion;
            try{
                 Thread.sleep(10);
            }catch(Exception e){
                 e.printStackTrace();
            }
         }

        curAverageMotionValue = curTotalMotion / MAX_COUNT_NUMBER;

        for(int j = 0; j < MAX_COUNT_NUMBER ; j ++ ) {
            int motion= HitvManager.getInstance().getCusEx().cus_get_global_motion_value();
            totalMotion += motion;
            try{
                 Thread.sleep(10);
            }catch(Exception e){
                 e.printStackTrace();
            }
        }
        averageMotionValue = totalMotion / MAX_COUNT_NUMBER;
        if (DCR_DEBUG)  Log.d(TAG, ">>>> front/back = " + curAverageMotionValue + " , " + averageMotionValue);
        // Both averages truncate, so totals of 1500 and 1649 each average 10 and read as static,
        // while 1500 against 1650 (average 11) reads as dynamic.
        if (averageMotionValue != curAverageMotionValue) {
            if (DCR_DEBUG)  Log.d(TAG, "Dynamic Picture");
            return true;
        } else {
            if (DCR_DEBUG)  Log.d(TAG, "Static  Picture");
            return false;
        }
    }

    /**
     * Piecewise-linear curve on the 0–100 level. Up to Tj it runs from Qmin at 0 to Qu at Tj.
     * Above Tj it runs from Qv to Qmax at 100. Levels above 100 or below 0 clamp to Qmax or Qmin.
     */
    private double calcPwmValue(double backlightValue, boolean isDynamic) {
        double pwmValue = 0.0;
        double Tj = 0.0;
        double Qu = 0.0;
        double Qv = 0.0;
        if (isDynamic) {
            Tj = dynamic_Tj;
            Qv = dynamic_Qv;
            Qu = dynamic_Qu;
        } else {
            Tj = static_Tj;
            Qv = static_Qv;
            Qu = static_Qu;
        }

        // Both sides are truncated to int here, so a level above Tj that shares Tj's integer part
        // still takes the lower segment. Example with Tj 50, Qv 60, Qmax 100: a level of 75 gives
        // (25 × 40) / 50 + 60 = 80.
        if((int)backlightValue > (int)Tj && (int)backlightValue <= 100) {
            pwmValue = (((backlightValue - Tj) * (Qmax - Qv)) / (100 - Tj)) + Qv;

        }else if ((int)backlightValue >= 0 && (int)backlightValue <= Tj){
            // Example with Qmin 20, Tj 50, Qu 40: a level of 25 gives 20 + 25 × 20 / 50 = 30.
            pwmValue = Qmin + (((backlightValue - 0) * (Qu - Qmin)) / (Tj - 0));

        } else if(backlightValue > 100) {
            pwmValue = Qmax;

        } else if (backlightValue < 0) {
            pwmValue = Qmin;
        } else {
            // Fallback of 50 for any input that none of the ranges above catches.
            pwmValue =50;
        }

        if (DCR_DEBUG) {
            Log.i(TAG, "calcPwmValue: (isDynamic="+isDynamic+",backlightValue="+backlightValue+",Tj="+Tj+","
                +"Qv="+Qv+",Qu="+Qu+",pwm_max="+pwm_max+",pwm_min="+pwm_min+")          ===> pwmValue= "+pwmValue);
        }

        return pwmValue;
    }

    /**
     * Converts a 0–100 percentage to the 0–255 drive scale: 80 gives 204, and Qmax or Qmin map
     * back onto pwm_max or pwm_min.
     */
    private double convertPwmToBackLightDrvLevel(double pwmValue) {
        double backLightDrvLevel = (pwmValue / 100) * 255;
        if (DCR_DEBUG)  Log.i(TAG, "pwmSetting = " + pwmValue + "  ===> backLightDrvLevel = " + backLightDrvLevel);
        return backLightDrvLevel;
    }

    /**
     * Rescales a drive level from the pwm_min..pwm_max band onto 0–255. With pwm_min 51 and
     * pwm_max 255, a level of 204 gives 153 × 255 / 204 = 191.25, which callers ceil to 192. Drive
     * levels outside the band map below 0 or above 255.
     */
    private double convertBackLightDrvLevelToOutputBacklightLevel(double backLightDrvLevel) {
       double outputBacklightLevel = ((backLightDrvLevel - pwm_min) * 255) / (pwm_max - pwm_min);
       if (DCR_DEBUG)  Log.i(TAG, "pwm_min="+pwm_min+",pwm_max="+pwm_max+",backlightDrvLevel = " + backLightDrvLevel + " ===> outputBacklightLevel = " + outputBacklightLevel);
       return outputBacklightLevel;
    }

    /**
     * Without an explicit Looper, this Handler runs on the thread that constructs GlobalDimming,
     * so that thread must already have a Looper. Steps run there and share the target, direction
     * and current value with the worker thread under mStepLock.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Holding the lock for the whole step stops the worker from changing the target,
            // direction or output partway through it.
            synchronized (mStepLock) {
            if (message.what == MSG_SET_BACKLIGHT && mHandler.hasMessages(MSG_SET_BACKLIGHT)) {
                // A newer chain was posted while this step was being delivered.
                return false;
            }
            switch (message.what) {
                case MSG_SET_BACKLIGHT:
                    Log.i(TAG, "handleMessage : mOutPutBacklightAjustStep = " + mOutPutBacklightAjustStep);
                    int ceilOutBacklight = 0;
                    // Up: add one unit. While the value is still below the target, write it and
                    // schedule the next step; otherwise clamp to the target, write it and end the
                    // chain. From 190 toward 192 the steps write 191, then 192 and stop, one
                    // second apart.
                    if (mOutBacklightAdjustDirection == 1) {
                        ceilOutBacklight = (int)(Math.ceil(OUTPUT_BACKLIGHT_AJUST_STEP));
                        mSetOutBacklightVal += ceilOutBacklight;
                        if (mSetOutBacklightVal < targetOutBackligthLevel) {
                            Log.i(TAG, "handleMessage: 1.       set mSetOutBacklightVal="+mSetOutBacklightVal+",target = " + targetOutBackligthLevel);
                            HitvManager.getInstance().getCusEx().cus_set_globaldimming_brightness((int)mSetOutBacklightVal);
                            mHandler.sendEmptyMessageDelayed(MSG_SET_BACKLIGHT,INTERVAL);
                        } else {
                            mSetOutBacklightVal = targetOutBackligthLevel;
                            Log.i(TAG, "handleMessage: 2. end,  set mSetOutBacklightVal="+mSetOutBacklightVal+",target = " + targetOutBackligthLevel);
                            HitvManager.getInstance().getCusEx().cus_set_globaldimming_brightness((int)mSetOutBacklightVal);
                        }
                    } else if (mOutBacklightAdjustDirection == -1) {
                        ceilOutBacklight = (int)(Math.ceil(OUTPUT_BACKLIGHT_AJUST_STEP));
                        mSetOutBacklightVal -= ceilOutBacklight;
                        if (mSetOutBacklightVal > targetOutBackligthLevel) {
                            Log.i(TAG, "handleMessage: 3.       set mSetOutBacklightVal="+mSetOutBacklightVal+",target = " + targetOutBackligthLevel);
                            HitvManager.getInstance().getCusEx().cus_set_globaldimming_brightness((int)mSetOutBacklightVal);
                             mHandler.sendEmptyMessageDelayed(MSG_SET_BACKLIGHT,INTERVAL);
                        } else {
                            mSetOutBacklightVal = targetOutBackligthLevel;
                            Log.i(TAG, "handleMessage: 4. end,  set mSetOutBacklightVal="+mSetOutBacklightVal+", target = " + targetOutBackligthLevel);
                            HitvManager.getInstance().getCusEx().cus_set_globaldimming_brightness((int)mSetOutBacklightVal);
                        }
                    } else {
                        mSetOutBacklightVal = targetOutBackligthLevel;
                        Log.i(TAG, "handleMessage: 5.       set mSetOutBacklightVal = "+mSetOutBacklightVal);
                        HitvManager.getInstance().getCusEx().cus_set_globaldimming_brightness((int)mSetOutBacklightVal);
                    }
                    break;
                case MSG_SET_STATIC_BACKLIGHT:
                    break;
                default:
                    break;
            }
            }
            // Returning false lets the Handler's own handleMessage run as well; here that is the
            // base Handler's empty method.
            return false;
        }
    });

/**
 * Worker loop that never returns. Each pass classifies the picture and recomputes both curve
 * outputs from the current setting. Then, under mStepLock, it decides whether to start, restart or
 * leave the step chain.
 */
private class GlobalDimmingThread extends Thread {
  @Override
  public void  run() {
        super.run();
        while(true) {
            isDynamicPicture = isDynamicPicture();

            curPictureStatus = isDynamicPicture ? 1: 0;

            int curBacklightVal = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 60);
            // Same integer scaling as initParam: a setting of 193 gives 75 and 194 gives 76, which
            // is where the >75 check below starts to apply.
            curBacklight = curBacklightVal * 100 / 255; /// get current backlight

            //////// static curve
            curStaticPwmValue = calcPwmValue(curBacklight, false);
            curStaticDrvBacklightLevel = convertPwmToBackLightDrvLevel(curStaticPwmValue);
            curStaticOutBacklightLevel = convertBackLightDrvLevelToOutputBacklightLevel(curStaticDrvBacklightLevel);

            //////// dynamic curve
            curDynamicPwmValue = calcPwmValue(curBacklight, true);
            curDynamicDrvBacklightLevel = convertPwmToBackLightDrvLevel(curDynamicPwmValue);
            curDynamicOutBacklightLevel = convertBackLightDrvLevelToOutputBacklightLevel(curDynamicDrvBacklightLevel);

            if (DCR_DEBUG) Log.i(TAG, "status: isDynamicPicture = " + isDynamicPicture);
            if (DCR_DEBUG) Log.i(TAG, "status: curBacklightVal = " + curBacklightVal + " ,curBacklight = " + curBacklight + ",preBacklight = " + preBacklight);
            if (DCR_DEBUG) Log.i(TAG, "status: curStaticOutBacklightLevel = " + curStaticOutBacklightLevel + ",curDynamicOutBacklightLevel = " + curDynamicOutBacklightLevel);

            synchronized (mStepLock) {
            // While the setting keeps changing between passes, pending steps are cancelled once
            // and nothing is written, so the output holds still until the setting stops changing.
            if (curBacklight != preBacklight) {
                Log.i(TAG, "begin change: isBacklightChanging="+isBacklightChanging+", preBackligh=" + preBacklight + "---> curBacklight = " + curBacklight);

                if (!isBacklightChanging) {
                    Log.i(TAG, "run: begin change backlight, remove MSG_SET_BACKLIGHT");
                    isBacklightChanging = true;
                    mHandler.removeMessages(MSG_SET_BACKLIGHT);
                }
            } else {
               Log.i(TAG, "stop change: isBacklightChanging="+isBacklightChanging);
               // First pass after the setting settles: the output is re-targeted from scratch
               // rather than stepped from where it was.
               if (isBacklightChanging) {
                    isBacklightChanging = false;
                    Log.i(TAG, "reason: backlight changed over");
                    // Static picture: one interval later the output snaps straight to the
                    // static-curve level.
                    if (!isDynamicPicture) {
                        targetOutBackligthLevel = (int)Math.ceil(curStaticOutBacklightLevel);
                        mOutBacklightAdjustDirection = 0;
                        Log.i(TAG, "static  pic, send MSG_SET_BACKLIGHT, adjust = " + mOutBacklightAdjustDirection);
                        mHandler.removeMessages(MSG_SET_BACKLIGHT);
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_BACKLIGHT;
                        mHandler.sendMessageDelayed(msg,INTERVAL);

                    } else {
                        //dynamic picture
                        targetOutBackligthLevel = (int)Math.ceil(curDynamicOutBacklightLevel) ;
                        startOutBacklightLevel = (int)Math.ceil(curStaticOutBacklightLevel);
                        // At a level of 0 or above 75, the dynamic target is applied in one jump.
                        // mSetOutBacklightVal is set to the static level, and then direction 0
                        // replaces it with the dynamic target on the first step.
                        if (curBacklight > 75 || curBacklight == 0) {
                            mSetOutBacklightVal = (int)Math.ceil(curStaticOutBacklightLevel);
                            mOutBacklightAdjustDirection = 0;
                            Log.i(TAG, "brightness: 75~100 or 0, send MSG_SET_BACKLIGHT, adjust = " + mOutBacklightAdjustDirection);
                            mHandler.removeMessages(MSG_SET_BACKLIGHT);
                            Message msg = Message.obtain();
                            msg.what = MSG_SET_BACKLIGHT;
                            mHandler.sendMessageDelayed(msg,INTERVAL);

                        } else {
                            Log.i(TAG, "dynamic picture");
                            Log.i(TAG, "run: send MSG_SET_BACKLIGHT");
                            // Otherwise the ramp starts at the static level and steps down one
                            // unit per second to the dynamic level. If the dynamic level is not
                            // below the static one, the first step lands on it directly.
                            mOutBacklightAdjustDirection = -1;
                            mSetOutBacklightVal = startOutBacklightLevel;
                            mHandler.removeMessages(MSG_SET_BACKLIGHT);
                            Message msg = Message.obtain();
                            msg.what = MSG_SET_BACKLIGHT;
                            mHandler.sendMessageDelayed(msg,INTERVAL);

                        }
                    }

               } else {
                    ///backlight not change
                    if (isDynamicPicture) {
                        targetOutBackligthLevel = (int)Math.ceil(curDynamicOutBacklightLevel) ;
                        if (mSetOutBacklightVal > targetOutBackligthLevel) {
                               mOutBacklightAdjustDirection = -1;
                               mHandler.removeMessages(MSG_SET_BACKLIGHT);
                               Log.i(TAG, "dynamic pic: send MSG_SET_BACKLIGHT, down");
                               Message msg = Message.obtain();
                               msg.what = MSG_SET_BACKLIGHT;
                               mHandler.sendMessageDelayed(msg,INTERVAL);

                        } else if (mSetOutBacklightVal < targetOutBackligthLevel) {
                               mHandler.removeMessages(MSG_SET_BACKLIGHT);
                               mOutBacklightAdjustDirection = 1;
                               Log.i(TAG, "dynamic pic: send MSG_SET_BACKLIGHT, up");
                               Message msg = Message.obtain();
                               msg.what = MSG_SET_BACKLIGHT;
                               mHandler.sendMessageDelayed(msg,INTERVAL);

                        } else {
                            // do nothing;
                        }

                    } else {                        //static picture
                        targetOutBackligthLevel = (int)Math.ceil(curStaticOutBacklightLevel);
                        if (mSetOutBacklightVal < targetOutBackligthLevel) {
                             mHandler.removeMessages(MSG_SET_BACKLIGHT);
                             mOutBacklightAdjustDirection = 1;
                             Log.i(TAG, "static pic: send MSG_SET_BACKLIGHT, up");
                             Message msg = Message.obtain();
                             msg.what = MSG_SET_BACKLIGHT;
                             mHandler.sendMessageDelayed(msg,INTERVAL);

                        } else if (mSetOutBacklightVal > targetOutBackligthLevel) {
                             mHandler.removeMessages(MSG_SET_BACKLIGHT);
                             mOutBacklightAdjustDirection = -1;
                             Log.i(TAG, "static pic: send MSG_SET_BACKLIGHT, down");
                             Message msg = Message.obtain();
                             msg.what = MSG_SET_BACKLIGHT;
                             mHandler.sendMessageDelayed(msg,INTERVAL);

                        }  else {
                            // do nothing;
                        }
                    }
               }
            }
            }
            // Written outside the lock because only this thread reads it once the loop runs; the
            // next pass detects a change by comparing against it.
            preBacklight = curBacklight;
        }
     }
    }

}
