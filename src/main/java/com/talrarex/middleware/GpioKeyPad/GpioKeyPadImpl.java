/*
 * Turns two hardware keys, K8 and K9, read from GPIO group 18 pins 0 and 2, into Android key
 * events. The constructor loads a short-press and a long-press key code for each key from system
 * properties. If any of them is positive, it starts a thread that polls every 20 ms. On each poll,
 * isLongOrShortPress times each enabled key, and the matching code is injected through onSendKey,
 * or the OPS power control is called for the 123456 short-press value. The codes and enable flags
 * are static, so every instance shares them and each constructor call rewrites them.
 */
package com.talrarex.middleware.GpioKeyPad;

import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;

public class GpioKeyPadImpl{
    private static final String TAG="GpioKeyPadImpl";
    /**
     * Key codes sent on a short press; they stay -1 when the system property is unset.
     */
    private static int k8_key_value_s = -1;
    private static int k9_key_value_s = -1;

    /**
     * Key codes sent on a long press, with the same -1 default as the short-press values.
     */
    private static int k8_key_value_l = -1;
    private static int k9_key_value_l = -1;


    /**
     * Set only by initGpioKey; the constructor reads it right after that call to decide whether to
     * start the polling thread.
     */
    private static boolean needDetectGpioKey = false;

    private static boolean needProcessK8 = false;
    private static boolean needProcessK9 = false;


    /**
     * Number of 100 ms polls a key must stay down to count as a long press, so 15 polls is about
     * 1.5 s.
     */
    public static final int PRESSNUM = 15;

    Context mContext;

    public GpioKeyPadImpl(Context context){
        mContext = context;

        // Must run before the needDetectGpioKey check, because that flag and the per-key flags are
        // set only here.
        initGpioKey();

        if (needDetectGpioKey) {

            Log.d(TAG, "start Gpio Key process thread...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (needProcessK8) {
                            // Blocks this thread while K8 is held, for at most PRESSNUM polls, so
                            // K9 is not checked until K8 is released or reaches a long press.
                            res = isLongOrShortPress(18,0);
                            if (res ==1){
                                //long
                                Log.d(TAG, "long press K8, send key " + k8_key_value_l);
                                // After the long-press code is sent, the loop below spins until
                                // the pin reads nonzero, so a held key yields one long press
                                // rather than one every 1.5 s.
                                onSendKey(k8_key_value_l);
                                // wait until the key is released
                                while(HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(18, 0) == 0)
                                {
                                }
                            }else if(res == 2){
                                //short
                                Log.d(TAG, "short press K8, send key " + k8_key_value_s);
                                // A short-press value of 123456 calls cus_set_ops_power_ctrl instead of
                                // injecting a key code.
                                if (k8_key_value_s == 123456) {
                                    Log.i(TAG, "power on/off OPS PC");
                                    HitvManager.getInstance().getCusEx().cus_set_ops_power_ctrl();
                                } else {
                                    onSendKey(k8_key_value_s);
                                }
                            }
                        }

                        if (needProcessK9) {
                            // K9 is the same GPIO group on pin 2 and goes through the same long
                            // and short handling as K8.
                            res = isLongOrShortPress(18,2);
                            if (res ==1){
                                //long
                                Log.d(TAG, "long press K9, send key " + k9_key_value_l);
                                onSendKey(k9_key_value_l);
                                // wait until the key is released
                                while(HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(18, 2) == 0)
                                {
                                }
                            }else if(res == 2){
                                //short
                                Log.d(TAG, "short press K9, send key " + k9_key_value_s);
                                if (k9_key_value_s == 123456) {
                                    Log.i(TAG, "power on/off OPS PC");
                                    HitvManager.getInstance().getCusEx().cus_set_ops_power_ctrl();
                                } else {
                                    onSendKey(k9_key_value_s);
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    private void initGpioKey(){

        // SystemProperties.getInt falls back to -1 when the property is absent.
        k8_key_value_s = SystemProperties.getInt("ro.product.keypad.k8.shortPress",-1);
        k9_key_value_s = SystemProperties.getInt("ro.product.keypad.k9.shortPress",-1);
        k8_key_value_l = SystemProperties.getInt("ro.product.keypad.k8.longPress",-1);
        k9_key_value_l = SystemProperties.getInt("ro.product.keypad.k9.longPress",-1);
        Log.i(TAG, "k8_key_value_s =" + k8_key_value_s + ",k8_key_value_l = " + k8_key_value_l + ",k9_key_value_s = " + k9_key_value_s + ",k9_key_value_l = " + k9_key_value_l);
        // Only positive values enable a key. For example, k8.shortPress=24 with the others unset
        // sets needDetectGpioKey and needProcessK8 but leaves needProcessK9 false.
        if (k8_key_value_s > 0 || k8_key_value_l > 0 || k9_key_value_s > 0 || k9_key_value_l > 0) {
            needDetectGpioKey = true;
            if (k8_key_value_s > 0 || k8_key_value_l > 0) {
                needProcessK8 = true;
            }
            if (k9_key_value_s > 0 || k9_key_value_l > 0) {
                needProcessK9 = true;
            }
        }
    }

    /**
     * Holds the last result for the polling thread; isLongOrShortPress declares its own local of
     * the same name and does not touch this field.
     */
    private int res = 0;
    // returns 1 for a long press, 2 for a short press, 0 otherwise
    private int isLongOrShortPress(int gpio_group, int gpio_pin){
        int i = 0;

        int res = 0;
        // A reading of 0 counts as pressed, matching the release loops that wait while the value
        // is 0; a key that is not down returns 0 at once.
        if(HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(gpio_group, gpio_pin) == 0){
            do {
                if(HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(gpio_group, gpio_pin) != 0){
                    // i counts completed 100 ms sleeps. A release after two or more sleeps (about
                    // 200 ms) is a short press; an earlier release leaves res at 0, so no key is
                    // sent.
                    if(i > 1) {
                        res = 2;
                    }
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i ++;
                // Example: if the key is still down after the fifteenth sleep, i reaches 15 and
                // the method returns 1 without waiting for release.
                if(i >= PRESSNUM) {
                    res = 1;
                    break;
                }
                else {
                    res = 0;
                }
            }
            while(true);
        }
        return res;
    }

    /**
     * Injection runs on its own thread so the polling loop is not held up while sendKeyDownUpSync
     * waits; any exception is only printed.
     */
    private void onSendKey(final int key){

        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    // Sends a down event and then an up event for the key code, and returns once
                    // both have been delivered.
                    inst.sendKeyDownUpSync(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
