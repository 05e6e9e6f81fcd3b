/*
 * Central store of shared constants for the rest of the middleware: system property keys, intent
 * action and extra names, power state, reason and type codes, connection and message codes, and
 * key codes. It also has a few stateless static helpers that turn raw bytes into unsigned ints or
 * hex text, inject a key press, build random alphanumeric strings and stamp the current time. None
 * of these helpers reads or writes a field. The only mutable field is LOG_TAG. sendKeyEvent is the
 * one helper that runs work on another thread; every other helper returns its result directly to
 * the caller.
 */
package com.talrarex.middleware;

import android.app.Instrumentation;

import java.util.Locale;
import java.util.Random;

public class PlatformUtil {
    /**
     * Property keys in Android system property form. By platform convention, keys starting with
     * ro. can be set only once, and keys starting with persist. are kept across reboots. Callers
     * must use these strings exactly, since a one-character difference names a different property.
     */
    public static final String SN_EDID_PROPERTY = "sys.xbh.burn.sn_edid";
    public static final String PANEL_MODE_PROPERTY = "sys.roomCtrl.panelMode";
    public static final String IRKEYLOCK_PROPERTY = "persist.sys.irkey.lock";
    public static final String KEYPADLOCK_PROPERTY = "persist.sys.keypad.lock";
    public static final String CURTAINSTATE_PROPERTY = "sys.curtain.state";
    public static final String FREEZEMODE_PROPERTY = "sys.videofreeze.state";
    public static final String SERIALNUM_PROPERTY = "persist.product.serialnum";
    public static final String PARTNUM_PROPERTY = "persist.product.hw.partnum";
    public static final String BLANK_SCREEN_PROPERTY = "sys.blankscreen.enable";
    public static final String PANEL_VERSION_PROPERTY = "ro.product.customer.panel";
    public static final String PANEL_SUBFAMILY = "ro.sys.panel.subfamily";
    public static final String MCU_VERSION_PROPERTY = "persist.product.fw.mcu";
    public static final String PRODUCT_VERSION_PROPERTY = "ro.build.product";
    public static final String PRODUCT_MODE_NAME = "ro.product.customer.model";
    public static final String FW_VERSION_PROPERTY = "ro.build.version.incremental";
    public static final String SDK_VERSION_PROPERTY = "ro.build.version.sdk";
    public static final String DYNAMIC_BL_ENABLE_PROPERTY = "persist.sys.dynamicbl.enable";
    public static final String DYNAMIC_BL_MAX_PROPERTY = "ro.lango.dynamicbl.max";
    public static final String DYNAMIC_BL_MIN_PLUS_PROPERTY = "ro.lango.dynamicbl.minplus";
    public static final String DYNAMIC_BL_MIN_PROPERTY = "ro.lango.dynamicbl.min";
    public static final String DYNAMIC_BL_DEF_PROPERTY = "ro.lango.dynamicbl.def";
    public static final String DEBUG_MODE_PROPERTY = "sys.lango.debugmode";
    public static final String AGING_TIME_PROPERTY = "persist.sys.lango.agingtime";
    public static final String BOOT_FROM_STATE_PROPERTY = "persist.sys.bootFromState";
    public static final String FATTMODE_PROPERTY = "sys.lango.fattmode";
    public static final String MCU_OPTION_BYTES_PROPERTY = "sys.product.user.mcu";
    public static final String MCU_READ_PROTECT_PROPERTY = "sys.product.rdp.mcu";
    public static final String POWER_STATE_CHANGED = "xbh.powerState.changed";
    public static final String SKIP_OPS_STATUS = "sys.xbh.skip.ops_status";
    public static final String PERSIST_PRODUCT_FW_TOUCH_PROPERTY = "persist.product.fw.touch";
    /**
     * Extra and action names as full dotted strings. A sender and a receiver only meet when both
     * use the identical string, so these values must not be changed on one side alone.
     */
    public static final String SMART_ROOM_CONTROL_EXTENSION_IN = "com.smarttech.roomcontrol.EXTENSION_IN";
    public static final String SMART_ROOM_CONTROL_EXTENSION_OUT = "com.smarttech.roomcontrol.EXTENSION_OUT";
    public static final String ROOM_CONTROL_OVERRIDES_PROPERTY = "ro.sys.roomctrl.overrides";
    public static final String ROOM_CONTROL_OVERRIDES_IN = "com.smarttech.roomcontrol.OVERRIDE_IN";
    public static final String ROOM_CONTROL_OVERRIDES_OUT = "com.smarttech.roomcontrol.OVERRIDE_OUT";
    public static final String ROOM_CONTROL_EXTRA_IN = "com.smarttech.roomcontrol.EXTRA_IN";
    public static final String ROOM_CONTROL_EXTRA_OUT = "com.smarttech.roomcontrol.EXTRA_OUT";
    public static final String SMART_ROOM_CONTROL_SEQ = "com.smarttech.roomcontrol.SEQ";
    public static final String SMART_ROOM_CONTROL_DATA = "com.smarttech.roomcontrol.DATA";
    public static final String SYS_PANEL_FAMILY_PROPERTY = "ro.sys.panel.family";
    public static final String SYS_PANEL_MODEL_PROPERTY = "ro.sys.panel.model";
    public static final String SYS_PANEL_SIZE_PROPERTY = "ro.sys.panel.size";
    public static final String SYS_PANEL_PART_PROPERTY = "ro.sys.panel.part";
    public static final String SYS_PANEL_REV_PROPERTY = "ro.sys.panel.rev";
    /**
     * Holds the same key as PANEL_SUBFAMILY, so both constants name one and the same property.
     */
    public static final String SYS_PANEL_SUBFAMILY_PROPERTY = "ro.sys.panel.subfamily";
    public static final String SYS_PANEL_SERIAL_PROPERTY = "ro.sys.panel.serial";
    /**
     * Plain identifiers 2, 3 and 4, kept distinct so that callers can tell the three apart by
     * value.
     */
    public static final int TTYAMA2_OPS = 2;
    public static final int TTYAMA3_ROOMCONTROL_MCU = 3;
    public static final int TTYAMA4_TP = 4;
    // ////////////////////////////////////////////////////////////////
    // Power & Brightness definition
    // ////////////////////////////////////////////////////////////////
    public static final int SYS_STATUS_ON = 0;
    /**
     * Power states numbered consecutively from SYS_STATUS_ON at 0 to SYS_STATUS_UNKOWN at 12.
     * These values overlap with the type, reason and power-type groups below, so an int alone does
     * not say which group it belongs to. The surrounding message or field has to settle that.
     */
    public static final int SYS_STATUS_READY = 1;
    public static final int SYS_STATUS_STANDBY_CHARGING = 2;
    public static final int SYS_STATUS_STANDBY = 3;
    public static final int SYS_STATUS_SAVE_CHARGING = 4;
    public static final int SYS_STATUS_SAVE = 5;
    public static final int SYS_STATUS_UPDATE_ON = 6;
    public static final int SYS_STATUS_UPDATE_READY = 7;
    public static final int SYS_STATUS_REBOOT = 8;
    public static final int SYS_STATUS_STANDBY_S5 = 9;
    public static final int SYS_STATUS_READY_INACTIVITY = 10;
    public static final int SYS_STATUS_READY_ACTION = 11;
    public static final int SYS_STATUS_UNKOWN = 12;

    /**
     * Setting types start at 6 and run to 12 without gaps. Values 0 to 5 are not defined in this
     * group.
     */
    public static final int SYS_TYPE_INACTIVE_TIMEOUT = 6;
    public static final int SYS_TYPE_VIDEO_INPUT = 7;
    public static final int SYS_TYPE_BRIGHTNESS = 8;
    public static final int SYS_TYPE_SCREEN_SHADE = 9;
    public static final int SYS_TYPE_VIDEO_FREEZE = 10;
    public static final int SYS_TYPE_VOLUME = 11;
    public static final int SYS_TYPE_MUTE = 12;


    /**
     * Reasons attached to a power change, numbered 0 to 19 with no gaps or duplicates. A new
     * reason added as 20 keeps the run unbroken.
     */
    public static final int SYS_REASON_POWER_LONG_PRESS = 0;
    public static final int SYS_REASON_POWER = 1;
    public static final int SYS_REASON_POWER_VERY_LONG_PRESS = 2;
    public static final int SYS_REASON_ROOMCONTROL_ON = 3;
    public static final int SYS_REASON_ROOMCONTROL_READY = 4;
    public static final int SYS_REASON_ROOMCONTROL_STANDBY = 5;
    public static final int SYS_REASON_ROOMCONTROL_POWERSAVE = 6;
    public static final int SYS_REASON_PEN_PICKEDUP = 7;
    public static final int SYS_REASON_PRESENCE_DETECTED = 8;
    public static final int SYS_REASON_USB_PLUGGEDIN = 9;
    public static final int SYS_REASON_VIDEOCABLE_PLUGGEDIN = 10;
    public static final int SYS_REASON_WOL_WAKEUP = 11;
    public static final int SYS_REASON_LONG_ABSENCE = 12;
    public static final int SYS_REASON_VERY_LONG_ABSENCE = 13;
    public static final int SYS_REASON_USER_INIT_UPDATE = 14;
    public static final int SYS_REASON_LOST_VIDEO_SIGNAL = 15;
    public static final int SYS_REASON_PEN_CHARGING_FULL = 16;
    public static final int SYS_REASON_UPDATE_COMPLETE = 17;
    public static final int SYS_REASON_ROOMCONTROL_UPDATEON = 18;
    public static final int SYS_REASON_ROOMCONTROL_UPDATEREADY = 19;

    /**
     * Kinds of power request, 0 to 5. SYS_POWER_TYPE_POWER_NEXT_STATE pairs with the
     * SYS_POWER_NEXT values that follow.
     */
    public static final int SYS_POWER_TYPE_POWER_STATE_SYNC = 0;
    public static final int SYS_POWER_TYPE_POWER_STATE_ASYNC = 1;
    public static final int SYS_POWER_TYPE_POWER_STATE_SUB = 2;
    public static final int SYS_POWER_TYPE_PRESENCE = 3;
    public static final int SYS_POWER_TYPE_LONG_POWER_PRESS = 4;
    public static final int SYS_POWER_TYPE_POWER_NEXT_STATE = 5;

    /**
     * Choices for the next power state: 0 for normal, 1 for primary, 2 for secondary.
     */
    public static final int SYS_POWER_NEXT_NORMAL = 0;
    public static final int SYS_POWER_NEXT_PRIMARY = 1;
    public static final int SYS_POWER_NEXT_SECONDARY = 2;

    /**
     * Network event actions. Each value is the package-qualified form of its own name, and
     * receivers must match these strings exactly as spelled here.
     */
    public static final String EVENT_PHY_LINK_DOWN =
            "com.talrarex.intent.EVENT_PHY_LINK_DOWN";
    public static final String EVENT_PHY_LINK_UP =
            "com.talrarex.intent.EVENT_PHY_LINK_UP";
    public static final String EVENT_CONNECTING =
            "com.talrarex.intent.EVENT_CONNECTING";
    public static final String EVENT_CONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_CONNECT_SUCCESSED";
    public static final String EVENT_CONNECT_FAILED =
            "com.talrarex.intent.EVENT_CONNECT_FAILED";
    public static final String EVENT_CONNECT_FAILED_AUTH_FAIL =
            "com.talrarex.intent.EVENT_CONNECT_FAILED_AUTH_FAIL";
    public static final String EVENT_DISCONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_DISCONNECT_SUCCESSED";
    public static final String EVENT_DISCONNECT_FAILED =
            "com.talrarex.intent.EVENT_DISCONNECT_FAILED";
    public static final String EVENT_AUTORECONNECTING =
            "com.talrarex.intent.EVENT_AUTORECONNECTING";
    public static final String EVENT_DHCP_AUTORECONNECTING =
            "com.talrarex.intent.EVENT_DHCP_AUTORECONNECTING";
    public static final String EVENT_DHCP_CONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_DHCP_CONNECT_SUCCESSED";
    public static final String EVENT_DHCP_CONNECT_FAILED =
            "com.talrarex.intent.EVENT_DHCP_CONNECT_FAILED";
    public static final String EVENT_DHCP_DISCONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_DHCP_DISCONNECT_SUCCESSED";
    public static final String EVENT_DHCP_DISCONNECT_FAILED =
            "com.talrarex.intent.EVENT_DHCP_DISCONNECT_FAILED";
    public static final String EVENT_STATIC_CONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_STATIC_CONNECT_SUCCESSED";
    public static final String EVENT_STATIC_CONNECT_FAILED =
            "com.talrarex.intent.EVENT_STATIC_CONNECT_FAILED";
    public static final String EVENT_STATIC_DISCONNECT_SUCCESSED =
            "com.talrarex.intent.EVENT_STATIC_DISCONNECT_SUCCESSED";
    public static final String EVENT_STATIC_DISCONNECT_FAILED =
            "com.talrarex.intent.EVENT_STATIC_DISCONNECT_FAILED";

    /**
     * Public, static and not final, so any code can flip it at run time. It starts as false
     * because static booleans default to false.
     */
    public static boolean LOG_TAG;

    /**
     * Connection command and status codes in the 1001 to 1014 range. They are declared out of
     * numeric order but each value is distinct, for example WIFI_SSID_REQ is 1001 and
     * WIFI_SSID_RESULT is 1014.
     */
    public static final int CONNECTED_LAN_ON = 1006;
    public static final int CONNECTED_LAN_OFF = 1007;
    public static final int CONNECTED_LAN_STATUS = 1008;
    public static final int CONNECTED_WIFI_CMD = 1009;
    public static final int CONNECTED_WIFI_SSID = 1002;
    public static final int CONNECTED_WIFI_ON = 1003;
    public static final int CONNECTED_WIFI_OFF = 1004;
    public static final int CONNECTED_WIFI_STATUS = 1005;
    public static final int CONNECTED_BLUETOOTH_CMD = 1010;
    public static final int CONNECTED_BLUETOOTH_ON = 1011;
    public static final int CONNECTED_BLUETOOTH_OFF = 1012;
    public static final int CONNECTED_BLUETOOTH_STATUS = 1013;
    public static final int CONNECTED_WIFI_SSID_REQ = 1001;
    public static final int CONNECTED_WIFI_SSID_RESULT = 1014;
    /**
     * Result words compared as strings, so callers must match the case exactly.
     */
    public static final String CONNECTED_WIFI_SUCCESS = "onSuccess";
    public static final String CONNECTED_WIFI_FAILED = "onFailure";


    /**
     * Returns an uppercase hex string of one to two digits with no zero padding. Example: the byte
     * 0x0A gives "A", and the byte -1 is masked to 255, which gives "FF".
     */
    public static String getHexString( byte b) {
        // Masking with 0xFF stops sign extension of negative bytes. Locale.ENGLISH keeps the
        // uppercasing from depending on the device language.
        String hex = Integer.toHexString(b & 0xFF).toUpperCase(Locale.ENGLISH);
        return hex;
    }

    /**
     * Message codes 0 to 8, which again overlap numerically with the power groups above.
     */
    public static final int MSG_SOURCE_DET_PLUGIN = 0;
    public static final int MSG_SOURCE_DET_PLUGOUT = 1;
    public static final int MSG_SOURCE_CHANGE_COMPLETE = 2;
    public static final int MSG_SOURCE_CHANGE_STATUS = 3;
    public static final int MSG_LINEOUT_DET_PLUGIN = 4;
    public static final int MSG_LINEOUT_DET_PLUGOUT = 5;
    public static final int MSG_VIDEO_SIGNAL_RESOLUTION_CHANGE = 6;
    public static final int MSG_DISPLAY_WINDOW_CHANGE = 7;
    public static final int MSG_AUDIO_OUTPUT_CHANGE = 8;

    // ///////////////////////////////////////////////////////
    // define keycode for triggering xbh functions
    // ///////////////////////////////////////////////////////
    public static final int KEYCODE_PRIMARY = 286;
    /**
     * Key codes run consecutively from KEYCODE_PRIMARY at 286 up to 296. Any of them can be passed
     * to sendKeyEvent.
     */
    public static final int KEYCODE_SECONDARY = 287;
    public static final int KEYCODE_INPUT_HDMI1 = 288;
    public static final int KEYCODE_INPUT_HDMI2 = 289;
    public static final int KEYCODE_INPUT_HDMI3 = 290;
    public static final int KEYCODE_INPUT_OPS1 = 291;
    public static final int KEYCODE_INPUT_VGA1 = 292;
    public static final int KEYCODE_CURTAIN_ON = 293;
    public static final int KEYCODE_CURTAIN_OFF = 294;
    public static final int KEYCODE_FREEZE_ON = 295;
    public static final int KEYCODE_FREEZE_OFF = 296;

    /**
     * Injects a single key press and release for keyCode without blocking the caller. Nothing is
     * returned, and the caller is not told whether the injection succeeded. Each call starts its
     * own thread, so two quick calls may deliver their keys in either order.
     */
    public static void sendKeyEvent(final int keyCode){
        // Instrumentation.sendKeyDownUpSync waits for the event to be handled and may not be
        // called from the application's main thread, so the work runs on a fresh thread.
        new Thread(){
            public void run() {
                try{
                    Instrumentation inst= new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Converts the first len bytes of receiveBuffer into unsigned values from 0 to 255. len must
     * be between 0 and the buffer length. A negative len throws while allocating the array, and a
     * len larger than the buffer throws once i passes its end. A len of 0 gives an empty array.
     * Example: the bytes {-56, 5} with len 2 give {200, 5}.
     */
    public static int[] ConvertBytesToInts(byte[] receiveBuffer, int len) {
        int[] rep = new int[len];
        for (int i = 0; i < len; ++i)
            rep[i] = ConvertByteToInt(receiveBuffer[i]);
        return rep;
    }

    /**
     * Same conversion over the whole buffer, so the result always has the same length as the
     * input. A null buffer throws when its length is read.
     */
    public static int[] ConvertBytesToInts(byte[] receiveBuffer) {
        int[] rep = new int[receiveBuffer.length];
        for (int i = 0; i < rep.length; ++i)
            rep[i] = ConvertByteToInt(receiveBuffer[i]);
        return rep;
    }

    /**
     * Widens a byte to an int and clears the sign bits. Example: -1 is 0xFFFFFFFF as an int, and
     * masking it gives 255.
     */
    private static int ConvertByteToInt(byte b) {
        return b & 0xff;
    }
    /**
     * Builds length characters, each picked at random from the 62 letters and digits in base. A
     * length of 0 or less skips the loop and returns an empty string. Each call creates its own
     * Random, so calls share no state.
     */
    public static String getRandomString(int length){

        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns an index from 0 to 61, which always falls inside base, so charAt
            // cannot go out of range.
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /** The time now as a file name stem of the screen captures, for example 20240131_235959. */
    public static String getCurFormatTime() {
        // A new SimpleDateFormat is built on every call. This instance is therefore never shared
        // between threads. Locale.US keeps the digits Western whatever the device language is.
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new java.util.Date());
    }

}
