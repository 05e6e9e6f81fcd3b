/*
 * Receives system time, boot, serial-control, test-order and media-mount broadcasts and passes
 * each one to the middleware platform interface or to the HitvManager API. The constructor
 * registers two receivers, once, guarded by hasRegister. mTimerReceiver takes the plain action
 * broadcasts and mCommonReceiver takes the file-scheme media events. A test order arrives as a
 * name plus optional parm1/parm2 extras, and testOrderHandle dispatches it. Network and Bluetooth
 * orders are posted to mConnectHandler, which switches the radio and then posts a delayed
 * status-logging message. mWifiSsid is the one piece of state shared between the set_wifi_ssid
 * order and the handler's later connect step.
 */
package xbh.platform.middleware.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.util.Log;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.PowerState;
import com.talrarex.platform.api.middleware_interface.EthernetSettingInterface;
import com.talrarex.platform.api.middleware_interface.WifiManagerInterface;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import xbh.com.standard.common.LogUtils;
import xbh.com.standard.common.Utils;
import xbh.com.standard.utils.SystemPropertiesUtil;
import xbh.platform.middleware.stub.MiddlewareManagerStub;

public class BroadcastRecv {
    private String TAG = BroadcastRecv.class.getSimpleName();
    private String EXTRA_KEY_FLAG = "triggerType";

    private Context mContext;
    private Timer mSysTimer = null;
    /**
     * Set on the first registration so that a repeated registerBroadcast call does not register
     * the receivers a second time. unRegisterUSBBroadcast clears it again.
     */
    private boolean hasRegister = false;
    private static final int DEFAULT_STANDBY_TIMEOUT = 3600;
    private int mSysTimeout = DEFAULT_STANDBY_TIMEOUT;
    private TimerTask mSysTimerTask = null;
    private int mSysTimeoutCount = 0;
    /**
     * Written by the set_wifi_ssid order and read only when message 1002 runs. Because the read
     * happens later on the handler, a second set_wifi_ssid that arrives before the connect step
     * replaces the SSID that actually gets used.
     */
    private String mWifiSsid = null;

    /**
     * Registration happens inside the constructor, so broadcasts start arriving as soon as the
     * object exists. There is no separate start call.
     */
    public BroadcastRecv(Context context) {
        this.mContext = context;
        registerBroadcast();
    }

    /**
     * Builds two filters rather than one. An IntentFilter that names a data scheme rejects intents
     * that carry no data. The action-only first filter therefore lets time, boot and control
     * intents through, while media events, which carry a file URI, go to the second filter.
     */
    private void registerBroadcast() {
        if (!hasRegister)
        {
            hasRegister = true;
            IntentFilter middlewareFilter = new IntentFilter();
            middlewareFilter.addAction(Intent.ACTION_TIME_TICK);
            middlewareFilter.addAction(Intent.ACTION_TIME_CHANGED);
            middlewareFilter.addAction(Intent.ACTION_DATE_CHANGED);
            middlewareFilter.addAction("com.talrarex.interface.serialControl");
            middlewareFilter.addAction("xbh.intent.action.curtain.state");
            middlewareFilter.addAction("xbh.intent.action.video.freeze");
            middlewareFilter.addAction("xbh.intent.action.update.utc");
            middlewareFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
            middlewareFilter.addAction("xbh.intent.action.test.order");
            middlewareFilter.addAction("xbh.intent.action.set.systemTime.byUtc");
            middlewareFilter.addAction(Utils.XBH_LTV_MANAGE_SERVER);
            mContext.registerReceiver(mTimerReceiver, middlewareFilter);

            IntentFilter usbFilter = new IntentFilter();
            usbFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            usbFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            usbFilter.addAction(Utils.XBH_USBMOUNT);
            // Once a scheme is set, only intents with a file: URI match this filter. A custom
            // XBH_USBMOUNT broadcast therefore has to carry file data to reach mCommonReceiver.
            usbFilter.addDataScheme("file");
            mContext.registerReceiver(mCommonReceiver, usbFilter);
            Log.i(TAG, "registerBroadcast: out ~~~-----~");
        }
    }

    /**
     * Compares the action against each branch in turn and runs at most one of them. An action with
     * no matching branch only gets logged. The platform interface singleton is fetched afresh
     * inside each branch.
     */
    BroadcastReceiver mTimerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "mTimerReceiver onReceive action:" + action);
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // Every minute tick is forwarded to the system impl together with the action
                // string.
                MiddlewareManagerStub.getPlatformInterfaceInstance().getmSystemImpl().processTimeTick(action);
            } else if (Intent.ACTION_TIME_CHANGED.equals(action) ||
                    Intent.ACTION_DATE_CHANGED.equals(action) ||
                    "xbh.intent.action.update.utc".equals(action)) {
                // A time change, a date change and the custom UTC-update action all take the same
                // path, which copies the current system time into the RTC.
                MiddlewareManagerStub.getPlatformInterfaceInstance().getmRtcTimerImpl().setRTCTimeBySystemTime();
            } else if ("xbh.intent.action.set.systemTime.byUtc".equals(action)) {
                MiddlewareManagerStub.getPlatformInterfaceInstance().getmRtcTimerImpl().initSystemTime();
            } else if (Utils.XBH_LTV_MANAGE_SERVER.equals(action)) {
                // The default of 1 means an intent without the extra, or with any value other than
                // -1 or 0, leaves the timer untouched. A value of -1 only stops the timer, and 0
                // stops it and then starts it again.
                int type = intent.getIntExtra(EXTRA_KEY_FLAG, 1);
                if (type == -1) {
                    stopSysTimer();//停止定时器
                } else if (type == 0) {
                    stopSysTimer();
                    startSysTimer();//启动定时器
                }
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                stopSysTimer();
                startSysTimer();
            } else if ("com.talrarex.interface.serialControl".equals(action)) {
                // A missing extra defaults to -1 and lands in the do-nothing branch. Only 0 closes
                // the serial port service and only 1 initialises it.
                int state = intent.getIntExtra("serialState", -1);
                Log.i(TAG, "onReceive: SERIAL_CONTROL, key = " + state);
                if (state == 0) {
                    MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().CloseSerialPortService();
                } else if (state == 1) {
                    MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().InitSerialPortService();
                } else {
                    Log.i(TAG, "onReceive: do nothing");
                }
            }else if ("xbh.intent.action.test.order".equals(action)){
                // A test-order broadcast without an "order" string extra is dropped here, before
                // any parameters are read.
                String order = intent.getStringExtra("order");
                if (order == null) {
                    return;
                }
                // Any order name containing "ssid", in practice set_wifi_ssid, reads its
                // parameters as strings. In that case testOrderHandle receives a String or null,
                // and its numeric cases treat those as non-Integer.
                if (order.contains("ssid")){
                    String firstParam = intent.getStringExtra("parm1");
                    String secondParam = intent.getStringExtra("parm2");
                    Log.i(TAG, "onReceive: XBH_SET_MCU_TESTMODE, order:"+order + " string value:"+ firstParam);
                    testOrderHandle(order, firstParam, secondParam);
                }else {
                    // getIntExtra always returns an int, which autoboxes to Integer. The
                    // instanceof Integer checks in testOrderHandle therefore always pass on this
                    // path. A missing extra, or one stored under another type, arrives as 0.
                    int firstParam = intent.getIntExtra("parm1", 0);
                    int secondParam = intent.getIntExtra("parm2", 0);
                    Log.i(TAG, "onReceive: XBH_SET_MCU_TESTMODE, order:"+order + " int value:"+ firstParam);
                    testOrderHandle(order, firstParam,secondParam);
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs BroadcastRecv, so
     * that thread must have a Looper and every message runs on it. The codes form small sequences:
     * 1001 then 1002 connects to mWifiSsid, 1003 and 1004 switch Wi-Fi with 1005 logging the
     * result, 1006 and 1007 switch Ethernet with 1008 logging, and 1011 and 1012 switch Bluetooth
     * with 1013 logging.
     */
    Handler mConnectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EthernetSettingInterface mEthernetSettingInterface = MiddlewareManagerStub.getPlatformInterfaceInstance().getmEthernetImpl();
            WifiManagerInterface mWifiManagerInterface = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface();
            switch (msg.what) {
                case 1001:
                    // turn wifi on, then connect to mWifiSsid
                    if (mEthernetSettingInterface.getEthernetEnable()){
                        mEthernetSettingInterface.setEthernetEnable(false);
                    }
                    // While Wi-Fi is off, 1001 enables it and reposts itself every 3 s to check
                    // again. Only once isWifiOpen reports true does it move on to 1002, 100 ms
                    // later. For example, set_wifi_ssid at 0 ms gives 1001 at 100 ms with Wi-Fi
                    // off, then 1001 at 3.1 s with Wi-Fi open, then the connect at 3.2 s. As long
                    // as Wi-Fi stays closed, the repost repeats.
                    if (!mWifiManagerInterface.isWifiOpen()) {
                        mWifiManagerInterface.setWifiEnabled(true);
                        mConnectHandler.sendEmptyMessageDelayed(1001, 3000);
                    }else {
                        mConnectHandler.sendEmptyMessageDelayed(1002, 100);
                    }
                    break;
                case 1002:
                    // Reads the shared field at the moment the message runs, not when
                    // set_wifi_ssid was received.
                    mWifiManagerInterface.connectToSsid(mWifiSsid);
                    break;
                case 1003:
                    // wifi on
                    if (mEthernetSettingInterface.getEthernetEnable()){
                        mEthernetSettingInterface.setEthernetEnable(false);
                    }
                    if (!mWifiManagerInterface.isWifiOpen()) {
                        mWifiManagerInterface.setWifiEnabled(true);
                    }
                    // The 1005 status check is posted 3 s later whether or not the state had to
                    // change. The logged state is therefore the radio's state after that delay,
                    // not immediately after the request.
                    mConnectHandler.sendEmptyMessageDelayed(1005, 3000);
                    break;
                case 1004:
                    // wifi off
                    if (mWifiManagerInterface.isWifiOpen()) {
                        mWifiManagerInterface.setWifiEnabled(false);
                    }
                    mConnectHandler.sendEmptyMessageDelayed(1005, 3000);
                    break;
                case 1005:
                    if (mWifiManagerInterface.isWifiOpen()) {
                        Log.i(TAG, "CONNECTED_WIFI_STATUS WifiOpen");
                    }else {
                        Log.i(TAG, "CONNECTED_WIFI_STATUS WifiOff");
                    }
                    break;
                case 1006:
                    // lan on
                    if (mWifiManagerInterface.isWifiOpen()) {
                        mWifiManagerInterface.setWifiEnabled(false);
                    }
                    if (!mEthernetSettingInterface.getEthernetEnable()){
                        mEthernetSettingInterface.setEthernetEnable(true);
                    }
                    mConnectHandler.sendEmptyMessageDelayed(1008, 2000);
                    break;
                case 1007:
                    // lan off
                    if (mEthernetSettingInterface.getEthernetEnable()){
                        mEthernetSettingInterface.setEthernetEnable(false);
                    }
                    mConnectHandler.sendEmptyMessageDelayed(1008, 2000);
                    break;
                case 1008:
                    if (mEthernetSettingInterface.getEthernetEnable()){
                        Log.i(TAG, "CONNECTED_LAN_STATUS Enable");
                    }else {
                        Log.i(TAG, "CONNECTED_LAN_STATUS off");
                    }
                    break;
                case 1011:
                    // bluetooth on
                    if (!mWifiManagerInterface.isBluetoothEnabled()){
                        mWifiManagerInterface.setBluetoothEnabled(true);
                    }
                    mConnectHandler.sendEmptyMessageDelayed(1013, 3000);
                    break;
                case 1012:
                    // bluetooth off
                    if (mWifiManagerInterface.isBluetoothEnabled()){
                        mWifiManagerInterface.setBluetoothEnabled(false);
                    }
                    mConnectHandler.sendEmptyMessageDelayed(1013, 3000);
                    break;
                case 1013:
                    if (mWifiManagerInterface.isBluetoothEnabled()){
                        Log.i(TAG, "CONNECTED_BLUETOOTH_STATUS BlueTooth Open");
                    }else {
                        Log.i(TAG, "CONNECTED_BLUETOOTH_STATUS BlueTooth Off");
                    }
                    break;
            }
        }
    };

    private void startSysTimer(){
    }
    private void stopSysTimer(){
    }

    /**
     * Sees only intents that matched the file-scheme filter, so every intent it handles carries a
     * data URI.
     */
    BroadcastReceiver mCommonReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(TAG, "=====> mCommonReceiver onReceive action=" + action);
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action) ||
                    Utils.XBH_USBMOUNT.equals(action)) {
                // getData() is non-null here because the filter accepts only intents with a file:
                // URI. The path itself may still be null.
                String path = intent.getData().getPath();
                LogUtils.d(TAG, "~~~~~~~~~~~~~~ path = " + path);
                // A mount of the primary emulated storage at /storage/emulated/0 returns early.
                // Any other path, and also a null path, continues on to processUSBMountChange.
                if (path != null && path.startsWith("/storage/emulated/0")) {
                    return;
                }
                // Only the action string is forwarded, so the downstream handler learns which
                // broadcast fired but not which volume it was.
                MiddlewareManagerStub.getPlatformInterfaceInstance().getmSystemImpl().processUSBMountChange(action);
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {

            }
        }
    };

    /**
     * Looks up updateStatus(int) on the runtime PowerManager class by reflection, so this code
     * compiles against the public SDK. If the method is absent, NoSuchMethodException is printed
     * and the call has no effect. Invocation failures are printed in the same way, and the caller
     * gets no return value either way.
     */
    private void updateStatus(int status) {
        PowerManager powerManager = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        try {
            Class pmclass = powerManager.getClass();
            Method method = pmclass.getMethod("updateStatus", int.class);
            method.invoke(powerManager, status);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an order name to exactly one action. The parameters are Integer when they come from the
     * int path, or String/null when they come from the ssid path. Numeric cases accept only
     * Integer and otherwise fall back to a fixed default. A null order or an unknown name does
     * nothing. Read-type orders only log their result, because no reply is sent anywhere.
     */
    private void testOrderHandle(String orderType, Object firstParam, Object secondParam) {
        if (orderType != null) {
            switch (orderType) {
                // Each api_* name maps one-to-one onto a PowerState constant, which is passed to
                // requestPowerState together with the Context.
                case "api_on":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.ON, mContext);
                    break;
                case "api_ready":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.READY, mContext);
                    break;
                case "api_update_on":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.UPDATE_ON, mContext);
                    break;
                case "api_update_ready":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.UPDATE_READY, mContext);
                    break;
                case "api_standby_charging":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.STANDBY_CHARGING, mContext);
                    break;
                case "api_powersave_charging":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.POWERSAVE_CHARGING, mContext);
                    break;
                case "api_standby_s3":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.STANDBY_S3, mContext);
                    break;
                case "api_standby_s5":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.STANDBY_S5, mContext);
                    break;
                case "api_powersave_s5":
                    HitvManager.getInstance().getCusEx().requestPowerState(PowerState.POWERSAVE_S5, mContext);
                    break;
                case "towpan_on":
                    HitvManager.getInstance().getCusEx().setTOWPAN(true);
                    break;
                case "towpan_off":
                    HitvManager.getInstance().getCusEx().setTOWPAN(false);
                    break;
                case "mute_on":
                    HitvManager.getInstance().getCusEx().setMute(true);
                    break;
                case "mute_off":
                    HitvManager.getInstance().getCusEx().setMute(false);
                    break;
                // Steps the brightness by 1 and keeps it within 0..100. At 100 it stays at 100. A
                // reading above range, such as 120, is written back as 100 rather than 121.
                case "bright_up":
                    int nowBrightness = HitvManager.getInstance().getPicture().getBrightness();
                    if (nowBrightness < 100) {
                        nowBrightness += 1;
                    } else {
                        nowBrightness = 100;
                    }
                    HitvManager.getInstance().getPicture().setBrightness(nowBrightness);
                    break;
                case "bright_down":
                    // nowBrightness was declared in the bright_up case. All cases of a switch
                    // share one scope, so it is reused here. Putting braces around bright_up, or
                    // moving that case, would break this case at compile time. The same applies to
                    // volume, hdmiSource and scalerCtrl further down.
                    nowBrightness = HitvManager.getInstance().getPicture().getBrightness();
                    if (nowBrightness > 0) {
                        nowBrightness -= 1;
                    } else {
                        nowBrightness = 0;
                    }
                    HitvManager.getInstance().getPicture().setBrightness(nowBrightness);
                    break;
                case "set_bright":
                    int brightValue;
                    // Integer.parseInt(toString()) simply recovers the boxed value, and a
                    // non-Integer parameter becomes 0. The value is then clamped, so parm1=150
                    // sets 100 and parm1=-3 sets 0.
                    if (firstParam instanceof Integer) { //Integer 类型:
                        brightValue = Integer.parseInt(firstParam.toString());
                    } else {
                        brightValue = 0;
                    }
                    if (brightValue < 0) {
                        brightValue = 0;
                    } else if (brightValue > 100) {
                        brightValue = 100;
                    }
                    Log.i(TAG, "set_bright:" + brightValue);
                    HitvManager.getInstance().getPicture().setBrightness(brightValue);
                    break;
                case "volume_up":
                    // Same stepping and clamping as bright_up, but applied to volume through
                    // CusEx. For example, 100 stays at 100 and 57 becomes 58.
                    int volume = HitvManager.getInstance().getCusEx().getVolume();
                    if (volume < 100) {
                        volume += 1;
                    } else {
                        volume = 100;
                    }
                    HitvManager.getInstance().getCusEx().setVolume(volume);
                    break;
                case "volume_down":
                    volume = HitvManager.getInstance().getCusEx().getVolume();
                    if (volume > 0) {
                        volume -= 1;
                    } else {
                        volume = 0;
                    }
                    HitvManager.getInstance().getCusEx().setVolume(volume);
                    break;
                case "set_volume":
                    int volumeValue;
                    // Same conversion and 0..100 clamp as set_bright. For example, parm1=42 sets
                    // 42 and parm1=250 sets 100.
                    if (firstParam instanceof Integer) { //Integer 类型:
                        volumeValue = Integer.parseInt(firstParam.toString());
                    } else {
                        volumeValue = 0;
                    }
                    if (volumeValue < 0) {
                        volumeValue = 0;
                    } else if (volumeValue > 100) {
                        volumeValue = 100;
                    }

                    Log.i(TAG, "set_volume:" + volumeValue);
                    HitvManager.getInstance().getCusEx().setVolume(volumeValue);
                    break;
                // Loads fixed EDID binaries from absolute paths. Each of HDMI ports 1 to 4 gets
                // one 1.4 file and one 2.0 file, and the VGA port gets one file last.
                case "edid_cp":
                    HitvManager.getInstance().getCusEx().setHdmi14Edid(1, "/atv/edid/default/PHS-86 HDMI-1 Rear EDID 1.4.bin");
                    HitvManager.getInstance().getCusEx().setHdmi14Edid(2, "/atv/edid/default/PHS-86 HDMI-2 Rear EDID 1.4.bin");
                    HitvManager.getInstance().getCusEx().setHdmi14Edid(3, "/atv/edid/default/PHS-86 HDMI-3 CVP EDID 1.4.bin");
                    HitvManager.getInstance().getCusEx().setHdmi14Edid(4, "/atv/edid/default/PHS-86 HDMI-4 OPS EDID 1.4.bin");
                    HitvManager.getInstance().getCusEx().setHdmi20Edid(1, "/atv/edid/default/PHS-86 HDMI-1 Rear EDID 2.0.bin");
                    HitvManager.getInstance().getCusEx().setHdmi20Edid(2, "/atv/edid/default/PHS-86 HDMI-2 Rear EDID 2.0.bin");
                    HitvManager.getInstance().getCusEx().setHdmi20Edid(3, "/atv/edid/default/PHS-86 HDMI-3 CVP EDID 2.0.bin");
                    HitvManager.getInstance().getCusEx().setHdmi20Edid(4, "/atv/edid/default/PHS-86 HDMI-4 OPS EDID 2.0.bin");
                    HitvManager.getInstance().getCusEx().setVgaEdid("/atv/edid/default/PHS-86 VGA-1 Rear EDID.bin");
                    break;
                case "edid_modify":
                    // Writes the same fixed field values to the VGA port and to HDMI 1.4 and 2.0
                    // ports 1 to 4. Only the second array changes per port, running 133, 134, 135,
                    // 136 for ports 1 to 4, and VGA uses the same array as port 3.
                    HitvManager.getInstance().getCusEx().setVgaEdidInfo(new int[]{76, 73}, new int[]{0, 135},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi14EdidInfo(1, new int[]{76, 73}, new int[]{0, 133},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi14EdidInfo(2, new int[]{76, 73}, new int[]{0, 134},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi14EdidInfo(3, new int[]{76, 73}, new int[]{0, 135},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi14EdidInfo(4, new int[]{76, 73}, new int[]{0, 136},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi20EdidInfo(1, new int[]{76, 73}, new int[]{0, 133},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi20EdidInfo(2, new int[]{76, 73}, new int[]{0, 134},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi20EdidInfo(3, new int[]{76, 73}, new int[]{0, 135},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    HitvManager.getInstance().getCusEx().setHdmi20EdidInfo(4, new int[]{76, 73}, new int[]{0, 136},
                            new int[]{0, 1, 7, 2}, 2018, 50, 86, "SBID-7086-v2", "K040KW05B0172");
                    break;
                case "burn_widevine":
                    // The fixed id "test" means setWidevineData looks for a file named
                    // test_enc.bin.
                    setWidevineData("test");
                    break;
                case "audio_output_internal":
                    HitvManager.getInstance().getCusEx().setAudioOutputState(0);
                    break;
                case "audio_output_external":
                    HitvManager.getInstance().getCusEx().setAudioOutputState(1);
                    break;
                case "audio_output_both":
                    HitvManager.getInstance().getCusEx().setAudioOutputState(2);
                    break;
                case "audio_output_get":
                    // The value is only logged. Like the other getters in this method, it produces
                    // no reply broadcast.
                    int result = HitvManager.getInstance().getCusEx().getAudioOutputState(mContext);
                    Log.d(TAG, "output:" + result);
                    break;
                case "audio_en_speaker":
                    HitvManager.getInstance().getCusEx().enableInternalSpeakers(true);
                    break;
                case "audio_dis_speaker":
                    HitvManager.getInstance().getCusEx().enableInternalSpeakers(false);
                    break;
                case "curtain_on":
                    HitvManager.getInstance().getCusEx().setCurtainState(mContext, true);
                    break;
                case "curtain_off":
                    HitvManager.getInstance().getCusEx().setCurtainState(mContext, false);
                    break;
                case "videofreeze_on":
                    HitvManager.getInstance().getCusEx().setVideoFreezeState(mContext, true);
                    break;
                case "videofreeze_off":
                    HitvManager.getInstance().getCusEx().setVideoFreezeState(mContext, false);
                    break;
                case "wol_on":
                    HitvManager.getInstance().getCusEx().setEthernetSwitchEnabledInStandbyPowerSave(true);
                    break;
                case "wol_off":
                    HitvManager.getInstance().getCusEx().setEthernetSwitchEnabledInStandbyPowerSave(false);
                    break;
                case "capture_video":
                    HitvManager.getInstance().getCusEx().getVideoCapture();
                    break;
                case "capture_screen":
                    HitvManager.getInstance().getCusEx().getScreenCapture();
                    break;
                case "get_act_display_win":
                    HitvManager.getInstance().getCusEx().getActiveDisplayWindow();
                    break;
                case "get_serial_number":
                    HitvManager.getInstance().getCusEx().cus_get_serialnumber();
                    break;
                case "set_serial_number":
                    HitvManager.getInstance().getCusEx().cus_set_serialnumber("test123456789");
                    break;
                case "get_part_number":
                    HitvManager.getInstance().getCusEx().cus_get_partnumber();
                    break;
                case "set_part_number":
                    HitvManager.getInstance().getCusEx().cus_set_partnumber("p12345");
                    break;
                case "testmode_on":
                    MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().sendMessage(3, "set testmode=on\r\n>");
                    break;
                case "set_hotplug":
                    // Declared here but also used by change_source and set_panel_size through the
                    // shared switch scope. Each case assigns them before reading, so no value
                    // carries over from one order to the next.
                    int hdmiSource;
                    int scalerCtrl;
                    if (firstParam instanceof Integer) { //Integer 类型:
                        hdmiSource = Integer.parseInt(firstParam.toString());
                    } else {
                        hdmiSource = 0;
                    }
                    if (secondParam instanceof Integer) {
                        scalerCtrl = Integer.parseInt(secondParam.toString());
                    } else {
                        scalerCtrl = 0;
                    }
                    Log.i(TAG, "set_hotplug: var1:" + hdmiSource + " var2:" + scalerCtrl);
                    HitvManager.getInstance().getCusEx().setHdmiRxHotPlug(hdmiSource, scalerCtrl);
                    break;
                case "get_soc_serial_number":
                    String socSerialNum = HitvManager.getInstance().getCusEx().cus_get_soc_serialnumber();
                    Log.i(TAG, "get_soc_serial_number:" + socSerialNum);
                    break;
                case "get_panel_size":
                    String panelSize = HitvManager.getInstance().getCusEx().getPanelSize();
                    Log.i(TAG, "get_panel_size:" + panelSize);
                    break;
                case "set_panel_size":
                    // A parm1 of 86, or a non-Integer parameter, which defaults to 86, selects
                    // "86". Any other number, for example 65, selects "75".
                    if (firstParam instanceof Integer) { //Integer 类型:
                        scalerCtrl = Integer.parseInt(firstParam.toString());
                    } else {
                        scalerCtrl = 86;
                    }
                    Log.i(TAG, "set_panel_size:" + scalerCtrl);
                    if (scalerCtrl == 86) {
                        HitvManager.getInstance().getCusEx().setPanelSize("86");
                    } else {
                        HitvManager.getInstance().getCusEx().setPanelSize("75");
                    }
                    break;
                case "en_report_video_change":
                    HitvManager.getInstance().getCusEx().enableSelectedSourceReportToRoomControl(true);
                    break;
                case "dis_report_video_change":
                    HitvManager.getInstance().getCusEx().enableSelectedSourceReportToRoomControl(false);
                    break;
                case "get_current_system_time":
                    Calendar mCalendar = Calendar.getInstance();
                    Log.d(TAG, "year:" + mCalendar.get(Calendar.YEAR));
                    Log.d(TAG, "month:" + mCalendar.get(Calendar.MONTH));
                    Log.d(TAG, "date:" + mCalendar.get(Calendar.DATE));
                    Log.d(TAG, "hour:" + mCalendar.get(Calendar.HOUR_OF_DAY));
                    Log.d(TAG, "minute:" + mCalendar.get(Calendar.MINUTE));
                    Log.d(TAG, "second:" + mCalendar.get(Calendar.SECOND));
                    Log.d(TAG, "dayofweek:" + mCalendar.get(Calendar.DAY_OF_WEEK));
                    break;
                case "set_rtc_alarm_time":
                    Calendar alarmTime = Calendar.getInstance();
                    // The fields logged and used below are read in GMT, not the device's local
                    // zone. Near midnight the date and weekday can therefore differ from the
                    // output of get_current_system_time.
                    alarmTime.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                    Log.d(TAG, "get year:" + alarmTime.get(Calendar.YEAR));
                    Log.d(TAG, "get month:" + alarmTime.get(Calendar.MONTH));
                    Log.d(TAG, "get date:" + alarmTime.get(Calendar.DATE));
                    Log.d(TAG, "get hour:" + alarmTime.get(Calendar.HOUR_OF_DAY));
                    Log.d(TAG, "get minute:" + alarmTime.get(Calendar.MINUTE));
                    Log.d(TAG, "get second:" + alarmTime.get(Calendar.SECOND));
                    Log.d(TAG, "get dayofweek:" + alarmTime.get(Calendar.DAY_OF_WEEK));
                    int dateOffset;
                    if (firstParam instanceof Integer) { //Integer 类型:
                        dateOffset = Integer.parseInt(firstParam.toString());
                    } else {
                        dateOffset = 0;
                    }
                    if (secondParam instanceof Integer) { //Integer 类型:
                        Integer.parseInt(secondParam.toString());
                    }
                    // The day offset is added with calendar rollover. On 31 January, parm1=1 gives
                    // an alarm date of 1 February, and a negative offset moves the date backwards.
                    alarmTime.add(Calendar.DATE, dateOffset);
                    // Calendar numbers the days from Sunday=1 to Saturday=7, and subtracting 1
                    // turns that into 0..6 with Sunday as 0. For example, Wednesday (4) becomes 3.
                    int week = alarmTime.get(Calendar.DAY_OF_WEEK) - 1;
                    if (week >= 7) {
                        week = week - 7;
                    }
                    int date = alarmTime.get(Calendar.DATE);
                    int hour = alarmTime.get(Calendar.HOUR_OF_DAY);
                    int minute = alarmTime.get(Calendar.MINUTE);
                    Log.d(TAG, "set alarm dateOffset:" + dateOffset);
                    Log.d(TAG, "set alarm date:" + date);
                    Log.d(TAG, "set alarm week:" + week);
                    Log.d(TAG, "set alarm hour:" + hour);
                    Log.d(TAG, "set alarm minute:" + minute);
                    // Only the weekday, day of month, hour and minute reach the RTC alarm.
                    // Seconds, month and year are not passed.
                    HitvManager.getInstance().getCusEx().cus_set_hym8563_rtc_alarm_time(week, date, hour, minute, 1);
                    break;
                case "change_source":
                    // Reuses the hdmiSource variable declared in set_hotplug. A non-Integer
                    // parameter selects source 0.
                    if (firstParam instanceof Integer) { //Integer 类型:
                        hdmiSource = Integer.parseInt(firstParam.toString());
                    } else {
                        hdmiSource = 0;
                    }
                    Log.i(TAG, "change_source:" + hdmiSource);
                    HitvManager.getInstance().getCusEx().changeSource(hdmiSource);
                    break;
                case "force_mute":
                    HitvManager.getInstance().getCusEx().forceMuteAll(true);
                    break;
                case "force_unmute":
                    HitvManager.getInstance().getCusEx().forceMuteAll(false);
                    break;
                case "get_scaler_serialnum":
                    // Calls the same CusEx getter as get_soc_serial_number and differs only in the
                    // log label.
                    String scalerSerial = HitvManager.getInstance().getCusEx().cus_get_soc_serialnumber();
                    Log.i(TAG, "get_scaler_serialnum:" + scalerSerial);
                    break;
                case "get_fwver_mcu":
                    // Reads a system property and falls back to an empty string when it is not
                    // set.
                    String fwVersion = SystemPropertiesUtil.get("persist.product.fw.mcu", "");
                    Log.i(TAG, "get_fwver_mcu:" + fwVersion);
                    break;
                case "set_lan_on":
                    // The network and Bluetooth orders only post a handler message 100 ms ahead.
                    // The receiver therefore returns at once, and the switching happens later on
                    // the handler's thread.
                    mConnectHandler.sendEmptyMessageDelayed(1006, 100);
                    break;
                case "set_lan_off":
                    mConnectHandler.sendEmptyMessageDelayed(1007, 100);
                    Log.i(TAG, "set_lan_off:");
                    break;
                case "set_wifi_on":
                    mConnectHandler.sendEmptyMessageDelayed(1003, 100);
                    break;
                case "set_wifi_off":
                    mConnectHandler.sendEmptyMessageDelayed(1004, 100);
                    break;
                case "set_bluetooth_on":
                    mConnectHandler.sendEmptyMessageDelayed(1011, 100);
                    break;
                case "set_bluetooth_off":
                    mConnectHandler.sendEmptyMessageDelayed(1012, 100);
                    break;
                case "get_lan_mac_address":
                    String lanMacAddr = MiddlewareManagerStub.getPlatformInterfaceInstance().getmEthernetImpl().getEthernetMacAddr();
                    Log.i(TAG, "lanMacAddr:" + lanMacAddr);
                    break;
                case "get_lan_ip_address":
                    String lanIPAddr = MiddlewareManagerStub.getPlatformInterfaceInstance().getmEthernetImpl().getIPAddress();
                    Log.i(TAG, "lanIPAddr:" + lanIPAddr);
                    break;
                case "get_wifi_mac_address":
                    String wifiMacAddr = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface().getWifiMacAddr();
                    Log.i(TAG, "wifiMacAddr:" + wifiMacAddr);
                    break;
                case "get_wifi_ip_address":
                    String wifiIPAddr = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface().getIPAddress();
                    Log.i(TAG, "wifiIPAddr:" + wifiIPAddr);
                    break;
                case "get_antenna1_rssi":
                    int antenna1Rssi = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface().getAntennal1Rssi();
                    Log.i(TAG, "antenna1Rssi:" + antenna1Rssi);
                    break;
                case "get_antenna2_rssi":
                    int antenna2Rssi = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface().getAntennal2Rssi();
                    Log.i(TAG, "getAntennal2Rssi:" + antenna2Rssi);
                    break;
                case "get_bt_mac_address":
                    String btMacAddr = MiddlewareManagerStub.getPlatformInterfaceInstance().getWifiManagerInterface().getBluetoothMacAddress();
                    Log.i(TAG, "get_bt_mac_address:" + btMacAddr);
                    break;
                case "set_wifi_ssid":
                    // parm1 arrives here as a string, because the name contains "ssid". If the
                    // extra is missing, String.valueOf turns the null into the four-character text
                    // "null".
                    mWifiSsid = String.valueOf(firstParam);
                    Log.i(TAG, "set_wifi_ssid:" + mWifiSsid);
                    mConnectHandler.sendEmptyMessageDelayed(1001, 100);
                    break;
                case "get_ops_sys_fan":
                    int opsSysFan = HitvManager.getInstance().getCusEx().cus_get_gpio_in_value(8, 6);
                    Log.i(TAG, "get_ops_sys_fan:" + opsSysFan);
                    break;
                case "get_model_num":
                    String modelNum = SystemPropertiesUtil.get("ro.sys.panel.model", "");
                    Log.i(TAG, "get_model_num:" + modelNum);
                    break;
                case "set_alc_on":
                    MiddlewareManagerStub.getPlatformInterfaceInstance().getmLightSensorImpl().setALC(true);
                    Log.i(TAG, "set_alc_on");
                    break;
                case "set_alc_off":
                    MiddlewareManagerStub.getPlatformInterfaceInstance().getmLightSensorImpl().setALC(false);
                    Log.i(TAG, "set_alc_off");
                    break;
                case "get_alc":
                    int alcValue = MiddlewareManagerStub.getPlatformInterfaceInstance().getmLightSensorImpl().getALC();
                    Log.i(TAG, "get_alc:" + alcValue);
                    break;
                case "get_fwver_touch":
                    String fwTouchValue = SystemPropertiesUtil.get("persist.product.fw.touch", "");
                    Log.i(TAG, "get_fwver_touch:" + fwTouchValue);
                    break;
                case "get_touch_info":
                    boolean isTouch = MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().getTouchInfo();
                    // Converts the boolean touch state to TOUCH or NO TOUCH text, for the log
                    // only.
                    String touchinfo = "touchinfo=" + (isTouch ? "TOUCH" : "NO TOUCH");
                    Log.i(TAG, "get_touch_info:" + touchinfo);
                    break;
                case "get_side_usb1":
                    String sideusb1 = "sideusb1=" + MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().getSideUsb1();
                    Log.i(TAG, "get_side_usb1:" + sideusb1);
                    break;
                case "get_side_usb2":
                    String sideusb2 = "sideusb2=" + MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().getSideUsb2();
                    Log.i(TAG, "get_side_usb2:" + sideusb2);
                    break;
                case "get_front_usb1":
                    String frontusb1 = "frontusb1=" + MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().getFrontUsb1();
                    Log.i(TAG, "get_front_usb1:" + frontusb1);
                    break;
                case "get_front_usb2":
                    String frontusb2 = "frontusb2=" + MiddlewareManagerStub.getPlatformInterfaceInstance().getmSerialPortImpl().getFrontUsb2();
                    Log.i(TAG, "get_front_usb2:" + frontusb2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true straight away if the device already reports serialId as its current key.
     * Otherwise it scans the storage volumes for one that holds both widevine/<serialId>_enc.bin
     * and widevine/key.bin as readable files. For example, with serialId "test", volume V must
     * contain V/widevine/test_enc.bin and V/widevine/key.bin. It returns false if no volume
     * qualifies or if the reflection step fails.
     */
    public boolean setWidevineData(String serialId) {
        CusEx hiTvCusEx = HitvManager.getInstance().getCusEx();
        String wvKey = hiTvCusEx.cus_get_widevine_key();
        if (serialId != null && serialId.equals(wvKey)) {
            return true;
        }
        StorageManager storageManager = (StorageManager)mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class pmclass = storageManager.getClass();
            Method method;
            // getVolumePaths is looked up and invoked by reflection on the runtime StorageManager,
            // and its result is cast to a String array of mount paths.
            method = pmclass.getMethod("getVolumePaths");
            String[] volumes = (String[])method.invoke(storageManager);
            for (String volume : volumes) {
                // Skips the primary emulated storage, using the same path test as the mount filter
                // in mCommonReceiver.
                if (volume.contains("/storage") && !volume.contains("/storage/emulated/0")) {
                    File wvKeyFile = new File(volume + "/widevine/" + serialId + "_enc.bin");
                    File wvKeyTypeFile = new File(volume + "/widevine/key.bin");
                    if (wvKeyFile.exists() && wvKeyFile.canRead() && wvKeyTypeFile.exists() && wvKeyTypeFile.canRead()) {
                        // Both copies run before cus_set_widevine_key is called, so the files are
                        // in place under /sdcard by the time the key is set.
                        hiTvCusEx.cus_set_extra_shellexcute("cp " + wvKeyFile.getAbsolutePath() + " /sdcard/wv.keys");
                        hiTvCusEx.cus_set_extra_shellexcute("cp " + wvKeyTypeFile.getAbsolutePath() + " /sdcard");
                        // Stops at the first volume that has both readable files, and later
                        // volumes are never checked. The method's result is the result of the
                        // key-set call.
                        return hiTvCusEx.cus_set_widevine_key(serialId);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only mCommonReceiver is unregistered, so mTimerReceiver keeps receiving broadcasts. Clearing
     * hasRegister makes a repeat call do nothing, which avoids the IllegalArgumentException that
     * unregisterReceiver throws for a receiver that is not registered.
     */
    public void unRegisterUSBBroadcast(){
        if (hasRegister){
            hasRegister = false;
            mContext.unregisterReceiver(mCommonReceiver);
        }
    }
}
