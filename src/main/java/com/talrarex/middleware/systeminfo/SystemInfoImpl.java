/*
 * Device information for the platform interface, mostly read straight from Android system
 * properties with empty-string defaults. Panel resolution comes from the vendor TV factory API and
 * music volume from AudioManager. setSystemValue is the one write path and stores any key through
 * SystemProperties. The AudioManager is fetched lazily on the first getStreamVolume call, so the
 * constructor's Context must still be usable then.
 */
package com.talrarex.middleware.systeminfo;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.PlatformUtil;
import com.talrarex.platform.api.middleware_interface.SystemInfoInterface;

public class SystemInfoImpl implements SystemInfoInterface {
    private Context mContext;
    private AudioManager mAudioManager;

    public SystemInfoImpl(Context context) {
        mContext = context;
    }

    /**
     * 获取当前用户码
     */
    public String getCurrentUserCode() {
        return SystemProperties.get("ro.product.customer.code", "");
    }

    /**
     * 获取当前编译时间
     */
    public String getCurrentBuildTime() {
        return SystemProperties.get("ro.build.date.ver", "");
    }

    /**
     * 获取机型名称
     */
    public String getCurrentModeName() {
        return SystemProperties.get("ro.product.customer.model","");
    }

    /**
     * 获取当前面板分辨率
     */
    public String getCurrentPanelResolution(){
        String SHD = "1366X768";
        String FHD = "1920X1080";
        String UHD = "3840X2160";

        int index;
        String fac_pannelStr;
        // The factory interface supplies a table of panel description strings; the first element
        // of the panel-index array selects one of them.
        String[] strings = HitvManager.getInstance().getFactory().getPanelDescription();

        index = HitvManager.getInstance().getFactory().getPanelIndex()[0];
        // An index past the end of the table is logged and returns the literal text "null", not a
        // null reference.
        if (index >= strings.length) {
            Log.d("SystemInfoImpl", "error  panel index = " + index);
            return "null";
        }
        fac_pannelStr = strings[index];

        // Both dimensions are matched as substrings, so a description such as "LVDS_1920x1080_60"
        // maps to "1920X1080". Any description without a recognized pair falls through to
        // "4096X4096".
        if (fac_pannelStr.contains("1366") && fac_pannelStr.contains("768"))
            return SHD;
        else if (fac_pannelStr.contains("1920") && fac_pannelStr.contains("1080"))
            return FHD;
        else if (fac_pannelStr.contains("3840") && fac_pannelStr.contains("2160"))
            return UHD;
        else
            return "4096X4096";
    }

    /**
     * 获取导航条类型
     */
    public String getCurrentNaviBrStyle() {
        return SystemProperties.get("ro.product.navibar.style", "");
    }

    /**
     * 获取自定义系统属性
     */
    public String getSystemValue(String key, String defValue) {
        return SystemProperties.get(key, defValue);
    }

    /**
     * 获取HDMI输出格式
     */
    public String getHdmiOut() {
        return null;
    }

    /**
     * 设置自定义系统属性
     */
    public void setSystemValue(String key, String value) {
        SystemProperties.set(key, value);
    }

    /**
     * 获取触摸面板版本
     */
    public String getTouchPanelVersion() {
        String strTpVersion = "";
        // The version property is read only when tpupgrade support is exactly "true"; otherwise
        // the empty string is returned.
        if (SystemProperties.get("ro.support.tpupgrade", "false").equals("true")) {
            strTpVersion = SystemProperties.get("persist.sys.tp.version", "SYSTEM_VFORM_1920x1080P_5994or60_16v9");
        }

        return strTpVersion;
    }

    /**
     * 获取当前系统版本号
     */
    public String getSystemVersionCode() {
        return SystemProperties.get(PlatformUtil.FW_VERSION_PROPERTY, "");
    }

    /**
     * 获取当前音量
     */
    public int getStreamVolume() {
        // The service is cached after the first call, so later calls skip the lookup.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
