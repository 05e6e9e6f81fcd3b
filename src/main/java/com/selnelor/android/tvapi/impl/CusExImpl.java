/*
 * Implements the customer extension API as a lazily created singleton that turns each call into a
 * command for the native TV layer reached through HitvManager. Simple calls pass a command id with
 * a few ints or a string to excuteCommandSet or excuteCommandGet and return or test the status.
 * Calls that carry bulk data build a Parcel whose first int is the command id, append fields in a
 * fixed order that the receiver reads back in the same order, and most decode the reply only after
 * checking the status. Native power and audio events arrive through one shared OnPlayerListener,
 * which is registered when the first subscriber appears and fans out to two listener lists. A
 * Handler replays HDMI hot-plug pulses after USB is switched to source 11, and callVendor reaches
 * framework methods on Android managers by reflection.
 */
package com.selnelor.android.tvapi.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.PowerState;
import com.selnelor.android.tvapi.function.tpupgrade.common.listener.IFirmwareConvertListener;
import com.selnelor.android.tvapi.function.tpupgrade.common.listener.IFirmwareUpdateListener;
import com.selnelor.android.tvapi.function.tpupgrade.serialport.UsbTouchPanelUpgrade;
import com.selnelor.android.tvapi.listener.AudioListener;
import com.selnelor.android.tvapi.listener.OnPlayerListener;
import com.selnelor.android.tvapi.listener.PowerStateNotifyListener;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.CusRtcTime;
import com.selnelor.android.tvapi.vo.PictureModeInfo;
import com.selnelor.android.tvapi.vo.TimingInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Every hardware call goes through HitvManager.getInstance(), so this class holds almost no state
 * of its own: only the listener lists, their registration flags, the hot-plug counter and the
 * lazily built touch panel upgrader.
 */
public class CusExImpl extends CusEx {
    private static final String TAG = "CusExImpl";
    private static final boolean DEBUG = false;

    /**
     * Status codes compared against invoke results; most string getters test "status !=
     * HI_FAILURE", so any status other than -1, including positive ones, is treated as success
     * there.
     */
    private static final int HI_SUCCESS = 0;
    private static final int HI_FAILURE = -1;

    /**
     * Used where the code compares against RESULT_SUCCESS instead of HI_SUCCESS; both are 0, so
     * the two checks accept the same statuses.
     */
    private static final int RESULT_SUCCESS = 0;

    /**
     * Broadcast action strings: the first two are sent by setCurtainState and setVideoFreezeState,
     * the third by RoomControlEnable, each with one extra.
     */
    private String XBH_SET_CURTAIN_STATE = "xbh.intent.action.curtain.state";
    private String XBH_SET_VIDEO_FREEZE = "xbh.intent.action.video.freeze";
    private String XBH_SET_SERIAL_CONTROL = "com.talrarex.interface.serialControl";

    /**
     * Created on first use by whichever of the three firmware methods runs first, and shared by
     * all three afterwards.
     */
    private UsbTouchPanelUpgrade mTPUpdateImpl;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CusExImpl CusExImplInstance = null;

    /**
     * Every command id is this base plus an offset, for example CMD_ID_EX_CUS_SET_GPIO_VALUE is
     * 0xf103. Offsets are not declared in numeric order and each offset is used once, so search
     * all of them before adding a new id.
     */
    private static final int CMD_CUSTOMER_START = 0x0000f100;
    private static final int CMD_ID_EX_CUS_SET_XXX = CMD_CUSTOMER_START + 1;
    private static final int CMD_ID_EX_CUS_GET_XXX = CMD_CUSTOMER_START + 2;
    private static final int CMD_ID_EX_CUS_SET_GPIO_VALUE = CMD_CUSTOMER_START + 3;
    private static final int CMD_ID_EX_CUS_GET_GPIO_VALUE = CMD_CUSTOMER_START + 4;
    private static final int CMD_ID_EX_CUS_GET_GPIO_IN_VALUE = CMD_CUSTOMER_START + 5;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_ANDROID = CMD_CUSTOMER_START + 6;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_OPS = CMD_CUSTOMER_START + 7;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_FRONT = CMD_CUSTOMER_START + 8;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_HDMI1 = CMD_CUSTOMER_START + 9;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_HDMI2 = CMD_CUSTOMER_START + 10;
    private static final int CMD_ID_EX_CUS_SET_USB_TO_VGA = CMD_CUSTOMER_START + 11;
    private static final int CMD_ID_EX_CUS_SET_ETH_POWER_CTRL = CMD_CUSTOMER_START + 12;
    private static final int CMD_ID_EX_CUS_SET_OPS_POWER_CTRL = CMD_CUSTOMER_START + 13;
    private static final int CMD_ID_EX_CUS_GET_OPS_PWR_STATUS = CMD_CUSTOMER_START + 14;
    private static final int CMD_ID_EX_CUS_GET_OPS_DET_STATUS = CMD_CUSTOMER_START + 15;
    private static final int CMD_ID_EX_CUS_SET_SERIAL_NUMBER = CMD_CUSTOMER_START + 16;
    private static final int CMD_ID_EX_CUS_GET_SERIAL_NUMBER = CMD_CUSTOMER_START + 17;
    private static final int CMD_ID_EX_CUS_SET_HYM8563RTC_TIME = CMD_CUSTOMER_START + 18;
    private static final int CMD_ID_EX_CUS_GET_HYM8563RTC_TIME = CMD_CUSTOMER_START + 19;
    private static final int CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_TIME = CMD_CUSTOMER_START + 20;
    private static final int CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE_RES = CMD_CUSTOMER_START + 21;
    private static final int CMD_ID_EX_CUS_SET_WOL_STATUS = CMD_CUSTOMER_START + 22;
    private static final int CMD_ID_EX_CUS_GET_WOL_STATUS = CMD_CUSTOMER_START + 23;
    private static final int CMD_ID_EX_CUS_SET_LED_PWR_CTRL = CMD_CUSTOMER_START + 24;
    private static final int CMD_ID_EX_CUS_GET_WIFI_MACADDRESS = CMD_CUSTOMER_START + 25;
    private static final int CMD_ID_EX_CUS_GET_PRESENCE_VALUE = CMD_CUSTOMER_START + 26;
    private static final int CMD_ID_EX_CUS_SET_VGA_EDID_FATT = CMD_CUSTOMER_START + 62;
    private static final int CMD_ID_EX_CUS_GET_VGA_EDID_FATT = CMD_CUSTOMER_START + 63;
    private static final int CMD_ID_EX_CUS_SET_EDID_1_4_INFO = CMD_CUSTOMER_START + 45;
    private static final int CMD_ID_EX_CUS_SET_EDID_2_0_INFO = CMD_CUSTOMER_START + 46;
    private static final int CMD_ID_EX_CUS_GET_PRESENCE_1_VALUE = CMD_CUSTOMER_START + 27;
    private static final int CMD_ID_EX_CUS_GET_PRESENCE_2_VALUE = CMD_CUSTOMER_START + 28;
    private static final int CMD_ID_EX_CUS_GET_H1_USB3_DETECT = CMD_CUSTOMER_START + 29;
    private static final int CMD_ID_EX_CUS_GET_H2_USB3_DETECT = CMD_CUSTOMER_START + 30;
    private static final int CMD_ID_EX_CUS_GET_VGA_USB3_DETECT = CMD_CUSTOMER_START + 31;
    private static final int CMD_ID_EX_CUS_SET_F_USB3_DISABLE = CMD_CUSTOMER_START + 32;
    private static final int CMD_ID_EX_CUS_GET_F_USB3_DETECT = CMD_CUSTOMER_START + 33;
    private static final int CMD_ID_EX_CUS_SET_OPS_POWER_SUPPLY = CMD_CUSTOMER_START + 34;
    private static final int CMD_ID_EX_CUS_SET_24V_POWER_SUPPLY = CMD_CUSTOMER_START + 35;
    private static final int CMD_ID_EX_CUS_GET_12V_POWER_STATUS = CMD_CUSTOMER_START + 36;
    private static final int CMD_ID_EX_CUS_GET_24V_POWER_STATUS = CMD_CUSTOMER_START + 37;
    private static final int CMD_ID_EX_CUS_GET_BL_POWER_STATUS = CMD_CUSTOMER_START + 38;
    private static final int CMD_ID_EX_CUS_GET_OPS_DC_STATUS = CMD_CUSTOMER_START + 39;
    private static final int CMD_ID_EX_CUS_SET_BL_POWER_SUPPLY = CMD_CUSTOMER_START + 88;
    private static final int CMD_ID_EX_CUS_GET_BL_POWER_SUPPLY = CMD_CUSTOMER_START + 87;
    private static final int CMD_ID_EX_CUS_GET_ETH_STATUS = CMD_CUSTOMER_START + 40;
    private static final int CMD_ID_EX_CUS_GET_USB_STATUS = CMD_CUSTOMER_START + 61;
    private static final int CMD_ID_EX_CUS_SET_USB_STATUS = CMD_CUSTOMER_START + 60;

    private static final int CMD_ID_EX_CUS_ENABLE_AUDIO_MIXING = CMD_CUSTOMER_START + 64;
    private static final int CMD_ID_EX_CUS_IS_AUDIO_MIXING_ENABLED = CMD_CUSTOMER_START + 65;
    private static final int CMD_ID_EX_CUS_ENABLE_INTERNAL_SPEAKERS = CMD_CUSTOMER_START + 66;
    private static final int CMD_ID_EX_CUS_IS_INTERNAL_SPEAKERS_ENABLED = CMD_CUSTOMER_START + 67;
    private static final int CMD_ID_EX_CUS_ENABLE_EXTERNAL_SPEAKERS = CMD_CUSTOMER_START + 91;
    private static final int CMD_ID_EX_CUS_IS_EXTERNAL_SPEAKERS_ENABLED = CMD_CUSTOMER_START + 92;
    private static final int CMD_ID_EX_CUS_IS_LINEOUT_CONNECTED = CMD_CUSTOMER_START + 68;
    private static final int CMD_ID_EX_CUS_SET_WIDEVINE_KEY = CMD_CUSTOMER_START + 69;
    private static final int CMD_ID_EX_CUS_GET_WIDEVINE_KEY = CMD_CUSTOMER_START + 70;
    private static final int CMD_ID_EX_CUS_SET_TOWPAN = CMD_CUSTOMER_START + 71;
    private static final int CMD_ID_EX_CUS_GET_TOWPAN = CMD_CUSTOMER_START + 72;
    private static final int CMD_ID_EX_CUS_SET_WOL_POWERSAVE = CMD_CUSTOMER_START + 73;
    private static final int CMD_ID_EX_CUS_GET_WOL_POWERSAVE = CMD_CUSTOMER_START + 74;
    private static final int CMD_ID_EX_CUS_SET_STATE = CMD_CUSTOMER_START + 75;
    private static final int CMD_ID_EX_CUS_SET_PERSISTENT_BYTES = CMD_CUSTOMER_START + 76;
    private static final int CMD_ID_EX_CUS_GET_PERSISTENT_BYTES = CMD_CUSTOMER_START + 77;
    private static final int CMD_ID_EX_CUS_SET_VGA_EDIDEX = CMD_CUSTOMER_START + 78;
    private static final int CMD_ID_EX_CUS_SET_HDMI_EDID14 = CMD_CUSTOMER_START + 80;
    private static final int CMD_ID_EX_CUS_SET_HDMI_EDID14_INFO = CMD_CUSTOMER_START + 81;
    private static final int CMD_ID_EX_CUS_SET_HDMI_EDID20 = CMD_CUSTOMER_START + 82;
    private static final int CMD_ID_EX_CUS_SET_HDMI_EDID20_INFO = CMD_CUSTOMER_START + 83;

    private static final int CMD_ID_EX_CUS_SET_VGA_EDID_INFO = CMD_CUSTOMER_START + 79;
    private static final int CMD_ID_EX_CUS_GET_ACT_DISPLAY_WINDOW = CMD_CUSTOMER_START + 84;

    private static final int CMD_ID_EX_CUS_SET_POWER_STATE = CMD_CUSTOMER_START + 85;
    private static final int CMD_ID_EX_CUS_GET_POWER_STATE = CMD_CUSTOMER_START + 86;

    private static final int CMD_ID_EX_CUS_SET_PANELSIZE = CMD_CUSTOMER_START + 100;

    private static final int CMD_ID_EX_CUS_GET_PANELSIZE = CMD_CUSTOMER_START + 101;

    private static final int CMD_ID_EX_CUS_SET_PWMSTATUS = CMD_CUSTOMER_START + 102;

    private static final int CMD_ID_EX_CUS_SET_MCU_ACTION = CMD_CUSTOMER_START + 90;
    private static final int CMD_ID_EX_CUS_GET_MCU_ACTION = CMD_CUSTOMER_START + 89;

    private static final int CMD_ID_EX_CUS_SET_SYSTEM_MUTE_STATE = CMD_CUSTOMER_START + 94;

    private static final int CMD_ID_EX_CUS_SET_BACKLIGHT_2_ZERO = CMD_CUSTOMER_START + 95;

    private static final int CMD_ID_EX_CUS_RELOADEDID = CMD_CUSTOMER_START + 98;

    private static final int CMD_ID_EX_CUS_SET_HOTPLUG = CMD_CUSTOMER_START + 99;

    private static final int CMD_ID_EX_CUS_GET_SYSTEM_MUTE_STATE = CMD_CUSTOMER_START + 93;

    private static final int CMD_ID_EX_CUS_REQUEST_VOLUME = CMD_CUSTOMER_START + 96;
    private static final int CMD_ID_EX_CUS_REQUEST_MUTE = CMD_CUSTOMER_START + 97;

    private static final int CMD_ID_EX_CUS_SET_REPORT_VIDEO_CHANGE = CMD_CUSTOMER_START + 103;
    private static final int CMD_ID_EX_CUS_IS_REPORT_VIDEO_CHANGE = CMD_CUSTOMER_START + 104;
    private static final int CMD_ID_EX_CUS_SET_PRESENCE_TIMER = CMD_CUSTOMER_START + 105;
    private static final int CMD_ID_EX_CUS_GET_PRESENCE_TIMER = CMD_CUSTOMER_START + 106;

    private static final int CMD_ID_EX_CUS_USB_EXCEPTION_RESET = CMD_CUSTOMER_START + 107;
    private static final int CMD_ID_EX_CUS_SET_PANELINFO_FROM_BARCODE = CMD_CUSTOMER_START + 108;
    private static final int CMD_ID_EX_CUS_GET_GLOBAL_MOTION_VALUE = CMD_CUSTOMER_START + 109;

    private static final int CMD_ID_EX_CUS_GET_GLOBALDIMMING_STATE = CMD_CUSTOMER_START + 110;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_TJ = CMD_CUSTOMER_START + 111;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_TJ = CMD_CUSTOMER_START + 112;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_QV = CMD_CUSTOMER_START + 113;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_QV = CMD_CUSTOMER_START + 114;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_QU = CMD_CUSTOMER_START + 115;
    private static final int CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_QU = CMD_CUSTOMER_START + 116;
    private static final int CMD_ID_EX_CUS_GET_PWM_MAX = CMD_CUSTOMER_START + 117;
    private static final int CMD_ID_EX_CUS_GET_PWM_MIN = CMD_CUSTOMER_START + 118;
    private static final int CMD_ID_EX_CUS_SET_GLOBALDIMMING_BRIGHTNESS = CMD_CUSTOMER_START + 119;
    private static final int CMD_ID_EX_CUS_SET_MENU_TIME = CMD_CUSTOMER_START + 120;
    private static final int CMD_ID_EX_CUS_SET_SLEEP_TIME = CMD_CUSTOMER_START + 121;

    private static final int CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE = CMD_CUSTOMER_START + 52;
    private static final int CMD_ID_EX_CUS_SET_HDCP_KEY = CMD_CUSTOMER_START + 53;
    private static final int CMD_ID_EX_CUS_GET_HDCP_KEY = CMD_CUSTOMER_START + 54;
    private static final int CMD_ID_EX_CUS_SET_HDCP_KEY_NAME = CMD_CUSTOMER_START + 55;
    private static final int CMD_ID_EX_CUS_GET_HDCP_KEY_NAME = CMD_CUSTOMER_START + 56;
    private static final int CMD_ID_EX_CUS_SET_IIC_DATA = CMD_CUSTOMER_START + 58;
    private static final int CMD_ID_EX_CUS_GET_IIC_DATA = CMD_CUSTOMER_START + 57;
    private static final int CMD_ID_EX_CUS_SET_VGA_EDID = CMD_CUSTOMER_START + 59;
    private static final int CMD_ID_EX_CUS_SET_TEMPERATURE_PARA = CMD_CUSTOMER_START + 41;
    private static final int CMD_ID_EX_CUS_GET_TEMPERATURE_PARA = CMD_CUSTOMER_START + 42;
    private static final int CMD_ID_EX_CUS_SET_DISPLAYMODE_PARA = CMD_CUSTOMER_START + 43;
    private static final int CMD_ID_EX_CUS_GET_DISPLAYMODE_PARA = CMD_CUSTOMER_START + 44;
    private static final int CMD_ID_EX_CUS_SET_CAPTURE_VIDEO = CMD_CUSTOMER_START + 47;
    private static final int CMD_ID_EX_CUS_SET_SPDIF_TO_GPIO = CMD_CUSTOMER_START + 48;
    private static final int CMD_ID_EX_CUS_SET_PERSISTENT = CMD_CUSTOMER_START + 49;
    private static final int CMD_ID_EX_CUS_GET_PERSISTENT = CMD_CUSTOMER_START + 50;
    private static final int CMD_ID_EX_CUS_INIT_PERSISTENT = CMD_CUSTOMER_START + 51;

    /**
     * HDMI input numbers and the port values they map to are not in input order: HDMI1 is port 3
     * and HDMI2 is port 0.
     */
    private static final int HDMI_HDMI1_PORT = 3;
    private static final int HDMI_HDMI2_PORT = 0;
    private static final int HDMI_HDMI3_PORT = 1;
    private static final int HDMI_HDMI4_PORT = 2;

    /**
     * Message kinds for mHotplugHandler; arg1 of each message carries the HDMI port passed to
     * setHdmiRxHotPlug.
     */
    private static final int MSG_HOTPLUG_CHECK = 0;
    private static final int MSG_HOTPLUG_CHECKSIG = 1;


    /**
     * Counts hot-plug pulses sent in the first phase; setUsbOnSource resets it to 0 before
     * starting a new sequence, and the handler stops the first phase once it reaches 2.
     */
    private static int mHotplugCount  = 0;

    /**
     * Track whether mOnPowerStateListener is registered with HitvManager for power events and for
     * audio events, so the native registration happens once however many subscribers there are.
     */
    private boolean mRegListener = false;
    private boolean mAudioRegListener = false;

    /**
     * Defaults used when the panel size cannot be read; getPanelSize returns FALLBACK_PANEL_SIZE
     * as the string "75".
     */
    private static final String FALLBACK_PANEL_SUBFAMILY = "PHS";
    private static final int FALLBACK_PANEL_SIZE = 75;

    /**
     * System property keys that store the serial and part numbers set through cus_set_serialnumber
     * and cus_set_partnumber.
     */
    private static final String SERIALNUM_PROPERTY = "persist.product.serialnum";
    private static final String PARTNUM_PROPERTY = "persist.product.hw.partnum";


    /**
     * Native handle copied from HitvManager once, when the singleton is built.
     */
    private long mNativeContext;

    /**
     * Private so that getInstance is the only way to obtain the object; HitvManager must already
     * be usable when the first getInstance call runs.
     */
    private CusExImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock on every call, and
     * the second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CusExImpl getInstance() {
        if (CusExImplInstance == null) {
            synchronized (CusExImpl.class) {
                if (CusExImplInstance == null) {
                    CusExImplInstance = new CusExImpl();
                }
            }
        }
        return CusExImplInstance;
    }

    /**
     * Subscriber lists filled by the register methods and iterated by the set...Change helpers.
     * They are plain ArrayLists: adding the same listener twice makes it notified twice, and a
     * callback must not register or unregister while a dispatch loop is iterating, or the for-each
     * loop throws ConcurrentModificationException.
     */
    private ArrayList<PowerStateNotifyListener> psListeners = new ArrayList<PowerStateNotifyListener>();
    private ArrayList<AudioListener> psAudioListeners = new ArrayList<AudioListener>();

    /**
     * One listener object serves both the power registration and the two audio registrations; only
     * onStatus, onMuteChange and onVolumeChange forward anything, every other callback is ignored.
     */
    OnPlayerListener mOnPowerStateListener = new OnPlayerListener(){
        public void onSignalStatus(int status) {}

        public void onAudioOutputStateChange() {}

        public void onSelectSourceComplete(final int param1, final int param2, final int param3) {}

        public void onSelectSource(final int param1) {}

        // Forwarded to every AudioListener through setMuteStateChange.
        public void onMuteChange(final boolean param1) {
            setMuteStateChange(param1);
        }

        // Forwarded to every AudioListener through setVolumeStateChange.
        public void onVolumeChange(final int param1) {
            setVolumeStateChange(param1);
        }

        public void onPlayLock(ArrayList<Integer> rating) {}

        public void onPCAutoAdjustStatus(final int param1) {}

        public void onSrcDetectPlugin(ArrayList<Integer> source) {}

        public void onSrcDetectPlugout(ArrayList<Integer> source) {}

        public void onTimmingChanged(TimingInfo param1) {}

        public void onActiveVideoSignalResolutionChange(final int param1, final int param2) {}

        public void onActiveDisplayWindowChange(final Rect param1) {}

        public void onAudioStreamChanged(final int param1, int sampleRate) {}

        // param1 selects the event kind: 0, 1 and 2 all report a power state change whose native
        // code is param2, for example onStatus(1, 3) notifies STANDBY_S3; 3 reports presence; 4
        // reports a long power button press; any other kind is dropped.
        public void onStatus(final int param1, final int param2) {
            switch (param1) {
            case 0:
            case 1:
            case 2:
                setPowerStateChange(param2);
                break;
            case 3:
                setPresenceDetected();
                break;
            case 4:
                setPowerButtonPressed4Seconds();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that first calls getInstance, and that thread must have one. It drives the hot-plug retry
     * sequence started by setUsbOnSource.
     */
    private Handler mHotplugHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "mHotplugHandler mSourceId:" + msg.arg1);

            switch (msg.what) {
                // First phase: up to two pulses 100 ms apart. Trace from setUsbOnSource: at 6000
                // ms the count goes 0 to 1, a pulse is sent and a new check is posted; at 6100 ms
                // the count goes 1 to 2 with another pulse; at 6200 ms the count is 2, so
                // MSG_HOTPLUG_CHECKSIG is posted for 9200 ms.
                case MSG_HOTPLUG_CHECK:
                    if (mHotplugCount < 2) {
                        // Ports outside 0 to 3 neither count nor pulse, and no message is
                        // reposted, so the sequence ends there.
                        if (msg.arg1 >= 0 && msg.arg1 <= 3) {
                            mHotplugCount++;
                            // A signal status of 0 also ends the sequence, since nothing is
                            // reposted in that case.
                            if (HitvManager.getInstance().getSourceManager().getSignalStatus() != 0) {
                                setHdmiRxHotPlug(msg.arg1, 600);
                                sendMessageToHotplugHandler(msg.what, msg.arg1, 100);
                            }
                        }
                    } else {
                        // Switches to the slower signal check once two pulses have been counted.
                        sendMessageToHotplugHandler(MSG_HOTPLUG_CHECKSIG, msg.arg1, 3000);
                    }
                    break;
                // Second phase: repeats a pulse every 6000 ms while the signal status is 2 or 3,
                // the current source id is 11 and the port is 1; as soon as any of these fails,
                // nothing is reposted and the sequence stops.
                case MSG_HOTPLUG_CHECKSIG:
                    int signal = HitvManager.getInstance().getSourceManager().getSignalStatus();
                    if (signal == 3 || signal == 2) {
                        switch (HitvManager.getInstance().getSourceManager().getCurSourceId(0)) {
                            case 11:
                                if (msg.arg1 == 1) {
                                    setHdmiRxHotPlug(msg.arg1, 600);
                                    sendMessageToHotplugHandler(MSG_HOTPLUG_CHECKSIG, msg.arg1, 6000);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Maps a native power code to PowerState: 0 to 7 and 9 have their own constants, while 8 and
     * any unknown code fall back to ON, for example 9 gives STANDBY_S5 and 8 gives ON.
     */
    private PowerState getConvertPowerState(final int state) {
        PowerState retState = PowerState.ON;

        switch (state) {
        case 0:
            retState = PowerState.ON;
            break;
        case 1:
            retState = PowerState.READY;
            break;
        case 2:
            retState = PowerState.STANDBY_CHARGING;
            break;
        case 3:
            retState = PowerState.STANDBY_S3;
            break;
        case 4:
            retState = PowerState.POWERSAVE_CHARGING;
            break;
        case 5:
            retState = PowerState.POWERSAVE_S5;
            break;
        case 6:
            retState = PowerState.UPDATE_ON;
            break;
        case 7:
            retState = PowerState.UPDATE_READY;
            break;
        case 9:
            retState = PowerState.STANDBY_S5;
            break;
        default:
            break;
        }

        return retState;
    }

    /**
     * Converts the code once, then passes the same PowerState and the time value unchanged to
     * every registered power listener.
     */
    private void setNextPowerState(final int param, final int time) {
        PowerState state = getConvertPowerState(param);
        Log.d(TAG, "setNextPowerState");
        for (PowerStateNotifyListener listener:psListeners) {
            listener.onNextPowerState(state, time);
        }
    }

    /**
     * Called from onStatus for event kinds 0, 1 and 2; converts the native code through
     * getConvertPowerState before notifying.
     */
    private void setPowerStateChange(int param) {
        PowerState state = getConvertPowerState(param);

        Log.d(TAG,"onPowerStateChange");
        for (PowerStateNotifyListener listener:psListeners) {
            listener.onPowerStateChange(state);
        }
    }

    /**
     * These two notifiers carry no data; they only tell each power listener that the event
     * happened.
     */
    private void setPresenceDetected() {
        Log.d(TAG,"onPresenceDetected");
        for (PowerStateNotifyListener listener:psListeners) {
            listener.onPresenceDetected();
        }
    }

    private void setPowerButtonPressed4Seconds() {
        Log.d(TAG,"onPowerButtonPressed4Seconds");
        for (PowerStateNotifyListener listener:psListeners) {
            listener.onPowerButtonPressed4Seconds();
        }
    }

    /**
     * Dispatch helpers for audio events; each passes the native value through unchanged to every
     * AudioListener in registration order.
     */
    private void setVolumeStateChange(final int param) {
        Log.d(TAG,"setVolumeStateChange volume:" + param);
        for (AudioListener listener:psAudioListeners) {
            listener.onVolumeChange(param);
        }
    }

    private void setMuteStateChange(final boolean param) {
        Log.d(TAG,"setMuteStateChange mute:" + param);
        for (AudioListener listener:psAudioListeners) {
            listener.onMuteChange(param);
        }
    }
    /**
     * For test
     *
     * @param param
     *            test value
     * @return the result of this test
     */
    public int cus_set_xxx(final int param) {
        // Returns the status from excuteCommandSet unchanged; the same pattern holds for the other
        // one-line setters below.
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_XXX, param);
    }

    /**
     * For test
     *
     * @return the result of this test
     */
    public int cus_get_xxx() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_XXX);
    }

    /**
     * set gpio pin value, for gpio test
     * @param group : gpio group
     * @param pin : gpio pin
     * @param level  : value,1 for high, otherwise low
     * @return success or fail
     */
    public int cus_set_gpio_value(int group, int pin, int level) {
        // The three ints are sent in the order group, pin, level.
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_GPIO_VALUE, group, pin, level);
    }

     /**
     * get gpio pin value, for gpio test
     * @param group : gpio group
     * @param pin : gpio pin
     * @return value,1 for high, 0 low
     */
    public int cus_get_gpio_value(int group, int pin) {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_GPIO_VALUE, group, pin);
    }

    /**
     * @return gpio_in value, 1 for high, 0 for low
     */
    public int cus_get_gpio_in_value(int group, int pin) {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_GPIO_IN_VALUE, group, pin);
    }

    /**
     * switch usb 20(Type-B)to android
     * @return success or fail
     */
    public int cus_set_usb_to_android() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_ANDROID);
    }

    /**
     * switch usb 20(Type-B) to ops
     * @return success or fail
     */
    public int cus_set_usb_to_ops() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_OPS);
    }

    /**
     * switch usb 30(Type-B)to front
     * @return success or fail
     */
    public int cus_set_usb_to_front() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_FRONT);
    }

    /**
     * switch usb 30 (Type-A)to hdmi1
     * @return success or fail
     */
    public int cus_set_usb_to_hdmi1() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_HDMI1);
    }

    /**
     * switch usb 30 (Type-A)to hdmi2
     * @return success or fail
     */
    public int cus_set_usb_to_hdmi2() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_HDMI2);
    }

    /**
     * switch usb 30 (Type-A)to vga
     * @return success or fail
     */
    public int cus_set_usb_to_vga() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_TO_VGA);
    }

    /**
     * eth power control
     * @param value : 1 on, 0 off
     * @return success or fail
     */
    public int cus_set_ethernet_power_status(int value) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_ETH_POWER_CTRL, value);
    }

    /**
     * Module power supply
     * @return success or fail
     */
    public int cus_set_ops_power_ctrl() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_OPS_POWER_CTRL);
    }


    /**
     * Get Module power status
     * @return  0：disable，1:enable
     */
    public int cus_get_ops_power_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_OPS_PWR_STATUS);
    }

    /**
     * Get Module detect status:when Module power output,detecting Module exists
     * @return 0：exist，1：none
     */
    public int cus_get_ops_det_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_OPS_DET_STATUS);
    }

    /**
     * set extra shell excute
     * @param strExecute : shell command
     * @return success or fail
     */
    public int cus_set_extra_shellexcute(String strExecute) {
        // Only the command status comes back; use cus_set_extra_shellexcute_res when the command
        // output is needed.
        return HitvManager.getInstance().excuteCommandSetStr(CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE, strExecute);
    }

    /**
     * set extra shell excute result
     * @param strExecute: shell command
     * @return the result
     */
    public String cus_set_extra_shellexcute_res(String strExecute) {
        // Returns the string produced by the native side for the command; getScreenCapture uses
        // this path and discards the result.
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_SET_EXTRA_SHELLEXCUTE_RES, strExecute);
    }

    /**
     * Set SerialNumber
     * @param SN serial number
     * @return  always 0
     */
    public int cus_set_serialnumber(String SN) {
        // Writes the property and reports success without checking it; the value is read back by
        // cus_get_serialnumber.
        SystemProperties.set(SERIALNUM_PROPERTY, SN);
        return HI_SUCCESS;
    }

    /**
     * Get SerialNumber
     * @return serial num, a random string when none is set
     */
    public String cus_get_serialnumber() {
        // The default argument is built on every call, even when the property exists; while it is
        // unset each call returns a different random 16-character string, and nothing stores it.
        return SystemProperties.get(SERIALNUM_PROPERTY, getRandomString(16));
    }

    /**
     * Set SN in soc
     * @param serial_num serial number
     * @return  0:success，-1:fail
     */
    public int cus_set_soc_serialnumber(String serial_num) {
        // Parcel layout: command id, byte count, then one int per byte, so "AB" is sent as 2, 65,
        // 66.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_SERIAL_NUMBER);
        // getBytes uses the platform default charset, which is UTF-8 on Android, so a non-ASCII
        // character adds more than one byte to the count.
        byte[] arrayData = serial_num.getBytes();
        in.writeInt(arrayData.length);
        for (int i = 0; i < arrayData.length; i++) {
            // Masking with 0xFF sends each byte as 0 to 255 instead of a negative int, for example
            // byte -1 is sent as 255.
            in.writeInt(arrayData[i] & 0xFF);
        }
        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();
        return status;
    }


    /**
     * Get SN from soc
     * @return serial num
     */
    public String cus_get_soc_serialnumber() {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_SERIAL_NUMBER);
        final int status = HitvManager.getInstance().invoke(in, retValue);
        String ret = "";
        // The reply mirrors the request layout of cus_set_soc_serialnumber: a length, then one int
        // per byte; on status -1 the empty string is returned.
        if (status != HI_FAILURE) {
            int length = retValue.readInt();

            byte[] array = new byte[length];

            for(int i = 0; i<length;i++){
                array[i]=(byte)retValue.readInt();
            }
            // Decodes with the default charset, reversing the encoding used when the serial number
            // was written.
            ret = new String(array, 0, length);
        }

        in.recycle();
        retValue.recycle();

        return ret;
    }

    /**
     * Set product PartNumber
     * @return always 0
     */
    public int cus_set_partnumber(String pat_num) {
        SystemProperties.set(PARTNUM_PROPERTY, pat_num);
        return HI_SUCCESS;
    }

    public String cus_get_partnumber() {
        // "UNPROGRAMMED" is returned while the property has never been set.
        return SystemProperties.get(PARTNUM_PROPERTY, "UNPROGRAMMED");
    }

    /**
     * Picks each character independently from the 62 letters and digits in base; a length of 0
     * gives the empty string.
     */
    private static String getRandomString(int length) { // length 表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Set RTC
     * @param time
     * @return  0:success，-1:fail
     */
    public int cus_set_hym8563_rtc_time(CusRtcTime time) {
        // Fields go out in the order year, month, date, week, hour, minute, second;
        // cus_get_hym8563_rtc_time reads them back in the same order.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HYM8563RTC_TIME);

        in.writeInt(time.getRtcYear());
        in.writeInt(time.getRtcMonth());
        in.writeInt(time.getRtcDate());
        in.writeInt(time.getRtcWeek());
        in.writeInt(time.getRtcHour());
        in.writeInt(time.getRtcMinute());
        in.writeInt(time.getRtcSec());

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();
        return status;
    }

    /**
     * Get RTC
     * @param time filled with the RTC time on success
     * @return invoke status
     */
    public int cus_get_hym8563_rtc_time(CusRtcTime time) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_HYM8563RTC_TIME);
        final int status = HitvManager.getInstance().invoke(in, retValue);

        // The time object is left untouched unless invoke returns exactly 0, so callers must check
        // the status before using it.
        if (status == HI_SUCCESS) {
            time.setRtcYear(retValue.readInt());
            time.setRtcMonth(retValue.readInt());
            time.setRtcDate(retValue.readInt());
            time.setRtcWeek(retValue.readInt());
            time.setRtcHour(retValue.readInt());
            time.setRtcMinute(retValue.readInt());
            time.setRtcSec(retValue.readInt());
        }

        in.recycle();
        retValue.recycle();

        return status;
    }

    /**
     * Set RTC Alarm
     * @param Sec
     * @param Min
     * @param Hour
     * @param Week
     * @param Day
     * @return
     */
    public int cus_set_hym8563_rtc_alarm_time(int Sec, int Min, int Hour, int Week, int Day) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_HYM8563RTC_ALARM_TIME);
        in.writeInt(Sec);
        in.writeInt(Min);
        in.writeInt(Hour);
        in.writeInt(Week);
        in.writeInt(Day);

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();
        return status;
    }

    /**
     * set wol(Wake On LAN) on/off
     * @param on :1, off : 0
     * @return success or fail
     */
    public int cus_set_wol_status(int on) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_WOL_STATUS, on);
    }

    /**
     * get wol(Wake On LAN) on/off status
     * @return 1 for on ,otherwise off
     */
    public int cus_get_wol_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_WOL_STATUS);
    }

    /**
     * set led(led1) power
     * @param onoff : 1 on, 0 off
     * @return success or fail
     */
    public int cus_set_led_pwr_ctrl(int onoff) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_LED_PWR_CTRL, onoff);
    }

     /**
     * get wifi mac address
     * @return mac address
     */
    public String cus_get_wifi_macaddress() {
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_GET_WIFI_MACADDRESS);
    }

    /**
     * get presence's  on/off status
     * @return true when the value is 1
     */
    public boolean cus_get_presence_value() {
        // Polarity differs between these boolean getters: this one is true when the command
        // returns 1, while the presence 1 and 2, USB3 detect and power status getters below are
        // true when it returns 0.
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PRESENCE_VALUE)) == 1) ? true :false;
    }


    /***
     * Write EDID date to flash for the VGA port
     * @return 1 success，0 fail
     */
    public int cus_set_vga_edid_info_fatt() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_SET_VGA_EDID_FATT);
    }

    /***
     * Read EDID date from flash for the VGA port
     * @return 1 success，0 fail
     */
    public int cus_get_vga_edid_info_fatt() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_VGA_EDID_FATT);
    }

    /***
     * Write EDID date to flash for the VGA port
     * @param baEdid edid
     * @return invoke status
     */
    public int cus_set_vga_edid_info( int[] baEdid, int[] version, int[] nParamValue, int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        // Reads fixed indexes: baEdid needs at least 2 entries, version at least 2 and nParamValue
        // at least 4, otherwise ArrayIndexOutOfBoundsException is thrown before anything is sent
        // and the two Parcels are not recycled.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_VGA_EDID);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        // Strings go last and are written with writeString, so the receiver must read them as
        // Parcel strings after the eleven ints.
        in.writeString(strSNcode);
        in.writeString(strSNtime);

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();

        return status;
    }


    /***
     * Write EDID 1.4 info
     * @param baEdid edid
     * @return invoke status
     */
    public int cus_set_edid_1_4_info( int[] baEdid, int[] version, int[] nParamValue, int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        // Same layout as cus_set_vga_edid_info except that four version entries are sent, so
        // version needs at least 4 elements here.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_EDID_1_4_INFO);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);
        in.writeInt(version[2]);
        in.writeInt(version[3]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        in.writeString(strSNcode);
        in.writeString(strSNtime);

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();

        return status;
    }

    /***
     * Write EDID 2.0 info
     * @param baEdid edid
     * @return invoke status
     */
    public int cus_set_edid_2_0_info( int[] baEdid, int[] version, int[] nParamValue, int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        // Identical in layout to cus_set_edid_1_4_info; only the command id differs.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_EDID_2_0_INFO);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);
        in.writeInt(version[2]);
        in.writeInt(version[3]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        in.writeString(strSNcode);
        in.writeString(strSNtime);

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();

        return status;
    }

    /**
     * presence 1 status
     * @return true when the value is 0
     */
    public boolean cus_get_presence_1_value() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PRESENCE_1_VALUE)) == 0) ? true :false;
    }
    /**
     * presence 2 status
     * @return true when the value is 0
     */
    public boolean cus_get_presence_2_value() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PRESENCE_2_VALUE)) == 0) ? true :false;
    }

    /**
     * HDMI1 usb3 detect status
     * @return true when the value is 0
     */
    public boolean cus_get_h1_usb3_detect() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_H1_USB3_DETECT)) == 0) ? true :false;
    }
    /**
     * HDMI2 usb3 detect status
     * @return true when the value is 0
     */
    public boolean cus_get_h2_usb3_detect() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_H2_USB3_DETECT)) == 0) ? true :false;
    }

    /**
     * VGA usb3 detect status
     * @return true when the value is 0
     */
    public boolean cus_get_vga_usb3_detect() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_VGA_USB3_DETECT)) == 0) ? true :false;
    }

    /**
     * set front usb3 on/off
     * @param bDisable
     */
    public void cus_set_f_usb3_disable(boolean bDisable) {
        // The boolean is sent as 1 for true and 0 for false; the command status is discarded, so
        // callers cannot see a failure.
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_F_USB3_DISABLE, bDisable ? 1 : 0);
    }

    /**
     * get front usb3 detect status
     * @return true when the value is 1
     */
    public boolean cus_get_f_usb3_detect() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_F_USB3_DETECT)) == 1) ? true :false;
    }

    /**
     * set ops  power supply on and off
     * @param on
     */
    public void cus_set_ops_power_supply(boolean on) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_OPS_POWER_SUPPLY, on ? 1 : 0);
    }

    /**
     * set 24V power supply on and off
     * @param on
     */
    public void cus_set_24v_power_supply(boolean on) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_24V_POWER_SUPPLY, on ? 1 : 0);
    }

    /**
     * set Backlight power supply on and off
     */
    public void cus_set_bl_power_supply(boolean on) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_BL_POWER_SUPPLY, on ? 1 : 0);
    }

    /**
     * get Backlight power supply state
     * @return false：off；true：on
     */
    public boolean cus_get_bl_power_supply() {
        // Returns true when the command yields 0.
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_BL_POWER_SUPPLY)) == 0) ? true :false;
    }

    /**
     * @param dev_num
     * @param dev_addr
     * @param addr
     * @param reg_bit_width
     * @param byte_num
     * @param raw filled with byte_num values on success
     * @return invoke status
     */
    public int cus_get_iic_data(int dev_num, int dev_addr, int addr, int reg_bit_width, int byte_num, int[] raw) {
        // raw must hold at least byte_num elements; it is filled only when invoke returns exactly
        // 0, one reply int per element.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_IIC_DATA);

        in.writeInt(dev_num);
        in.writeInt(dev_addr);
        in.writeInt(addr);
        in.writeInt(reg_bit_width);
        in.writeInt(byte_num);

        final int status = HitvManager.getInstance().invoke(in, retValue);

        if (status == HI_SUCCESS) {
            for (int i = 0; i < byte_num; i++) {
                raw[i] = retValue.readInt();
            }
        }
        in.recycle();
        retValue.recycle();
        return status;
    }

    /**
     * @param dev_num
     * @param dev_addr
     * @param addr
     * @param reg_bit_width
     * @param byte_num
     * @param ctl_data
     * @return invoke status
     */
    public int cus_set_iic_data(int dev_num, int dev_addr, int addr, int reg_bit_width, int byte_num, int[] ctl_data) {
        // Parcel layout: command id, the five addressing ints, then byte_num values from ctl_data,
        // which must have at least byte_num elements.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_IIC_DATA);

        in.writeInt(dev_num);
        in.writeInt(dev_addr);
        in.writeInt(addr);
        in.writeInt(reg_bit_width);
        in.writeInt(byte_num);

        for (int i = 0; i < byte_num; i++) {
            in.writeInt(ctl_data[i]);
        }

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();

        return status;
    }


    /**
     * write hdcp key to display chip register.
     * @param key_data
     * @param key_type: 0 is hdcp_rx_1.4 ; 1 is hdcp_rx_2.2
     * @return success or fail
     */
    public int cus_set_hdcp_key(byte[] key_data, int key_type) {
        // Key sizes by type: 320 bytes for type 0 and 864 for type 1; any other type returns -1
        // without calling invoke.
        int size = 320;

        if (key_type == 0) {
            size = 320;
            // A shorter array is rejected with -1; a longer one is accepted and only its first
            // size bytes are sent, for example a 400-byte type 0 key sends bytes 0 to 319.
            if (key_data.length < size) {
                return -1;
            }
        }
        else if (key_type == 1) {
            size = 864;
            if (key_data.length < size) {
                return -1;
            }
        }
        else {
            return -1;
        }

        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDCP_KEY);
        in.writeInt(key_type);

        for (int i = 0; i < size; i++) {
            // Each byte is masked to 0 to 255 before being written as an int.
            in.writeInt(key_data[i] & 0xFF);
        }

        final int status = HitvManager.getInstance().invoke(in, retValue);

        in.recycle();
        retValue.recycle();

        return status;
    }

    /**
     * Returns a new 320- or 864-byte array on status 0 and null when invoke fails.
     */
    public byte[] cus_get_hdcp_key( int key_type) {
        int size = 320;

        if (key_type == 0) {
            size = 320;
        }
        else if (key_type == 1) {
            size = 864;
        }
        else {
            size = 0;
        }

        byte[] data = null;
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_HDCP_KEY);
        in.writeInt(key_type);

        int status = HitvManager.getInstance().invoke(in, retValue);
        // Only an exact 0 counts as success here, unlike the string getters that accept anything
        // but -1.
        if (status == 0) {
            if (key_type == 0) {
                data = new byte[320];
            }
            else if (key_type == 1) {
                data = new byte[864];
            }

            for (int i = 0; i < size; i++) {
                // Each reply int is cut to its low byte, for example 255 becomes byte -1.
                data[i] = (byte)(retValue.readInt() & 0x00FF);
            }
        }

        in.recycle();
        retValue.recycle();

        return data;
    }

    /**
     * set  temperature para
     * @param scenario : not 0, for miracast & Pre-sales video need not use user para
     * @param info : ColorTempInfo
     * @return 0 for success ,other for fail
     */
    public int cus_set_temperature_para( int scenario, ColorTempInfo info) {
        // The six colour values follow the scenario in the order r, g, b gain then r, g, b offset;
        // cus_get_temperature_para reads them back in the same order.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();

        in.writeInt(CMD_ID_EX_CUS_SET_TEMPERATURE_PARA);

        in.writeInt(scenario);
        in.writeInt(info.getrGain());
        in.writeInt(info.getgGain());
        in.writeInt(info.getbGain());
        in.writeInt(info.getrOffset());
        in.writeInt(info.getgOffset());
        in.writeInt(info.getbOffset());

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();
        return status;
    }


    /**
     * get temperature para
     * @param scenario : not 0, for miracast & Pre-sales video need not use user para
     * @param info
     * @return invoke status
     */
    public int cus_get_temperature_para( int scenario, ColorTempInfo info) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_TEMPERATURE_PARA);

        in.writeInt(scenario);
        final int status = HitvManager.getInstance().invoke(in, retValue);
        // info keeps its previous values unless invoke returns exactly 0.
        if (status == HI_SUCCESS) {
            info.setrGain(retValue.readInt());
            info.setgGain(retValue.readInt());
            info.setbGain(retValue.readInt());
            info.setrOffset(retValue.readInt());
            info.setgOffset(retValue.readInt());
            info.setbOffset(retValue.readInt());
        }

        in.recycle();
        retValue.recycle();
        return status;
    }


    /**
     * set display mode bright params
     *
     * @param scenario:
     *            not 0, for miracast & Pre-sales video need not use user para
     * @param pictureModeInfo
     * @return 0 for success, other for others
     */
    public int cus_set_displaymode_para( int scenario, PictureModeInfo pictureModeInfo) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_DISPLAYMODE_PARA);

        in.writeInt(scenario);
        // Picture values are sent as brightness, contrast, saturation, hue, the same order
        // cus_get_displaymode_para reads them back.
        in.writeInt(pictureModeInfo.getBrightness());
        in.writeInt(pictureModeInfo.getContrast());
        in.writeInt(pictureModeInfo.getSaturation());
        in.writeInt(pictureModeInfo.getHue());

        final int status = HitvManager.getInstance().invoke(in, retValue);
        in.recycle();
        retValue.recycle();

        return status;
    }

    /**
     * get display mode bright params
     *
     * @param scenario: not 0, for miracast & Pre-sales video need not use user para
     * @param pictureModeInfo
     * @return invoke status
     */
    public int cus_get_displaymode_para( int scenario,PictureModeInfo pictureModeInfo) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_DISPLAYMODE_PARA);

        in.writeInt(scenario);

        final int status = HitvManager.getInstance().invoke(in, retValue);
        if (status == HI_SUCCESS) {
            pictureModeInfo.setBrightness(retValue.readInt());
            pictureModeInfo.setContrast(retValue.readInt());
            pictureModeInfo.setSaturation(retValue.readInt());
            pictureModeInfo.setHue(retValue.readInt());
        }

        in.recycle();
        retValue.recycle();
        return status;
    }

    /**
     * These four status getters return true when the command yields 0, and false for any other
     * value.
     */
    public boolean cus_get_12v_power_status() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_12V_POWER_STATUS)) == 0) ? true :false;
    }

    public boolean cus_get_24v_power_status() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_24V_POWER_STATUS)) == 0) ? true :false;
    }

    public boolean cus_get_backlight_power_status() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_BL_POWER_STATUS)) == 0) ? true :false;
    }

    public boolean cus_get_ops_dc_status() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_OPS_DC_STATUS)) == 0) ? true :false;
    }

    /**
     * The argument is passed to the native command and the result is true only when it returns 1.
     */
    public boolean cus_get_eth_status(int status) {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_ETH_STATUS, status)) == 1) ? true :false;
    }

    /**
     * Runs a command id through excuteCommandGet and reports true when it returns 0.
     */
    public boolean cus_set_capture_video() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_SET_CAPTURE_VIDEO)) == 0) ? true :false;
    }

    public void cus_set_spdif_to_gpio() {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_SPDIF_TO_GPIO);
    }

    /**
     * Forwards the key string with its length and value; true only on status 0.
     */
    public boolean cus_set_persistent(String key, int key_len, int value) {
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_PERSISTENT, key, key_len, value) == 0) ? true : false;
    }

    public String cus_get_persistent(int key_len, int def_value) {
        return HitvManager.getInstance().excuteCommandGetStr(CMD_ID_EX_CUS_GET_PERSISTENT, key_len, def_value);
    }

    /**
     * key_len must not exceed the array length or false is returned without calling invoke.
     * Layout: key length, value, then key_len masked bytes.
     */
    public boolean cus_set_persistent_bytes(byte[] key, int key_len, int value) {
        if (key.length < key_len) {
            return false;
        }

        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_PERSISTENT_BYTES);
        in.writeInt(key_len);
        in.writeInt(value);

        for (int i = 0; i < key_len; i++) {
            in.writeInt(key[i] & 0xFF);
        }

        final int status = HitvManager.getInstance().invoke(in, retValue);

        in.recycle();
        retValue.recycle();

        if (status == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns key_len bytes from the reply on status 0, or null otherwise.
     */
    public byte[] cus_get_persistent_bytes(int key_len, int value) {
        byte[] data = null;
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_PERSISTENT_BYTES);
        in.writeInt(key_len);
        in.writeInt(value);

        final int ret = HitvManager.getInstance().invoke(in, retValue);
        if (ret == 0) {
            data = new byte[key_len];
            for (int i = 0; i < key_len; i++) {
                data[i] = (byte)(retValue.readInt() & 0x00FF);
            }
        }

        in.recycle();
        retValue.recycle();

        return data;
    }

    public boolean cus_init_persistent() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_INIT_PERSISTENT) == 0 ? true : false;
    }

    /**
     * Layout: key type, name byte count, then one masked int per byte of the default charset
     * encoding; cus_get_hdcp_key_name reads the same shape back.
     */
    public int cus_set_hdcp_key_name(String key_name, int key_type) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDCP_KEY_NAME);
        in.writeInt(key_type);

        byte[] arrayData = key_name.getBytes();
        in.writeInt(arrayData.length);
        for (int i = 0; i < arrayData.length; i++) {
            in.writeInt(arrayData[i] & 0xFF);
        }

        final int status = HitvManager.getInstance().invoke(in, retValue);

        in.recycle();
        retValue.recycle();

        return status;
    }

    public boolean cus_get_globaldimming_state() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_GLOBALDIMMING_STATE)) == 1) ? true :false;

    }

    public int cus_get_brightness_static_Tj() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_TJ);
    }

    /**
     * The reply is read as one double; the invoke status is not checked before reading.
     */
    public double cus_get_brightness_dynamic_Tj() {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_TJ);
        HitvManager.getInstance().invoke(in, retValue);
        final double ret = retValue.readDouble();
        in.recycle();
        retValue.recycle();
        return ret;
    }

    public int cus_get_brightness_static_Qv() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_QV);
    }

    public double cus_get_brightness_dynamic_Qv() {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_QV);
        HitvManager.getInstance().invoke(in, retValue);
        final double ret = retValue.readDouble();
        in.recycle();
        retValue.recycle();
        return ret;
    }


    public int cus_get_brightness_static_Qu() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_BRIGHTNESS_STATIC_QU);
    }

    public double cus_get_brightness_dynamic_Qu() {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_BRIGHTNESS_DYNAMIC_QU);
        HitvManager.getInstance().invoke(in, retValue);
        final double ret = retValue.readDouble();
        in.recycle();
        retValue.recycle();
        return ret;
    }

    public int cus_get_pwm_max() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PWM_MAX);

    }

    public int cus_get_pwm_min() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PWM_MIN);

    }
    public int cus_set_globaldimming_brightness(int div_level) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_GLOBALDIMMING_BRIGHTNESS, div_level);
    }

    /**
     * @param key_type: 0，for HDCP1.4 ; 1, for HDCP2.2
     * @return key name, empty on failure
     */
    public String cus_get_hdcp_key_name(int key_type) {
        // Empty string when invoke returns -1; otherwise a length followed by one int per byte is
        // decoded with the default charset.
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_HDCP_KEY_NAME);
        in.writeInt(key_type);

        final int status = HitvManager.getInstance().invoke(in, retValue);

        String ret = "";
        if (status != HI_FAILURE) {
            int length = retValue.readInt();

            byte[] array = new byte[length];

            for(int i = 0; i<length;i++){
                array[i]=(byte)retValue.readInt();
            }
            ret = new String(array, 0, length);
        }

        in.recycle();
        retValue.recycle();

        return ret;

    }

    /**
     * cus_set_usb_status
     *
     * @param usb_status
     *            : status value
     * @return The command execute result, 0 for success
     */
    public int cus_set_usb_status(int usb_status) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_USB_STATUS, usb_status);
    }

    /**
     * @return 0 for usb2HDMI, 1 for usb20, 2 for usb30
     */
    public int cus_get_usb_status() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_USB_STATUS);
    }

    /* custom interface */
    public boolean enableAudioMixing(boolean enable) {
        // The enable and disable pairs below send 1 or 0 and report true on status 0, while the
        // Is... getters report true only when the command returns 1.
        final int ret = HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_ENABLE_AUDIO_MIXING, enable ? 1 : 0);
        return (ret == 0);
    }

    public boolean IsAudioMixingEnabled() {
        final int ret = HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_IS_AUDIO_MIXING_ENABLED);
        return ret == 1;
    }

    public boolean enableInternalSpeakers(boolean enable) {
        final int ret = HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_ENABLE_INTERNAL_SPEAKERS, enable ? 1 : 0);
        return (ret == 0);
    }

    public boolean IsInternalSpeakersEnabled() {
        final int ret = HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_IS_INTERNAL_SPEAKERS_ENABLED);
        return ret == 1;
    }

    /**
     * Always returns false without contacting the hardware.
     */
    public boolean enableExternalSpeakers(boolean enable) {
        Log.d(TAG,"enableExternalSpeakers not support");
        return false;
    }

    public boolean IsExternalSpeakersEnabled() {
        final int ret = HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_IS_EXTERNAL_SPEAKERS_ENABLED);
        return ret == 1;
    }

    public boolean IsLineoutConnected() {
        final int ret = HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_IS_LINEOUT_CONNECTED);
        return ret == 1;
    }

    // returns 0 for internal speakers, 1 for external speakers, 2 for disabled
    public int getAudioOutputState(Context context) {
       // Result codes: 0 internal speakers, 1 external speakers, 2 disabled. With a context, a
       // vendor output device other than 2 returns 2 at once; a missing vendor method yields the
       // fallback 2, so the hardware checks below still run.
       int iRet;

        if(context != null){
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            int iOutputDevice = (int) callVendor(audioManager, "getMediaOutDevice", 2);

            if(iOutputDevice != 2){
                return 2;
            }
        }

        // External output wins only when line-out is connected and external speakers are enabled;
        // otherwise enabled internal speakers give 0, and anything else gives 2.
        if (IsLineoutConnected() && IsExternalSpeakersEnabled()) {
            iRet = 1;
        }
        else if (IsInternalSpeakersEnabled()) {
            iRet = 0;
        }
        else {
            iRet = 2;
        }

        return iRet;
    }

    public void setAudioOutputState(int OutputState) {
        Log.d(TAG,"setAudioOutputState not support output:" + OutputState);
    }

     /**
      * Same byte layout as the HDCP key name. Success here is a status of exactly 1, unlike most
      * setters in this class where 0 means success.
      */
     public boolean cus_set_widevine_key(String strKey) {
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_WIDEVINE_KEY);

        byte[] arrayData = strKey.getBytes();
        in.writeInt(arrayData.length);
        for (int i = 0; i < arrayData.length; i++) {
            in.writeInt(arrayData[i] & 0xFF);
        }

        final int status = HitvManager.getInstance().invoke(in, retValue);

        in.recycle();
        retValue.recycle();

        Log.d(TAG,"cus_set_widevine_key ret:" + status);
        if (status == 1) {
            return true;
        }
        return false;
    }

    /**
     * Decoding follows cus_get_soc_serialnumber: empty string on -1, otherwise length then bytes.
     */
    public String cus_get_widevine_key() {
        String strKey = "";

        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_WIDEVINE_KEY);
        final int status = HitvManager.getInstance().invoke(in, retValue);

        if (status != HI_FAILURE) {
            int length = retValue.readInt();

            byte[] array = new byte[length];

            for(int i = 0; i<length;i++){
                array[i]=(byte)retValue.readInt();
            }
            strKey = new String(array, 0, length);
        }

        in.recycle();
        retValue.recycle();

        return strKey;

    }

    /* for customize requirements begin */
    private static final int BALANCE_OFFSET = 50;

    public int getVolume() {
        int channel = 0;
        // Channel 1 is read when line-out is connected and channel 0 otherwise, for example a
        // connected line-out reads the volume from command 8199 with channel 1.
        channel = IsLineoutConnected() ? 1 : 0;
        int volume = HitvManager.getInstance().excuteCommandGet(8199, channel);
        Log.i(TAG,"getVolume, channel:" + channel + ", volume:" + volume);
        return volume;
    }

    /**
     * Walks channels 0 to 8, skipping 4 and 8 and whichever of 0 or 1 is not active: with line-out
     * connected, channels 1, 2, 3, 5, 6 and 7 are written; without it, 0, 2, 3, 5, 6 and 7.
     */
    public boolean setVolume(int volume) {
        int ret = 0;
        for(int channel = 0; channel <= 8; channel++)
        {
            if(4 == channel || 8 ==channel){
                continue;
            }
            // IsLineoutConnected is queried again on each pass, so its answer is read from the
            // hardware for every channel.
            if(IsLineoutConnected() && 0 == channel){
                Log.w(TAG,"LineoutConnected not set speaker");
                continue;
            }
            if(!IsLineoutConnected() && 1 == channel){
                Log.w(TAG,"Lineout disconnected not set lineout");
                continue;
            }
            // results of channels 6 and 7 are not taken into account
            if(7 == channel || 6 == channel)
            {
                HitvManager.getInstance().excuteCommandSet(8198, channel, volume);
            }
            else
            {
                // Results are ORed, so any channel returning a non-zero status makes the whole
                // call return false, for example 0 | -1 gives -1.
                ret |= HitvManager.getInstance().excuteCommandSet(8198, channel, volume);
            }
            Log.i(TAG,"setVolume, channel:" + channel + ", volume:" + volume + ",ret:" + ret);
        }
        // The volume is reported as state event 11 even when some channel failed.
        onStateChange(11, volume);
        return (0 == ret) ? true : false;
    }

    /**
     * Reads the system mute state kept by the native side, which setMute and setSystemMute update;
     * true only when it returns 1.
     */
    public boolean getMute() {
        return (HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_SYSTEM_MUTE_STATE) == 1) ? true : false;
    }

    public boolean setSystemMute(boolean mute) {
        final int ret = HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_SYSTEM_MUTE_STATE, mute ? 1 : 0);
        return (ret == 0);
    }

    /**
     * Covers the same channels as setVolume except that channel 1 is always included and channel 0
     * is skipped only while internal speakers are disabled; channel 6 and 7 results are ignored.
     */
    public boolean setMute(boolean mute) {
        int ret = 0;
        for(int channel = 0; channel <= 8; channel++)
        {
            if(4 == channel || 8 ==channel){
                continue;
            }
            if(!IsInternalSpeakersEnabled() && (0 == channel) )
            {
                Log.w(TAG,"setMute internal speakers disabled");
                continue;
            }
            if(7 == channel || 6 == channel)
            {
                HitvManager.getInstance().excuteCommandSet(8206, channel, mute ? 1 : 0, 1);
            }
            else
            {
                ret |= HitvManager.getInstance().excuteCommandSet(8206, channel, mute ? 1 : 0, 1);
            }
            Log.i(TAG,"setMute, channel:" + channel + ",ret:" + ret);
        }
        // After the channels, mute is reported as event 12 and the system mute state is set; that
        // last status does not affect the return value.
        onStateChange(12, mute ? 1 : 0);
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_SYSTEM_MUTE_STATE, mute ? 1 : 0);
        return (ret == 0) ? true : false;
    }

    /**
     * Unlike setMute, this writes all nine channels including 4 and 8, does no speaker check,
     * passes 14 as the last argument and reports no state event.
     */
    public boolean forceMuteAll(boolean mute) {
        int ret = 0;
        for(int channel = 0; channel <= 8; channel++)
        {
            if(7 == channel || 6 == channel)
            {
                HitvManager.getInstance().excuteCommandSet(8206, channel, mute ? 1 : 0, 14);
            }
            else
            {
                ret |= HitvManager.getInstance().excuteCommandSet(8206, channel, mute ? 1 : 0, 14);
            }
            Log.i(TAG,"forceMuteAll, channel:" + channel + ",ret:" + ret);
        }
        return (ret == 0) ? true : false;
    }

    /**
     * Stored balance is shifted up by BALANCE_OFFSET, for example a stored effect value of -10 is
     * returned as 40.
     */
    public int getBalance() {
        int balance = 0;
        balance = HitvManager.getInstance().getAudio().getEffectParameter(2) + BALANCE_OFFSET;
        Log.d(TAG, "getBalance value=" + balance);
        return balance;
    }

    /**
     * Refused with false while internal speakers are disabled; otherwise the offset is removed
     * before storing, so 40 is written as -10 and 50 as 0.
     */
    public boolean setBalance(int balance) {
        if(!IsInternalSpeakersEnabled())
        {
            Log.w(TAG,"setBalance internal speakers disabled");
            return false;
        }
        final int ret = HitvManager.getInstance().getAudio().setEffectParameter(2, balance
                - BALANCE_OFFSET);
        return (ret == 0) ? true : false;
    }

    // EQ bands are audio effect parameters starting at 3
    private int setEQ(int index,int value) {

        // EQ band index i is effect parameter 3 plus i, so bass (0) is parameter 3 and treble (4)
        // is parameter 7. When internal speakers are disabled nothing is written and the band's
        // current value is returned in place of a status.
        if(!IsInternalSpeakersEnabled())
        {
            int current = HitvManager.getInstance().getAudio().getEffectParameter(3 + index);
            Log.w(TAG,"setEQ internal speakers disabled");
            return current;
        }
        int ret = HitvManager.getInstance().getAudio().setEffectParameter(3 + index, value);

        return ret;
    }

    /**
     * Reads a band without any speaker check, so getBass and getTreble work whether speakers are
     * enabled or not.
     */
    private int getEQ(int index) {
        int ret = HitvManager.getInstance().getAudio().getEffectParameter(3 + index);

        return ret;
    }

    /**
     * Returns -1 while internal speakers are disabled; otherwise its result is the status of
     * writing the requested band.
     */
    private int setEqMode(int index, int value) {
        if(!IsInternalSpeakersEnabled())
        {
            Log.w(TAG,"setEqMode internal speakers disabled");
            return -1;
        }
        // All five bands are read and written back unchanged before the requested band is set, so
        // every band is rewritten on each bass or treble change.
        int bass = getEQ(0);
        int band1 = getEQ(1);
        int band2 = getEQ(2);
        int band3 = getEQ(3);
        int treble = getEQ(4);

        setEQ(0, bass);
        setEQ(1, band1);
        setEQ(2, band2);
        setEQ(3, band3);
        setEQ(4, treble);

        return setEQ(index, value);
    }

    public int getBass() {
        return getEQ(0);
    }

    public boolean setBass(int bass) {
        if(!IsInternalSpeakersEnabled())
        {
            Log.w(TAG,"setBass internal speakers disabled");
            return false;
        }
        // Bass is band 0; true only when the band write returns 0.
        return setEqMode(0, bass) == RESULT_SUCCESS;
    }

    public int getTreble() {
        return getEQ(4);
    }

    /**
     * Treble is band 4, written through the same path as setBass.
     */
    public boolean setTreble(int treble) {
        if(!IsInternalSpeakersEnabled()){
            Log.w(TAG,"setTreble internal speakers disabled");
            return false;
        }
        return setEqMode(4, treble) == RESULT_SUCCESS;
    }

    public void getVideoCapture() {
        HitvManager.getInstance().getCusEx().cus_set_capture_video();
    }

    public void getScreenCapture() {
        // Asks the native shell command to write a PNG screenshot to the path in the string; the
        // command output is discarded.
        HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("screencap -p > /sdcard/Pictures/screencap.png");
    }

    public int getBacklightLevel() {
        return HitvManager.getInstance().getPicture().getBacklight();
    }

    public int setBacklightLevel(int level) {
        return HitvManager.getInstance().getPicture().setBacklight(level);
    }

    /**
     * Passes level straight to the native backlight command and returns its status;
     * getBacklightLevel and setBacklightLevel go through the picture interface instead.
     */
    public int setBacklightLevel2Zero(int level) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_BACKLIGHT_2_ZERO, level);
    }

    public int getContrast() {
        return HitvManager.getInstance().getPicture().getContrast();
    }

    public int setContrast(int contrast) {
        return HitvManager.getInstance().getPicture().setContrast(contrast);
    }

    /**
     * Returns null on any status other than 0; on success the four reply ints are read before the
     * Parcels are recycled, since a recycled Parcel must not be read.
     */
    public Rect getActiveDisplayWindow() {
        Rect ret = new Rect();

        int x = 0, y = 0, l = 0, r = 0;
        Parcel in = Parcel.obtain();
        Parcel retValue = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_ACT_DISPLAY_WINDOW);
        final int status = HitvManager.getInstance().invoke(in, retValue);

        if (status == RESULT_SUCCESS) {
            x = retValue.readInt();
            y = retValue.readInt();
            l = retValue.readInt();
            r = retValue.readInt();
            // Rect.set takes left, top, right, bottom, so the reply ints are used in that order.
            ret.set(x, y ,l ,r);

            Log.d(TAG,"x:" + x + " y:" + y + " l:" + l + " r:" + r);
            retValue.recycle();
            in.recycle();
            return ret;
        } else {
            retValue.recycle();
            in.recycle();
            return null;
        }
    }

    public int getCurrSource() {
        return HitvManager.getInstance().getSourceManager().getCurSourceId(0);
    }

    /**
     * The current source is deselected before the new one is selected, using window 0 for both.
     */
    public void changeSource(int newSource) {
        int currentSource = HitvManager.getInstance().getSourceManager().getCurSourceId(0);
        HitvManager.getInstance().getSourceManager().deselectSource(currentSource, true);
        HitvManager.getInstance().getSourceManager().selectSource(newSource, 0);
        // The change is reported as state event 7 only while reporting is enabled through
        // enableSelectedSourceReportToRoomControl.
        if (isSelectedSourceReportToRoomControl() == true) {
            onStateChange(7, newSource);
        }
    }

    /**
     * Returns false when the available list is null or does not contain the id.
     */
    public boolean getSourcePlugIn(int source) {
        ArrayList<Integer> source_list = HitvManager.getInstance().getSourceManager().getAvailSourceList();
        if(source_list == null) {
            return false;
        }
        for (int i = 0; i < source_list.size(); i++) {
            // The Integer element is unboxed for the comparison, so ids are compared by value.
            if (source_list.get(i) == source)
                return true;
        }
        return false;
    }

    /**
     * Clearing both message kinds first stops any hot-plug sequence from an earlier call, whatever
     * source is chosen next.
     */
    public boolean setUsbOnSource(int source) {
        mHotplugHandler.removeMessages(MSG_HOTPLUG_CHECK);
        mHotplugHandler.removeMessages(MSG_HOTPLUG_CHECKSIG);
        // Source id to USB route: 9 HDMI1, 10 HDMI2, 12 OPS, 13 and 14 Android, 11 front, 6 VGA;
        // any other id switches nothing and returns false.
        switch (source) {
            case 9:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_hdmi1();
                return true;
            case 10:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_hdmi2();
                return true;
            case 12:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_ops();
                return true;
            case 13:
            case 14:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_android();
                break;
            case 11:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_front();
                // Resets the pulse counter and starts the handler sequence 6000 ms later on port
                // 1.
                mHotplugCount = 0;
                sendMessageToHotplugHandler(MSG_HOTPLUG_CHECK, 1, 6000);
                return true;
            case 6:
                HitvManager.getInstance().getCusEx().cus_set_usb_to_vga();
                return true;
        }
        return false;
    }

    public int getCurrSourceStatus() {
        return HitvManager.getInstance().getSourceManager().getSignalStatus();
    }

    /**
     * Maps PowerState to the vendor status codes 20 to 28 and passes that code to the PowerManager
     * method named updateStatus through callVendor; a constant not listed returns without any
     * call.
     */
    public void requestPowerState(PowerState reqPowerState,Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int state = 20;

        if (powerManager == null)
            return;

        switch (reqPowerState) {
            case ON:
                 state = 20;
                 break;
            case READY:
                 state = 21;
                 break;
            case UPDATE_ON:
                 state = 22;
                 break;
            case UPDATE_READY:
                 state = 23;
                 break;
            case STANDBY_CHARGING:
                 state = 24;
                 break;
            case STANDBY_S3:
                 state = 25;
                 break;
            case STANDBY_S5:
                 state = 26;
                 break;
            case POWERSAVE_CHARGING:
                 state = 27;
                 break;
            case POWERSAVE_S5:
                 state = 28;
                 break;
            default:
                 return;
        }

        // The fallback is null and the result is ignored, so a framework without updateStatus only
        // logs a warning.
        callVendor(powerManager, "updateStatus", null, state);
    }

    /**
     * Asks the vendor getStatus method for a code and maps it like getConvertPowerState; the
     * fallback 0 and any unknown code both give ON.
     */
    public PowerState getPowerState(Context context) {
        PowerState curPowerState = PowerState.ON;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null)
            return curPowerState;

        switch ((int) callVendor(powerManager, "getStatus", 0)) {
            case 0:
                 curPowerState = PowerState.ON;
                 break;
            case 1:
                 curPowerState = PowerState.READY;
                 break;
            case 2:
                 curPowerState = PowerState.STANDBY_CHARGING;
                 break;
            case 3:
                 curPowerState = PowerState.STANDBY_S3;
                 break;
            case 4:
                 curPowerState = PowerState.POWERSAVE_CHARGING;
                 break;
            case 5:
                 curPowerState = PowerState.POWERSAVE_S5;
                 break;
            case 6:
                 curPowerState = PowerState.UPDATE_ON;
                 break;
            case 7:
                 curPowerState = PowerState.UPDATE_READY;
                 break;
            case 9:
                 curPowerState = PowerState.STANDBY_S5;
                 break;
            default:
                 break;
        }
        return curPowerState;
    }

    /**
     * The TOWPAN and Ethernet-in-standby pairs send 1 or 0 and read back true only for 1; the
     * setters discard the command status.
     */
    public void setTOWPAN(boolean on) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_TOWPAN,on?1:0);
    }

    public boolean getTOWPAN() {
        return (HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_TOWPAN) == 1)?true:false;
    }

    public void setEthernetSwitchEnabledInStandbyPowerSave(boolean on) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_WOL_POWERSAVE,on?1:0);
    }

    public boolean getEthernetSwitchEnabledInStandbyPowerSave() {
        return (HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_WOL_POWERSAVE) == 1)?true:false;
    }

    /**
     * Registers the shared listener for event id 65546 only the first time, then adds the
     * subscriber; the flag is not synchronized, so register and unregister calls are expected on
     * one thread.
     */
    public void registerPowerStateListener(PowerStateNotifyListener listener){
        if (!mRegListener) {
            HitvManager.getInstance().registerListener(65546, mOnPowerStateListener);
            mRegListener = true;
        }
        psListeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener and drops the native registration once no subscribers
     * remain; removing an unknown listener leaves everything as it was.
     */
    public void unregisterPowerStateListener(PowerStateNotifyListener listener){
        psListeners.remove(listener);
        if (mRegListener && psListeners.size() <= 0) {
            mRegListener = false;
            HitvManager.getInstance().unregisterListener(65546, mOnPowerStateListener);
        }
    }

    /**
     * Audio needs two native event ids, 393217 and 393218, both served by the same shared
     * listener.
     */
    public void registerAudioListener(AudioListener listener){
        if (!mAudioRegListener) {
            HitvManager.getInstance().registerListener(393217, mOnPowerStateListener);
            HitvManager.getInstance().registerListener(393218, mOnPowerStateListener);
            mAudioRegListener = true;
        }
        psAudioListeners.add(listener);
    }

    /**
     * Mirrors unregisterPowerStateListener for the two audio event ids.
     */
    public void unregisterAudioListener(AudioListener listener){
        psAudioListeners.remove(listener);
        if (mAudioRegListener && psAudioListeners.size() <= 0) {
            mAudioRegListener = false;
            HitvManager.getInstance().unregisterListener(393217, mOnPowerStateListener);
            HitvManager.getInstance().unregisterListener(393218, mOnPowerStateListener);
        }
    }

    /**
     * Sends an event number and value to the native side. Events used in this class: 6 inactive
     * timeout, 7 source change, 9 curtain, 10 video freeze, 11 volume, 12 mute.
     */
    public void onStateChange(int event, int value) {
        Log.d(TAG,"onStateChange type:" + event + " state:" + value);
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_STATE, event, value);
    }

    /**
     * Passes the volume to a separate native request command; unlike setVolume it touches no
     * channels and reports no state event.
     */
    public void requestVolume(int volume) {
        Log.d(TAG,"requestVolume volume:" + volume);
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_REQUEST_VOLUME, volume);
    }

    public void requestMute(boolean mute) {
        Log.d(TAG,"requestMute mute:" + mute);
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_REQUEST_MUTE, mute ? 1 : 0);
    }

    /**
     * The property is written before the context check, so getCurtainState reflects the new value
     * in both branches.
     */
    public void setCurtainState(Context context, boolean state) {
        SystemProperties.set("sys.curtain.state", state ? "1" : "0");
        // Without a context only the MCU action flag is cleared; no broadcast is sent and no state
        // event is reported.
        if (context == null) {
            Log.d(TAG, "setCurtainState context null state:" + state);
            setMcuAction(false);
            return;
        }
        Intent intent = new Intent(XBH_SET_CURTAIN_STATE);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
        // With a context the state is broadcast and then reported as event 9.
        onStateChange(9, state ? 1 : 0);
    }

    /**
     * Same flow as setCurtainState with its own property, broadcast action and state event 10.
     */
    public void setVideoFreezeState(Context context, boolean state) {
        SystemProperties.set("sys.videofreeze.state", state ? "1" : "0");
        if (context == null) {
            Log.d(TAG, "setVideoFreezeState context null state:" + state);
            setMcuAction(false);
            return;
        }
        Intent intent = new Intent(XBH_SET_VIDEO_FREEZE);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
        onStateChange(10, state ? 1 : 0);
    }

    /**
     * Reads the property written by setCurtainState; false when it was never set.
     */
    public boolean getCurtainState() {
        return SystemProperties.getBoolean("sys.curtain.state", false);
    }

    public boolean getVideoFreezeState() {
        return SystemProperties.getBoolean("sys.videofreeze.state", false);
    }

    /**
     * Only broadcasts; a null context is logged and ignored.
     */
    public void RoomControlEnable(Context context, boolean state) {
        if (context == null) {
            Log.d(TAG, "RoomControlEnable context null enable:" + state);
            return;
        }
        Intent intent = new Intent(XBH_SET_SERIAL_CONTROL);
        intent.putExtra("serialState", state ? 1 : 0);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the EDID data as one Parcel string; true only on status 0.
     */
    public boolean setVgaEdid(String strData) {
        boolean bRet = false;

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_VGA_EDIDEX);
        in.writeString(strData);
        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();
        return bRet;
    }

    /**
     * Port and data go out in that order; setHdmi20Edid uses the same layout with its own command
     * id.
     */
    public boolean setHdmi14Edid(int nPort, String strData) {
        boolean bRet = false;

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDMI_EDID14);
        in.writeInt(nPort);
        in.writeString(strData);
        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();
        return bRet;
    }

    public boolean setHdmi20Edid(int nPort, String strData) {
        boolean bRet = false;

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDMI_EDID20);
        in.writeInt(nPort);
        in.writeString(strData);
        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();
        return bRet;
    }

    /**
     * Same field layout as cus_set_vga_edid_info with the port number nNum placed after the
     * command id; arrays need the same minimum lengths.
     */
    public boolean setHdmi14EdidInfo(int nNum, int[] baEdid, int[] version, int[] nParamValue,int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        boolean bRet = false;
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDMI_EDID14_INFO);
        in.writeInt(nNum);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        in.writeString(strSNcode);
        in.writeString(strSNtime);

        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();

        return bRet;
    }

    public boolean setHdmi20EdidInfo(int nNum, int[] baEdid, int[] version, int[] nParamValue,int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        boolean bRet = false;
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_HDMI_EDID20_INFO);
        in.writeInt(nNum);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        in.writeString(strSNcode);
        in.writeString(strSNtime);

        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();
        return bRet;
    }

    /**
     * Same layout as cus_set_vga_edid_info under a different command id, returning a boolean
     * instead of the status.
     */
    public boolean setVgaEdidInfo(int[] baEdid, int[] version, int[] nParamValue,int emodeNO, int hasAudio, int isTrueHD, String strSNcode, String strSNtime) {
        boolean bRet = false;

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_VGA_EDID_INFO);

        in.writeInt(baEdid[0]);
        in.writeInt(baEdid[1]);

        in.writeInt(version[0]);
        in.writeInt(version[1]);

        in.writeInt(nParamValue[0]);
        in.writeInt(nParamValue[1]);
        in.writeInt(nParamValue[2]);
        in.writeInt(nParamValue[3]);

        in.writeInt(emodeNO);
        in.writeInt(hasAudio);
        in.writeInt(isTrueHD);

        in.writeString(strSNcode);
        in.writeString(strSNtime);

        bRet = HitvManager.getInstance().invoke(in, out) == 0 ? true: false;

        in.recycle();
        out.recycle();
        return bRet;
    }

    /**
     * Sends a raw power state number, unlike requestPowerState which goes through PowerManager;
     * true on status 0.
     */
    public boolean setPowerState(int state){
        Log.d(TAG, "setPowerState state:" + state);
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_POWER_STATE, state) == 0) ? true : false;
    }

    public int getPowerState(){
        int ret = HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_POWER_STATE);
        Log.d(TAG, "getPowerState state:" + ret);
        return ret;

    }

    /**
     * The size is sent as a Parcel string; true on status 0.
     */
    public boolean setPanelSize(String size){
        Log.d(TAG, String.format(Locale.ROOT, "setPanelSize size: %s", size));

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_PANELSIZE);
        in.writeString(size);
        boolean ret = HitvManager.getInstance().invoke(in, out) == 0;
        in.recycle();
        out.recycle();
        return ret;
    }

    public String getPanelSize() {
        Log.d(TAG, "getPanelSize ");

        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_GET_PANELSIZE);
        // Starts as "75" and is replaced by the reply string for any status other than -1.
        String result = FALLBACK_PANEL_SIZE + "";
        int retcode = HitvManager.getInstance().invoke(in, out);
        if (retcode != HI_FAILURE) {
            result = out.readString();
            Log.d(TAG, "getPanelSize str_res:" + result);
        }

        in.recycle();
        out.recycle();

        return result;
    }

    /**
     * openPwm and closePwm send 1 and 0 to the same command; true on status 0.
     */
    public boolean closePwm(){
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_PWMSTATUS, 0) == 0) ? true : false;
    }

    public boolean openPwm(){
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_PWMSTATUS, 1) == 0) ? true : false;
    }

    /**
     * setCurtainState and setVideoFreezeState call this with false when they get no context.
     */
    public boolean setMcuAction(boolean valid) {
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_MCU_ACTION, valid ? 1 : 0) == 0) ? true : false;
    }

    public boolean getMcuAction() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_MCU_ACTION)) == 1) ? true :false;
    }

    public boolean setInactiveTimeout(int timeout) {
        // The timeout is stored as its decimal text, for example 300 becomes "300", and stays in a
        // persistent property.
        SystemProperties.set("persist.smart.proximity_timeout", "" + timeout);
        // The timeout is reported as event 6 only while getMcuAction reads false; the method
        // returns true in every case.
        if(!getMcuAction()) {
            onStateChange(6, timeout);
        }
        return true;
    }

    public boolean reloadEdid() {
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_RELOADEDID) == 0) ? true : false;
    }

    /**
     * nport selects the HDMI port and ntime is passed on as is; the handler uses 600 for ntime.
     */
    public boolean setHdmiRxHotPlug(int nport, int ntime){
        return (HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_HOTPLUG, nport, ntime) == 0) ? true : false;
    }

    /**
     * read the rssi of a wifi antenna
     * @param antenna 1 for the first antenna, 2 for the second
     * @return rssi, 0 for any other antenna
     */
    public int getAntennaRssi(int antenna)
    {
        int rssi = 0;
        // Antenna 1 is read from the RSSI_B line and antenna 2 from the RSSI_A line; any other
        // number returns 0 without reading.
        switch(antenna){
            case 1:
                rssi = getAntennal1Rssi();
                break;
            case 2:
                rssi = getAntennal2Rssi();
                break;
        }
        return rssi;
    }
    /**
     * Sets the flag that changeSource checks through isSelectedSourceReportToRoomControl.
     */
    public void enableSelectedSourceReportToRoomControl(boolean enable) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_REPORT_VIDEO_CHANGE, enable ? 1 : 0);
    }

    public boolean isSelectedSourceReportToRoomControl() {
        return ((HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_IS_REPORT_VIDEO_CHANGE)) == 1) ? true :false;
    }

    /**
     * Stores the timer value natively; getPresenceTimer reads it back.
     */
    public void setPresenceTimer(int time) {
        HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_PRESENCE_TIMER, time);
    }

    public int getPresenceTimer() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_PRESENCE_TIMER);
    }

    public int cus_set_menu_time(int time) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_MENU_TIME, time);
    }

    public int cus_set_sleep_time(int time) {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_SET_SLEEP_TIME, time);
    }

    public int resetUsbException() {
        return HitvManager.getInstance().excuteCommandSet(CMD_ID_EX_CUS_USB_EXCEPTION_RESET);
    }

    /**
     * The barcode goes as one Parcel string and the raw invoke status is returned.
     */
    public int setPanelInfoFromBarcode(String strBarCodeNumber) {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        in.writeInt(CMD_ID_EX_CUS_SET_PANELINFO_FROM_BARCODE);
        in.writeString(strBarCodeNumber);

        final int ret = HitvManager.getInstance().invoke(in, out);
        in.recycle();
        out.recycle();
        return ret;
    }

    /**
     * Returns the empty string when the context is null, the service is missing, the vendor method
     * is absent or any exception is thrown.
     */
    @Override
    public String getTopActivity(Context context) {
        if(context != null){
            try {
                ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                if(activityMgr != null){
                    return (String) callVendor(activityMgr, "getTopActivity", "");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Calls a member that the vendor's framework adds to an Android manager (int arguments only), by
     * reflection as SerialPortServiceImpl does; the fallback answers where the framework lacks it.
     */
    public static Object callVendor(Object manager, String name, Object fallback, Integer... args) {
        try {
            // Every parameter type is int.class, so only vendor methods taking ints can be found;
            // with no arguments the array is empty and a no-argument method is looked up.
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, int.class);
            // The Integer array is passed as the varargs array itself, so each Integer is unboxed
            // to one int parameter.
            return manager.getClass().getMethod(name, types).invoke(manager, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, name + " is not in this framework: " + e);
            return fallback;
        }
    }

    /**
     * Removing pending messages of the same kind before sending keeps at most one of each kind
     * queued, so a repost replaces any earlier one instead of doubling the sequence.
     */
    private void sendMessageToHotplugHandler(int what, int value, int delay) {
        Message msg = mHotplugHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = value;
        mHotplugHandler.removeMessages(what);
        mHotplugHandler.sendMessageDelayed(msg, delay);
        Log.d(TAG,"sendMessageToHotplugHandler mPortId:" + value);
    }

    /**
     * Returns 0 when the debug file cannot be opened or read or no matching line exists; the
     * reader is closed after the loop whether or not reading succeeded.
     */
    private int getAntennal2Rssi(){

        int rssi = 0;
        BufferedReader reader = null;
        try {
                 reader = new BufferedReader(new FileReader("/proc/net/rtl88x2be/wlan0/trx_info_debug"));
                 String line = "";
                 while ((line = reader.readLine()) != null) {
                      Log.d(TAG,"getAntennal2Rssi line:" + line);
                      // Only the first line containing the marker is parsed; the loop stops after
                      // it.
                      if(line.contains("RSSI_A =")){
                          String StrRssi = "";
                          // The offset 8 is the length of the marker text, so the substring starts
                          // just after the equals sign.
                          int start = 8;
                          int end = line.length() -1 ;
                          // The last character of the line is dropped. Trace for "RSSI_A =
                          // -52(x)": the slice from offset 8 to the end minus one is " -52(x".
                          StrRssi = line.substring(line.indexOf("RSSI_A =") + start, end);
                          Log.d(TAG,"getAntennal2Rssi StrRssi:" + StrRssi);
                          // Keeps text before the first "(" and trims it, so " -52(x" becomes
                          // "-52", which parses to -52.
                          StrRssi = StrRssi.substring(0, StrRssi.indexOf("(")).trim();
                          Log.d(TAG,"getAntennal2Rssi StrRssi:" + StrRssi);
                          rssi = Integer.parseInt(StrRssi);
                          break;
                     }
                }
        } catch (IOException e) {
                 e.printStackTrace();
        }

        if(reader != null )
        {
            try {
                    reader.close();
            } catch (IOException e) {
                    e.printStackTrace();
            }
        }
        return rssi;
    }

    /**
     * Same parsing as getAntennal2Rssi, keyed on the RSSI_B marker instead.
     */
    private int getAntennal1Rssi() {

        int rssi = 0;
        BufferedReader reader = null;
        try {
                 reader = new BufferedReader(new FileReader("/proc/net/rtl88x2be/wlan0/trx_info_debug"));
                 String line = "";
                 while ((line = reader.readLine()) != null) {
                    Log.d(TAG,"getAntennal1Rssi line:" + line);
                      if(line.contains("RSSI_B =")){
                          String StrRssi = "";
                          int start = 8;
                          int end = line.length() -1 ;
                          StrRssi = line.substring(line.indexOf("RSSI_B =") + start, end);
                          Log.d(TAG,"getAntennal1Rssi StrRssi:" + StrRssi);
                          StrRssi = StrRssi.substring(0, StrRssi.indexOf("(")).trim();
                          Log.d(TAG,"getAntennal1Rssi StrRssi:" + StrRssi);
                          rssi = Integer.parseInt(StrRssi);
                          break;
                     }
                }
        } catch (IOException e) {
                 e.printStackTrace();
        }

        if(reader != null )
        {
            try {
                    reader.close();
            } catch (IOException e) {
                    e.printStackTrace();
            }
        }
        return rssi;
    }

    @Override
    public String getCurrentFirmwareVersion(Context context) {
        // The upgrader is built with the first context passed to any of the three firmware
        // methods; contexts given in later calls are ignored.
        if(mTPUpdateImpl == null){
            mTPUpdateImpl = new UsbTouchPanelUpgrade(context);
        }
        return mTPUpdateImpl.getCurrentFirmwareVersion();
    }

    @Override
    public void setListener(Context context, IFirmwareUpdateListener firmwareUpdateListener) {
        if(mTPUpdateImpl == null){
           mTPUpdateImpl = new UsbTouchPanelUpgrade(context);
        }
        // The caller's listener is wrapped in an IFirmwareConvertListener before being handed to
        // the upgrader.
        mTPUpdateImpl.setUiUpgradeLinster(new IFirmwareConvertListener(firmwareUpdateListener));
    }

    /**
     * Starts the update from the given path on the shared upgrader; attach a listener through
     * setListener first to receive progress.
     */
    @Override
    public void beginFirmwareUpdate(Context context, String firmwarePath) {
        if(mTPUpdateImpl == null){
            mTPUpdateImpl = new UsbTouchPanelUpgrade(context);
        }
        mTPUpdateImpl.beginFirmwareUpdate(firmwarePath);
    }

    /**
     * Returns the native motion value unchanged.
     */
    public int cus_get_global_motion_value() {
        return HitvManager.getInstance().excuteCommandGet(CMD_ID_EX_CUS_GET_GLOBAL_MOTION_VALUE);
    }

}
