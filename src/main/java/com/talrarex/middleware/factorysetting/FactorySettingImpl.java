/*
 * Schedules and performs the switch into aging mode. checkAgingMode posts gotoAgingMode on a
 * Handler to run three seconds later. gotoAgingMode then checks the HitvManager factory flag, and
 * when it is on, marks aging in two persisted system properties, mutes audio and launches the
 * aging activity.
 */
package com.talrarex.middleware.factorysetting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.FactorySettingInterface;

public class FactorySettingImpl implements FactorySettingInterface {
    private Context mContext;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's looper and the
     * delayed run happens on that thread; that thread must have a looper.
     */
    private Handler mHandler = new Handler();

    public FactorySettingImpl(Context context) {
        this.mContext = context;
    }

    public boolean isFattMode() {
        return false;
    }

    Runnable gotoAgingMode = new Runnable() {
        public void run() {
            gotoAgingMode();
        }
    };

    public void checkAgingMode() {
        mHandler.postDelayed(gotoAgingMode, 3*1000);
    }

    public void gotoAgingMode() {
        int agingmode = HitvManager.getInstance().getFactory().isAgingModeEnable() ? 1 : 0;
        if(agingmode == 1) {
            SystemProperties.set("persist.sys.power.event", "true");
            SystemProperties.set("persist.sys.isAging", "true");
            HitvManager.getInstance().getAudio().setMute(0, true);
            Intent mIntent = new Intent("com.lagno.tv.action.agingmode");
            // Needed so startActivity works when mContext is not an Activity.
            mIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }
    }
}
