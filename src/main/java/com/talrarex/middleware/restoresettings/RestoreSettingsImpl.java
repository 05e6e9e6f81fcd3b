/*
 * Resets the device to defaults at two levels. The user level resets the vendor menu and sleep
 * timers, system settings, music volume and sound effects. The system level does all of that, then
 * adds a vendor system reset and a reboot that wipes user data. A static helper separately reloads
 * the DTMB channel database from an ini file.
 */
package com.talrarex.middleware.restoresettings;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.RecoverySystem;
import android.provider.Settings;

import com.selnelor.android.hisysmanager.HiSysManager;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.dtv.DTV;
import com.selnelor.dtv.channel.ChannelManager;
import com.selnelor.dtv.network.EnNetworkType;
import com.talrarex.platform.api.middleware_interface.RestoreSettingsInterface;

import java.io.IOException;

public class RestoreSettingsImpl implements RestoreSettingsInterface {
    public static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libhidtv_multiroom_plugin.libhidtv_plugin.libhipvr_plugin";

    public Context mContext;

    public RestoreSettingsImpl(Context context) {
        mContext = context;
    }

    @Override
    public void restoreUserSettings() {
        restoreUserSetting(mContext);
    }

    @Override
    public void restoreSystemSettings() {
        // The user reset runs synchronously and finishes before the vendor reset and the wipe are
        // started.
        restoreUserSetting(mContext);

        HiSysManager hisys = new HiSysManager();
        hisys.reset();

        // rebootWipeUserData does not return when it succeeds. It runs on a separate thread so
        // this method returns at once, and an IOException is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RecoverySystem.rebootWipeUserData(mContext);
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void restoreCusData(Context context){
        HitvManager.getInstance().getCusEx().cus_set_menu_time(2);

        HitvManager.getInstance().getCusEx().cus_set_sleep_time(0);

        Intent intent = new Intent("aly.rock.msg.sleep.time");
        // The broadcast carries -1 as the sleep time, alongside the vendor sleep time of 0 set
        // above.
        intent.putExtra("SLEEP_TIME", -1);

        context.sendBroadcast(intent);
    }

    private void restoreUserSetting(Context context){
        restoreCusData(context);
        HitvManager.getInstance().getSystemSetting().restoreDefault();

        AudioManager mAudioManager = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
        // Flags 0 sets the volume without showing the volume UI or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 25, 0);
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.SOUND_EFFECTS_ENABLED,
                0);
    }

    public static ChannelManager getChannelManager() {
        return DTV.getInstance(DTV_PLUGIN_NAME).getChannelManager();
    }

    /**
     * Returns 0 when no channel manager is available; otherwise it returns whatever the import
     * reports.
     */
    public static int clearPreChannel() {
        int ret = 0;
        ChannelManager channelManager = getChannelManager();
        if (channelManager != null) {
            ret = channelManager.importDBFromIniFile(EnNetworkType.DTMB, "/atv/dtv/etc/DATABASE_DTMB.ini");
        }
        return ret;
    }
}
