/*
 * Declares an abstract set of operations with no fields and no method bodies. It covers USB
 * routing, persistent storage, EDID loading, audio and speaker control, power, presence, GPIO and
 * I2C access, RTC time, keys and serial numbers. Callers reach a concrete instance through
 * HitvManager.getCusEx(), which returns CusExImpl.getInstance(). Listener methods come in register
 * and unregister pairs, and many setters have a getter with a matching value type.
 */
package com.selnelor.android.tvapi;

import android.content.Context;
import android.graphics.Rect;

import com.selnelor.android.tvapi.constant.PowerState;
import com.selnelor.android.tvapi.function.tpupgrade.common.listener.IFirmwareUpdateListener;
import com.selnelor.android.tvapi.listener.AudioListener;
import com.selnelor.android.tvapi.listener.PowerStateNotifyListener;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.CusRtcTime;
import com.selnelor.android.tvapi.vo.PictureModeInfo;

/**
 * There are no fields or concrete methods, so a subclass must implement every declaration before
 * it can be instantiated. Adding an abstract method here forces every concrete subclass to add it
 * too.
 */
public abstract class CusEx {

    public abstract void cus_set_spdif_to_gpio();

    public abstract int cus_get_usb_status();

    /**
     * The int taken here has the same type that cus_get_usb_status returns, so the two form a
     * set/get pair at the type level.
     */
    public abstract int cus_set_usb_status(int status);

    /**
     * Each cus_set_usb_to_* method takes no argument, so the target is fixed by which method is
     * called rather than by a value. Every one of them returns int.
     */
    public abstract int cus_set_usb_to_android();

    public abstract int cus_set_usb_to_ops();

    public abstract int cus_set_usb_to_hdmi1();

    public abstract int cus_set_usb_to_hdmi2();

    public abstract int cus_set_usb_to_vga();

    public abstract int cus_set_usb_to_front();

    /**
     * The persistent accessors address storage by an offset and a length, named size when writing
     * and len when reading. The String and byte[] variants take the same offset/length pair and
     * differ only in the value type.
     */
    public abstract boolean cus_set_persistent(String value, int offset, int size);

    public abstract String cus_get_persistent(int offset, int len);

    public abstract boolean cus_set_persistent_bytes(byte[] value, int offset, int size);

    public abstract byte[] cus_get_persistent_bytes(int offset, int len);

    public abstract boolean cus_init_persistent();

    public abstract int setPanelInfoFromBarcode(String kdindex_value);

    /**
     * setVgaEdid takes only a path, while setHdmi14Edid and setHdmi20Edid below share a (port,
     * path) signature and differ only by name.
     */
    public abstract boolean setVgaEdid(String path);

    public abstract boolean setHdmi14Edid(int port , String path);

    public abstract boolean setHdmi20Edid(int port , String path);

    /**
     * Paired with unregisterAudioListener, which takes the same AudioListener type.
     */
    public abstract void registerAudioListener(AudioListener l);

    public abstract void unregisterAudioListener(AudioListener l);

    public abstract Rect getActiveDisplayWindow();

    public abstract boolean getMute();

    public abstract boolean setMute(boolean enable);

    public abstract boolean getMcuAction();

    public abstract boolean setMcuAction(boolean enable);

    public abstract boolean setSystemMute(boolean enable);

    public abstract boolean getCurtainState();

    public abstract String getCurrentFirmwareVersion(final Context context);

    public abstract String getPanelSize();

    public abstract boolean setPanelSize(final String size);

    /**
     * setListener and beginFirmwareUpdate both take a Context. The listener is of type
     * IFirmwareUpdateListener from the tpupgrade package.
     */
    public abstract void setListener(Context context, IFirmwareUpdateListener listener);

    public abstract void beginFirmwareUpdate(final Context context, final String fileName);

    public abstract void enableSelectedSourceReportToRoomControl(boolean isEnable);

    public abstract boolean isSelectedSourceReportToRoomControl();

    public abstract void setPresenceTimer(final int seconds);

    public abstract int cus_set_menu_time(int time);

    public abstract int cus_set_sleep_time(int time);

    public abstract void onStateChange(int whatState, int destState);

    /**
     * Both capture methods return void, so any capture result cannot reach the caller through the
     * return value.
     */
    public abstract void getScreenCapture();
    public abstract void getVideoCapture();

	public abstract boolean reloadEdid();

    public abstract boolean setInactiveTimeout(int timeout);

	public abstract void setVideoFreezeState(Context context, boolean isFreeze);

	public abstract boolean getVideoFreezeState();

	public abstract boolean forceMuteAll(boolean isForceMute);

	public abstract void setTOWPAN(boolean isEnable);

	public abstract boolean getTOWPAN();

	/**
	 * The getter needs a Context but setAudioOutputState(int) does not, so a value read here is
	 * passed back with no Context.
	 */
	public abstract int getAudioOutputState(Context context);

	public abstract void setAudioOutputState(int state);

	public abstract boolean enableExternalSpeakers(boolean isEnable);

	public abstract boolean enableInternalSpeakers(boolean isEnable);

	public abstract boolean IsExternalSpeakersEnabled();

	public abstract boolean IsLineoutConnected();

	public abstract boolean enableAudioMixing(boolean isEnable);

	public abstract boolean IsInternalSpeakersEnabled();

	public abstract boolean IsAudioMixingEnabled();

	/**
	 * Get rssi value by port index
	 *
	 * @param port port index
	 * @return rssi value
	 */
	public abstract int getAntennaRssi(int port);

	public abstract boolean setHdmiRxHotPlug(int port, int mode);

	public abstract void setEthernetSwitchEnabledInStandbyPowerSave(boolean enabled);

 	public abstract String getTopActivity(Context context);
	
	public abstract boolean cus_get_eth_status(int ethStatus);


	public abstract void requestMute(boolean mute);

	/**
	 * getPowerState is overloaded: this form takes a Context and returns PowerState, while
	 * getPowerState() returns int. Java selects the form by argument list, so a subclass must
	 * implement both.
	 */
	public abstract PowerState getPowerState(Context context);

	public abstract void requestPowerState(PowerState powerState, Context context);

	/**
	 * Paired with unregisterPowerStateListener, which takes the same PowerStateNotifyListener
	 * type.
	 */
	public abstract void registerPowerStateListener(PowerStateNotifyListener l);

	public abstract void unregisterPowerStateListener(PowerStateNotifyListener l);

	public abstract void setCurtainState(Context context, boolean isCurtainEnable);

	public abstract boolean getEthernetSwitchEnabledInStandbyPowerSave();

	public abstract void requestVolume(int volume);

	/**
	 * setHdmi14EdidInfo, setHdmi20EdidInfo and setVgaEdidInfo share one parameter list, with only
	 * the VGA form lacking a port, and each returns boolean. cus_set_vga_edid_info,
	 * cus_set_edid_1_4_info and cus_set_edid_2_0_info take the same list without a port but return
	 * int.
	 */
	public abstract boolean setHdmi14EdidInfo(int port, int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);

	public abstract boolean setHdmi20EdidInfo(int port, int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);

    public abstract boolean setVgaEdidInfo(int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);

    public abstract void RoomControlEnable(Context context, boolean isEnable);

    /**
     * Both shellexcute forms take one command String. This one returns int, while
     * cus_set_extra_shellexcute_res returns a String.
     */
    public abstract int cus_set_extra_shellexcute(String command);

    public abstract String cus_set_extra_shellexcute_res(String command);

	public abstract boolean cus_set_capture_video();

	/**
	 * This no-argument overload returns int and pairs with setPowerState(int). The Context
	 * overload instead pairs with requestPowerState(PowerState, Context).
	 */
	public abstract int getPowerState();

	public abstract boolean setPowerState(int enable);

	public abstract int getPresenceTimer();

	public abstract void cus_set_ops_power_supply(boolean status);

	public abstract boolean cus_get_f_usb3_detect();

	public abstract boolean cus_get_h1_usb3_detect();

	public abstract boolean cus_get_h2_usb3_detect();

	public abstract boolean cus_get_vga_usb3_detect();

	public abstract boolean cus_get_ops_dc_status();

	public abstract int cus_get_ops_det_status();

	public abstract int cus_set_ops_power_ctrl();

	public abstract int cus_get_ops_power_status();

	public abstract void cus_set_f_usb3_disable(boolean status);

	public abstract int resetUsbException();

	public abstract void changeSource(int source);

	public abstract boolean setUsbOnSource(int source);

	public abstract boolean getSourcePlugIn(int source);

	public abstract int getCurrSourceStatus();

	public abstract int getCurrSource();

	public abstract int setBacklightLevel2Zero(int level);

	public abstract int setBacklightLevel(int level);

	public abstract int getBacklightLevel();

	public abstract int setContrast(int contrast);

	public abstract int getContrast();

	public abstract String cus_get_widevine_key();

	public abstract boolean cus_set_widevine_key(String key_string);

	public abstract int cus_set_temperature_para(int source, ColorTempInfo colorTempInfo);

	/**
	 * The getter takes the same ColorTempInfo type as the setter and returns int rather than a
	 * ColorTempInfo object. The same pattern holds for the displaymode pair with PictureModeInfo.
	 */
	public abstract int cus_get_temperature_para(int source, ColorTempInfo colorTempInfo);

	public abstract int cus_set_displaymode_para(int displaymode, PictureModeInfo picture_mode_info);

	public abstract int cus_get_displaymode_para(int displaymode, PictureModeInfo picture_mode_info);

	public abstract boolean cus_get_backlight_power_status();

	public abstract String cus_get_wifi_macaddress();

	/**
	 * Bass, treble, balance and volume setters take an int named status and return boolean, while
	 * their getters return int.
	 */
	public abstract boolean setBass(int status);

	public abstract int getBass();

	public abstract boolean setTreble(int status);

	public abstract int getTreble();

	public abstract boolean setBalance(int status);

	public abstract int getBalance();

	public abstract boolean setVolume(int status);

	public abstract int getVolume();

	/**
	 * Both I2C methods take five ints plus an int[] named destlen. As an array, destlen can be
	 * written by an implementation and seen by the caller, which the five int arguments cannot.
	 */
	public abstract int cus_set_iic_data(int source, int source1, int source2, int source3, int source4, int[] destlen);

	public abstract int cus_get_iic_data(int source, int source1, int source2, int source3, int source4, int[] destlen);

	/**
	 * The GPIO setter takes three ints, while both getters take only the first two, so the third
	 * argument of the setter is the value being written.
	 */
	public abstract int cus_set_gpio_value(int source, int source1, int source2);

	public abstract int cus_get_gpio_value(int source, int source1);

	public abstract int cus_get_gpio_in_value(int source, int source1);

	/**
	 * Both RTC time methods take a CusRtcTime object. The alarm setter instead takes five separate
	 * ints.
	 */
	public abstract int cus_set_hym8563_rtc_time(CusRtcTime rtcTime);

	public abstract int cus_get_hym8563_rtc_time(CusRtcTime rtcTime);

	public abstract int cus_set_hym8563_rtc_alarm_time(int source, int source1, int source2, int source3, int source4);

	public abstract String cus_get_hdcp_key_name(int source);

	/**
	 * The HDCP key getter is addressed by chip_index and returns byte[], while the setter takes
	 * bytes plus a length and no chip index.
	 */
	public abstract byte[] cus_get_hdcp_key(int chip_index);

	public abstract int cus_set_hdcp_key(byte[] destAddr, int destLen);

	public abstract int cus_set_hdcp_key_name(String destAddr, int destLen);

	public abstract boolean closePwm();

	public abstract boolean openPwm();

	public abstract int cus_set_led_pwr_ctrl(int source);

	public abstract int cus_set_xxx(int source);

	public abstract int cus_get_xxx();

	public abstract int cus_get_global_motion_value();

	public abstract boolean cus_get_globaldimming_state();

	public abstract int cus_set_globaldimming_brightness(int destlen);

	public abstract String cus_get_serialnumber();

	public abstract int cus_set_ethernet_power_status(int status);

	public abstract int cus_set_vga_edid_info(int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);

	public abstract int cus_set_vga_edid_info_fatt();

	public abstract int cus_set_serialnumber(String serial_number);

	public abstract String cus_get_soc_serialnumber();

	public abstract int cus_set_soc_serialnumber(String soc_number);

	public abstract String cus_get_partnumber();

	public abstract int cus_set_partnumber(String part_number);

	public abstract int cus_get_pwm_min();

	public abstract int cus_get_pwm_max();

	public abstract int cus_set_wol_status(int status);

	public abstract int cus_get_wol_status();

	/**
	 * The dynamic brightness getters return double, while the static getters below with the same
	 * suffixes return int.
	 */
	public abstract double cus_get_brightness_dynamic_Qu();

	public abstract double cus_get_brightness_dynamic_Qv();

	public abstract double cus_get_brightness_dynamic_Tj();

	public abstract int cus_get_brightness_static_Qu();

	public abstract int cus_get_brightness_static_Qv();

	public abstract int cus_get_brightness_static_Tj();

	public abstract int cus_set_edid_1_4_info(int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);
	
	public abstract int cus_set_edid_2_0_info(int[] CheckData, int[] CheckData1, int[] CheckSum, int index, int destlen, int srclen, String str, String str1);

	public abstract int cus_get_vga_edid_info_fatt();

	public abstract boolean cus_get_12v_power_status();

	public abstract boolean cus_get_24v_power_status();

	public abstract boolean cus_get_bl_power_supply();

	public abstract boolean cus_get_presence_value();

	public abstract boolean cus_get_presence_1_value();

	public abstract boolean cus_get_presence_2_value();

	/**
	 * The supply setters return void, so callers get no success result; the matching boolean
	 * getters above are the only read-back.
	 */
	public abstract void cus_set_bl_power_supply(boolean status);

	public abstract void cus_set_24v_power_supply(boolean status);

}
