/*
 * Carries out power requests in two ways: a simulated power-key press for a normal power-off, and
 * vendor TV API calls for immediate shutdown, reboot, a wake-up timer and the Wake-on-LAN switch.
 * Only powerOff touches a system property, and it clears persist.sys.power.event before it sends
 * the key.
 */
package com.talrarex.middleware.powermanager;

import android.app.Instrumentation;
import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.PowerManagerInterface;

public class PowerManagerImpl implements PowerManagerInterface {
    @Override
    public void powerOff() {
        String status = SystemProperties.get("persist.sys.power.event");
        // The property is cleared only when it reads "true"; any other value, unset included, is
        // left alone.
        if("true".equals(status)){
            SystemProperties.set("persist.sys.power.event","false");
        }

        // The key press is sent asynchronously, so powerOff returns before the press is delivered.
        sendKeyEvent(KeyEvent.KEYCODE_POWER);
    }

    @Override
    public void powerOffImmediately() {
        HitvManager.getInstance().getSystemSetting().shutdown();
    }

    @Override
    public void reboot() {
        HitvManager.getInstance().getFactory().shellExcute("reboot");
    }

    @Override
    public void powerOnLater(int sec) {
        // The seconds are passed on unchanged, with no range check here.
        HitvManager.getInstance().getSystemSetting().setResumeTimer(sec);
    }

    /**
     * Remote boot is the board's Wake-on-LAN, as SystemImpl's WOL switch sets it.
     */
    @Override
    public void setRemoteBootEnable(boolean enable) {
        HitvManager.getInstance().getCusEx().cus_set_wol_status(enable ? 1 : 0);
    }

    @Override
    public boolean getRemoteBootEnable() {
        // Any status other than exactly 1 reads as disabled.
        return HitvManager.getInstance().getCusEx().cus_get_wol_status() == 1;
    }

    private void sendKeyEvent(final int keyCode) {
        // The synchronous down/up injection runs on its own thread so the caller is not blocked. A
        // failure is only printed and is never reported back.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
