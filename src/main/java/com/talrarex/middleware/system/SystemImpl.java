/*
 * Implements the platform SystemInterface for the TV board. Most calls go to the HitvManager
 * factory and CusEx layers, Android system properties or framework services, and getSystemImpl
 * hands out one shared instance. Construction restores aging mode when the factory flag is still
 * set, and it registers a storage listener whose first event schedules a single USB-mount
 * broadcast three seconds later. When processUSBMountChange sees that broadcast or a media mount,
 * setUsbConfig scans removable volumes for marker files that enter FATT mode, apply panel and
 * serial settings from a colon-separated text file, or flag SN/EDID burning. FATT mode then drives
 * mHandler, which keeps starting the serial service until it runs or ten attempts are used up.
 */
package com.talrarex.middleware.system;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selnelor.android.hisysmanager.HiSysManager;
import com.selnelor.android.tvapi.Factory;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SystemSetting;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.talrarex.middleware.hal.halApi;
import com.talrarex.platform.api.middleware_entity.EntityPlatformSystemInfo;
import com.talrarex.platform.api.middleware_entity.EnumPlatformLanguageItem;
import com.talrarex.platform.api.middleware_entity.EnumPlatformPowerSupplyStatusItem;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSystemPowerStatusItem;
import com.talrarex.platform.api.middleware_interface.SystemInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xbh.com.standard.common.LogUtils;
import xbh.com.standard.common.Utils;

public class SystemImpl implements SystemInterface {

    private static final String TAG = "platform-system";

    /**
     * The one shared instance, created lazily by getSystemImpl and never reset afterwards.
     */
    private static SystemImpl mSystemImpl = null;

    private final static String BROADCAST_FINISH_ACTION = "com.android.lango.killAgingActivity";

    /**
     * Assigned in checkUSBMountOnBoot, where the storage listener is registered on it.
     */
    private StorageManager mStorageManager;
    private Context mContext;
    /**
     * Set as soon as any marker file is found on a scanned volume, after which setUsbConfig does
     * nothing. A mount with no marker files leaves it false, so the next mount event scans every
     * volume again.
     */
    private boolean mHasInitMount = false;

    private static final String FATT_FILE = "LANGO_FATT.txt";
    private static final String XBH_CONFIG = "PanelSetting.txt";
    private static final String SN_EDID_FILE = "SN_EDID.txt";

    /**
     * Attempts left for starting the serial service in FATT mode. setUsbConfig resets it to 10,
     * and each handler pass that finds the service not running lowers it by one.
     */
    private int mFattRetryCount = 10;
    private static final int HANDLER_MSG_START_FATT = 1;

    /**
     * Static, so every listener instance shares it. Only the first storage callback after the
     * process starts posts the delayed USB-mount broadcast; later callbacks are only logged.
     */
    private static boolean hasScanUDevice = false;

    /**
     * Field initializers, mHandler among them, run before this body, so the handler already exists
     * when the aging and storage checks start. The Factory returned by getFactory is not kept.
     */
    private SystemImpl(Context context) {
        mContext = context;
        getFactory();
        checkAgingMode();
        checkUSBMountOnBoot();
    }

    /**
     * The context passed on the first call is the one kept. Later calls return the same instance
     * and ignore their argument.
     */
    public static SystemImpl getSystemImpl(Context context) {
        if (mSystemImpl == null) {
            mSystemImpl = new SystemImpl(context);
        }

        return mSystemImpl;
    }

    private void checkUSBMountOnBoot() {
        // The listener is invoked by hand with the current connection state before it is
        // registered. A USB disk already attached at boot therefore still triggers the delayed
        // mount broadcast.
        mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        boolean isMounted = mStorageManager.isUsbMassStorageConnected();
        StorageNotificationEventListener listener = new StorageNotificationEventListener();
        listener.onUsbMassStorageConnectionChanged(isMounted);
        mStorageManager.registerListener(listener);
    }

    private void checkAgingMode() {
        // When the aging flag survived a restart, setBurnInModeState(true) sends the start
        // broadcast and launches AgingActivity again each time this singleton is created.
        if (getBurnInModeState()) {
            LogUtils.d(TAG, "-------------------------------------");
            LogUtils.d(TAG, "Start Aging mode");
            LogUtils.d(TAG, "-------------------------------------");
            setBurnInModeState(true);
        }
    }

    public Factory getFactory() {
        return HitvManager.getInstance().getFactory();
    }

    public SystemSetting getSystemSetting() {
        return HitvManager.getInstance().getSystemSetting();
    }

    /**
     * Sleeps for times milliseconds on a new thread, then injects a key down and up through
     * Instrumentation, so the caller is never blocked. Exceptions, interruption among them, are
     * only printed, and in that case the key is not sent.
     */
    private void onSendKey(final int times, final int keyCode) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(times);
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public String executeCommand(String command) {
        String excuteRes = null;
        // "su" is sent first on the same CusEx channel and its output is dropped. Only the output
        // of the second call, the real command, is logged and returned.
        HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("su");
        excuteRes = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res(command);
        LogUtils.d(TAG, "executeCommandWithRoot result[" + excuteRes + "]");
        return excuteRes;
    }

    /**
     * Finds the volume whose mount path equals updatePoint in the map from halApi.getUuidList. Its
     * first two list entries are written as UUID="…"; TYPE="…" to /cache/recovery/uuid, replacing
     * whatever that file held. Nothing is written when the map is empty or has no entry for the
     * path, and file errors are only logged.
     */
    private void writeUuid(final String updatePoint) {
        FileOutputStream outputStream = null;
        StringBuilder uuid = new StringBuilder();

        Map<String, ArrayList<String>> deviceInfo = new HashMap<String, ArrayList<String>>();

        LogUtils.d(TAG, "writeUuid updatePoint[" + new File(updatePoint) + "]");
        deviceInfo = halApi.getUuidList(mContext);
        LogUtils.d(TAG, "uuidlist size =" + deviceInfo.size());
        if (deviceInfo.size() == 0)
            return;

        ArrayList<String> deviceInfoList = deviceInfo.get(updatePoint);
        if (deviceInfoList == null) {
            LogUtils.d(TAG, "deviceInfoList is null");
            return;
        }

        // The list needs at least two entries: index 0 becomes the UUID and index 1 becomes the
        // TYPE.
        uuid.append("UUID=\"" + deviceInfoList.get(0) + "\"; TYPE=\"" + deviceInfoList.get(1) + "\"");

        try {
            outputStream = new FileOutputStream("/cache/recovery/uuid");
            outputStream.write(uuid.toString().getBytes());
            LogUtils.d(TAG, "write success");
        } catch (FileNotFoundException e) {
            LogUtils.d(TAG, "fileNotFound");
        } catch (IOException e) {
            LogUtils.d(TAG, "IOException");
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "close outputStream failed: ");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean updateSystem(String absolutePayloadPath) {
        LogUtils.d(TAG, "updateSystem " + absolutePayloadPath);
        // A null, empty or directory-style path is rejected before any work starts. These are the
        // only cases in which false is returned.
        if (absolutePayloadPath == null || absolutePayloadPath.equals("")) {
            LogUtils.d(TAG, "updateSystem Error!!! absolutePayloadPath is invalid.");
            return false;
        }

        if (absolutePayloadPath.endsWith("/")) {
            LogUtils.d(TAG, "updateSystem Error!!! absolutePayloadPath is invalid. it is not a file.");
            return false;
        }
        String mntPoint;
        String tempMnt = absolutePayloadPath;
        // Removable volumes are mapped to their raw mount. For example,
        // "/storage/1234-ABCD/update.zip" becomes "/mnt/media_rw/1234-ABCD/update.zip", while
        // "/storage/emulated/0/update.zip" is kept as it is.
        if (absolutePayloadPath.contains("/storage/") && !absolutePayloadPath.contains("/storage/emulated")) {
            mntPoint = "/mnt/media_rw/" + absolutePayloadPath.substring("/storage/".length());
            LogUtils.d(TAG, "updateSystem update mntPoint to[" + mntPoint + "]");
        } else
            mntPoint = tempMnt;

        // Cuts at the last slash to keep only the directory, so the first example gives
        // "/mnt/media_rw/1234-ABCD".
        mntPoint = mntPoint.substring(0, mntPoint.lastIndexOf("/"));
        final String mntPath = mntPoint;
        final String absFilePath = absolutePayloadPath;

        // Uses the original path, not the mapped one, so the name is "update.zip" in both
        // examples.
        final String updateFileName = absFilePath.substring(absFilePath.lastIndexOf("/") + 1);
        LogUtils.d(TAG, "updateSystem mntPoint[" + mntPath + "] updateFileName [" + updateFileName + "]");
        // upgrade receives the directory before the UUID record is written and before the install
        // thread is queued.
        new HiSysManager().upgrade(mntPath);

        // Only directories containing neither "sdcard" nor "/storage/emulated/0" get a UUID
        // record. Internal storage paths skip writeUuid.
        if (!mntPath.contains("sdcard") && !mntPath.contains("/storage/emulated/0")) {
            LogUtils.d(TAG, "updateSystem is not sdcard.");
            writeUuid(mntPath);
        } else {
            LogUtils.d(TAG, "updateSystem is sdcard.");
        }
        // The install call always names the file under /sdcard/ and passes the mount directory as
        // a separate argument. A reflection failure is only logged, by which time the caller
        // already has true.
        Thread installThread = new Thread() {
            @Override
            public void run() {
                try {
                    // the vendor framework's RecoverySystem has this member; SDK 35's has not
                    RecoverySystem.class.getMethod("installPackageWithSdcard", Context.class, File.class, String.class)
                            .invoke(null, mContext, new File("/sdcard/" + updateFileName), mntPath);
                } catch (ReflectiveOperationException e) {
                    LogUtils.e(TAG, "factory reset error.");
                }
            }
        };
        // A one-off single-thread executor runs the Thread object as a plain Runnable. shutdown
        // lets the submitted task finish but accepts nothing further, and updateSystem returns
        // true without waiting for it.
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.submit(installThread);
        singleThreadExecutor.shutdown();
        return true;
    }

    @Override
    public boolean installAPK(final String AbsoluteAPKPath) {

        // Returns false only when there is no context or the path is empty. Since pm runs on a
        // separate thread and its output is dropped, true means the install was started, not that
        // it succeeded.
        if (mContext == null || TextUtils.isEmpty(AbsoluteAPKPath)) {
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("su");
                // -r lets pm replace an installed package and -d lets it accept a lower version
                // code. The path is quoted so that spaces or quotes in it reach pm as one
                // argument.
                HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("pm install -r -d " + quoteShellArg(AbsoluteAPKPath));
            }
        }).start();

        return true;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, it's.apk becomes 'it'\''s.apk', which a POSIX shell reads back
     * as the original text.
     */
    public static String quoteShellArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Compares each installed package name with packageName, ignoring case. It returns true on the
     * first match and false once the last entry is passed without one.
     */
    @Override
    public boolean uninstallApk(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {

            String name = packageInfos.get(i).packageName;

            if (name.equalsIgnoreCase(packageName)) {
                break;
            }

            if (i == packageInfos.size() - 1)
                return false;
        }

        return true;
    }

    @Override
    public boolean getBurnInModeState() {
        // Reads the aging flag that the factory layer keeps, the same flag checkAgingMode tests at
        // construction.
        return getFactory().isAgingModeEnable();
    }

    @Override
    public boolean setBurnInModeState(boolean isOpen) {
        // The factory flag is set before any intent is sent, so receivers and AgingActivity see
        // the new state. The method returns true whatever the result.
        getFactory().enableAgingMode(isOpen);
        if (isOpen) {
            LogUtils.d(TAG, "Start aging mode activity.");
            Intent agingIntent = new Intent();
            agingIntent.setAction("com.talrarex.start.agingmode");
            // Sent to every user, so receivers in any user profile see the start of aging mode.
            mContext.sendBroadcastAsUser(agingIntent, UserHandle.ALL);

            Intent intent = new Intent();
            intent.setClass(mContext, AgingActivity.class);
            intent.setPackage("com.talrarex.middleware");
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            // Turning aging mode off starts nothing. It only clears the flag and sends
            // BROADCAST_FINISH_ACTION.
            Intent intent = new Intent(BROADCAST_FINISH_ACTION);
            mContext.sendBroadcast(intent);
        }

        return true;
    }

    @Override
    public boolean getRS232Status() {
        // The factory UART flag is the inverse of the RS232 state reported here: UART enabled
        // reads as RS232 off.
        boolean enable = !getFactory().isUartEnable();
        return enable;
    }

    @Override
    public boolean setRS232Status(boolean enableRS232) {
        // Inverted for the same reason, so setRS232Status(true) calls enableUart(false). Success
        // means enableUart returned 0, and the log shows the inverted value.
        enableRS232 = !enableRS232;
        int ret = getFactory().enableUart(enableRS232);
        LogUtils.d("platform-source", "setRS232Status enableRS232Fun:" + enableRS232);
        return (ret == 0);
    }

    @Override
    public boolean getWOLStatus() {
        boolean enable = false;
        // Only a status of exactly 1 counts as enabled; 0 and any other value, errors included,
        // read as false.
        int ret = HitvManager.getInstance().getCusEx().cus_get_wol_status();
        if (ret == 1) {
            enable = true;
        }

        return enable;
    }

    @Override
    public boolean setWOLStatus(boolean enable) {
        // true is written as 1 and false as 0. The call's outcome is not checked, so true is
        // always returned.
        HitvManager.getInstance().getCusEx().cus_set_wol_status(enable ? 1 : 0);
        return true;
    }

    @Override
    public boolean getIRLockState() {
        // A missing property falls back to "false". Only the exact string "true" counts as locked,
        // so "TRUE" or "1" read as unlocked.
        String state = SystemProperties.get("persist.sys.irkey.lock", "false");
        boolean irLockState = false;
        if (state.equals("true")) {
            irLockState = true;
        }

        return irLockState;
    }

    @Override
    public boolean setIRLockState(boolean lockState) {
        if (lockState) {
            // persist.sys.* properties survive a reboot, so the lock setting stays in force after
            // restart.
            SystemProperties.set("persist.sys.irkey.lock", "true");
        } else {
            SystemProperties.set("persist.sys.irkey.lock", "false");
        }

        return true;
    }

    @Override
    public boolean getKeyLockState() {
        // Same rule as the IR lock: only the exact string "true" in persist.sys.keypad.lock counts
        // as locked.
        String state = SystemProperties.get("persist.sys.keypad.lock", "false");
        boolean keypadLockState = false;
        if (state.equals("true")) {
            keypadLockState = true;
        }

        return keypadLockState;
    }

    @Override
    public boolean setKeyLockState(boolean lockState) {
        if (lockState) {
            SystemProperties.set("persist.sys.keypad.lock", "true");
        } else {
            SystemProperties.set("persist.sys.keypad.lock", "false");
        }

        return true;
    }

    @Override
    public EntityPlatformSystemInfo getSystemInformation() {
        EntityPlatformSystemInfo entity = new EntityPlatformSystemInfo();
        // The serial number comes from the CusEx layer and the other fields from build properties,
        // so an unset property gives an empty string.
        entity.serialNumber = CusExImpl.getInstance().cus_get_serialnumber();
        entity.productVersion = SystemProperties.get("ro.build.product");
        entity.panelVersion = SystemProperties.get("ro.product.customer.panel");
        // androidVersion is a fixed string, while mainCodeVersion holds the SDK API level read
        // from ro.build.version.sdk.
        entity.androidVersion = "8.0";
        entity.mainCodeVersion = SystemProperties.get("ro.build.version.sdk");
        entity.modeName = SystemProperties.get("ro.product.customer.model");

        return entity;
    }

    @Override
    public boolean getSntpServerEnable() {
        return false;
    }

    @Override
    public boolean setSntpServerEnable(boolean enable) {
        return false;
    }

    @Override
    public boolean setSerialNumber(String serialNumber) {
        // A return code of 0 from the CusEx layer is the only result reported as success.
        return CusExImpl.getInstance().cus_set_serialnumber(serialNumber) == 0;
    }

    @Override
    public void powerOff(int times) {
        // Power-off is done by injecting a POWER key press after the delay, through the same path
        // as any other key.
        onSendKey(times, KeyEvent.KEYCODE_POWER);
    }

    @Override
    public void reboot(final int timers) {
        // Waits timers milliseconds on its own thread, then issues "reboot" through the CusEx
        // shell channel without the "su" step used by executeCommand. An interrupted sleep is
        // printed and the reboot still follows.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(timers);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute_res("reboot");
            }
        }).start();
    }

    @Override
    public EnumPlatformSystemPowerStatusItem getPowerOnState() {
        EnumPlatformSystemPowerStatusItem item = EnumPlatformSystemPowerStatusItem.LAST_STATE;
        // Factory mode 0 maps to ON and 1 to OFF. 2 and any unknown value both give LAST_STATE,
        // because item starts with that value and case 2 falls into default.
        int mode = HitvManager.getInstance().getFactory().getPoweronMode();
        switch (mode) {
            case 0:
                item = EnumPlatformSystemPowerStatusItem.ON;
                break;
            case 1:
                item = EnumPlatformSystemPowerStatusItem.OFF;
                break;
            case 2:
                item = EnumPlatformSystemPowerStatusItem.LAST_STATE;
            default:
                break;
        }
        return item;
    }

    @Override
    public boolean setPowerOnState(EnumPlatformSystemPowerStatusItem onState) {
        // The inverse mapping: ON is 0, OFF is 1 and LAST_STATE is 2. onMode starts at 2, so a
        // case that sets nothing also writes 2.
        int onMode = 2;
        switch (onState) {
            case ON:
                onMode = 0;
                break;
            case OFF:
                onMode = 1;
                break;
            case LAST_STATE:
                onMode = 2;
            default:
                break;
        }

        HitvManager.getInstance().getFactory().setPoweronMode(onMode);
        return true;
    }

    @Override
    public void setDeviceRunningTime(long time) {

    }

    @Override
    public long getDeviceRunningTime() {
        return 0;
    }

    @Override
    public void setSystemDebugMode(boolean enable) {
        // Stored as the string "true" or "false"; setUsbConfig turns it off for FATT and serial
        // modes and on when seri is 0.
        SystemProperties.set("sys.lango.debugmode", enable ? "true" : "false");
    }

    @Override
    public void processTimeTick(String action) {
        // Any other action is ignored, so only ACTION_TIME_TICK reaches the running-time counter.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            recordDeviceRunningTotalTime();
        }
    }

    @Override
    public void processUSBMountChange(String action) {
        // Accepts the system media-mount action and also Utils.XBH_USBMOUNT, the action the
        // storage listener broadcasts after its first event.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Utils.XBH_USBMOUNT.equals(action)) {
            setUsbConfig();
        }
    }

    public void recordDeviceRunningTotalTime() {
        try {
            // Reads the stored running time, adds one and writes it back through the two
            // running-time methods. Any exception is printed and swallowed.
            long deviceRunningTotalTime = getDeviceRunningTime();
            deviceRunningTotalTime++;
            LogUtils.d(TAG, "recordTime " + deviceRunningTotalTime);
            setDeviceRunningTime(deviceRunningTotalTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // XBH config
    private void setUsbConfig() {
        // After any marker file has been seen, later mount events skip the scan entirely.
        if (!mHasInitMount) {
            StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            String[] paths;
            try {
                // getVolumePaths is looked up by reflection. If it or getVolumeState is missing,
                // the catch below prints the error and no volume is examined.
                Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                paths = (String[]) getVolumePathsMethod.invoke(storageManager);

                LogUtils.d(TAG, "onUSBDiskMounted paths:" + paths.length);
                for (int i = 0; i < paths.length; i++) {
                    Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                    getVolumeStateMethod.invoke(storageManager, paths[i]);
                    // Only paths containing "/storage" that are not the primary emulated storage
                    // are checked for marker files.
                    if (paths[i].contains("/storage") && !paths[i].contains("/storage/emulated/0")) {
                        // The FATT marker has priority: when present, PanelSetting.txt,
                        // SN_EDID.txt and all remaining paths are skipped by the return below.
                        boolean isFattMode = new File(paths[i] + "/" + FATT_FILE).exists();
                        if (isFattMode) {
                            mHasInitMount = true;
                            SystemProperties.set("sys.lango.fattmode", "true");
                            // setRS232Status(true) ends in enableUart(false). The retry budget is
                            // reset before the first start message is posted, so mHandler gets a
                            // full ten attempts.
                            setRS232Status(true);
                            setSystemDebugMode(false);
                            mFattRetryCount = 10;
                            mHandler.sendEmptyMessage(HANDLER_MSG_START_FATT);
                            LogUtils.d(TAG, "=== Enter Fatt mode.");
                            return;
                        } else {
                            LogUtils.d(TAG, paths[i] + "/" + FATT_FILE + " isn't exist.");
                            File panelSettingFile = new File(paths[i] + "/" + XBH_CONFIG);
                            if (panelSettingFile.exists()) {
                                mHasInitMount = true;
                                // Once the panel file exists, mHasInitMount is set even when it
                                // holds neither a seri nor an index key.
                                Map<String, String> propertiesMap = parseFile(panelSettingFile);
                                if (propertiesMap.containsKey("seri")) {
                                    String seriFlag = propertiesMap.get("seri");
                                    // Values are compared exactly as parseFile stored them, so
                                    // "seri:0" matches but "seri: 0" matches neither branch. seri
                                    // 0 enables the UART and turns debug mode on; seri 1 does the
                                    // opposite.
                                    if (seriFlag.equals("0")) {
                                        getFactory().enableUart(true);
                                        setSystemDebugMode(true);
                                        LogUtils.d(TAG, "=== Open lango debug mode.");
                                    } else if (seriFlag.equals("1")) {
                                        getFactory().enableUart(false);
                                        setSystemDebugMode(false);
                                        LogUtils.d(TAG, "=== Enter serial mode.");
                                    }
                                }

                                if (propertiesMap.containsKey("index")) {
                                    String panelIndexStr = propertiesMap.get("index");
                                    try {
                                        // Example: if getPanelIndex returns {3, 10}, index:5 sets
                                        // panel 5 and reboots, while index:3 or index:12 changes
                                        // nothing. A value that is not a number throws
                                        // NumberFormatException, which the catch below logs.
                                        int panelIndex = Integer.parseInt(panelIndexStr);
                                        int[] panelIndxScope = HitvManager.getInstance().getFactory().getPanelIndex();
                                        if (panelIndex != panelIndxScope[0] && panelIndex < panelIndxScope[1]) {
                                            HitvManager.getInstance().getFactory().setPanelIndex(panelIndex);
                                            LogUtils.d(TAG, "Change panel index from " + panelIndxScope[0] + " to " + panelIndex);
                                            // The reboot goes through executeCommand, so "su" is
                                            // sent first. Nothing after this point runs once the
                                            // reboot takes effect.
                                            executeCommand("reboot");
                                        }

                                    } catch (Exception e) {
                                        LogUtils.d(TAG, "Change pane index error. panelIndexStr:" + panelIndexStr);
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                LogUtils.d(TAG, paths[i] + "/" + XBH_CONFIG + " isn't exist.");
                            }
                        }

                        // Checked for every non-FATT volume whether or not the panel file exists,
                        // so one volume may carry both panel settings and the SN/EDID flag.
                        if (new File(paths[i] + "/" + SN_EDID_FILE).exists()) {
                            mHasInitMount = true;
                            SystemProperties.set("sys.xbh.burn.sn_edid", "true");
                        } else {
                            LogUtils.d(TAG, paths[i] + "/" + SN_EDID_FILE + " isn't exist.");
                        }

                        LogUtils.d(TAG, "Get USB devices [" + paths[i] + "]");
                    }
                }

            } catch (IllegalAccessException | IllegalArgumentException |
                    InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads at most the first 100 lines and splits each line at its first colon. For example,
     * "seri:1" gives key "seri" with value "1", and "a:b:c" gives key "a" with value "b:c". Lines
     * without a colon are skipped, and a later duplicate key overwrites the earlier one. On an
     * IOException, whatever was read so far is returned.
     */
    private Map<String, String> parseFile(File file) {
        Map<String, String> map = new HashMap<>();
        try (FileReader fr = new FileReader(file);
             BufferedReader br = new BufferedReader(fr)) {
            String key = null;
            String value = null;
            int tryNum = 100;
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }

                tryNum--;
                if (tryNum < 0) {
                    break;
                }

                if (line.contains(":")) {
                    int index = line.indexOf(":");
                    key = line.substring(0, index);
                    value = line.substring(index + 1);
                    if (key != null && value != null) {
                        map.put(key, value);
                    }
                }
            }

            br.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Asks ActivityManager for at most 30 running services and matches the component class name
     * exactly. A service that is not in that list reads as not running.
     */
    public static boolean isServiceRunning(Context mContext, String className) {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    @Override
    public byte[] getScreenCapture() {
        executeCommand("screencap -p /sdcard/Pictures/screencap.png");
        File screencap = new File("/storage/emulated/0/Pictures/screencap.png");

        if (!screencap.exists()) {
            return null;
        }

        return null;
    }

    @Override
    public byte[] getVideoCapture() {
        HitvManager.getInstance().getCusEx().cus_set_capture_video();
        return null;
    }

    /**
     * Created with the Looper of the thread that constructs SystemImpl, so handleMessage runs on
     * that thread. Only HANDLER_MSG_START_FATT is acted on, but every message is reported as
     * handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_START_FATT) {
                // Retry trace with the budget at 10: each pass that finds the service down starts
                // it, queues a new check 3000 ms later and lowers the count. The tenth such pass
                // brings the count to 0 and drops the queued check, so there are at most ten
                // starts between 0 and 27 s. Once the service is running, nothing more is queued.
                boolean isFattOn = SystemImpl.isServiceRunning(mContext, "com.talrarex.xbhserialservice.SerialService");
                if (!isFattOn) {
                    Intent xbhSerialIntent = new Intent();
                    xbhSerialIntent.setPackage("com.talrarex.xbhserialservice");
                    xbhSerialIntent.setAction("com.talrarex.xbhserialservice.SerialService");
                    mContext.startService(xbhSerialIntent);

                    // Clearing pending copies before queuing keeps at most one check waiting, even
                    // if setUsbConfig posts another start message.
                    mHandler.removeMessages(HANDLER_MSG_START_FATT);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_START_FATT, 3000);
                    mFattRetryCount--;
                    if (mFattRetryCount <= 0) {
                        mHandler.removeMessages(HANDLER_MSG_START_FATT);
                        LogUtils.w(TAG, "=== start fatt service fail!!!");
                    }
                } else {
                    LogUtils.d(TAG, "=== start fatt service success.");
                }
            }
            return true;
        }
    });

    /**
     * Both callbacks do the same thing: whichever event arrives first schedules one
     * Utils.XBH_USBMOUNT broadcast, and the shared static flag stops any further ones.
     */
    private class StorageNotificationEventListener extends StorageEventListener {
        @Override
        public void onUsbMassStorageConnectionChanged(boolean connected) {
            LogUtils.d(TAG, "onUsbMassStorageConnectionChanged");
            if (!hasScanUDevice) {
                hasScanUDevice = true;
                // new Handler() binds to the Looper of the calling thread, so this callback must
                // run on a thread that has one. The broadcast is sent three seconds later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(Utils.XBH_USBMOUNT);
                        intent.setData(Uri.parse("file:" + 1000));
                        mContext.sendBroadcast(intent);
                    }
                }, 3000);
            }
        }

        @Override
        public void onStorageStateChanged(String path, String oldState, String newState) {
            LogUtils.d(TAG, "onStorageStateChanged");
            if (!hasScanUDevice) {
                hasScanUDevice = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(Utils.XBH_USBMOUNT);
                        intent.setData(Uri.parse("file:" + 1000));
                        mContext.sendBroadcast(intent);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void setUsbStatus(boolean enable) {
        // Inverted encoding: enabling writes 0 and disabling writes 1.
        HitvManager.getInstance().getCusEx().cus_set_usb_status(!enable ? 1 : 0);
    }

    @Override
    public boolean getUsbStatus() {
        // Matches that encoding: only a stored 1 reads as disabled, and every other value reads as
        // enabled.
        return HitvManager.getInstance().getCusEx().cus_get_usb_status() != 1;
    }

    /**
     * Changes the system locale through the activity manager: the current configuration is
     * fetched, its locale is replaced to match language, and the result is persisted. A
     * RemoteException is printed and leaves everything unchanged.
     */
    public void setLanguage(EnumPlatformLanguageItem language) {
        try {
            IActivityManager am = ActivityManagerNative.getDefault();
            Configuration config = am.getConfiguration();

            getLanguage();
            LogUtils.d(TAG, "setLanguage : " + language.toString());
            // Compared by ordinal. An enum value with no branch leaves config.locale unchanged, so
            // the current locale is simply stored again.
            if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Chinese.ordinal()) {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_English.ordinal()) {
                config.locale = Locale.US;
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Arabic.ordinal()) {
                config.locale = new Locale("ar", "EG");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Vietnamese.ordinal()) {
                config.locale = new Locale("vi", "VN");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Farsi.ordinal()) {
                config.locale = new Locale("fa", "IR");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_French.ordinal()) {
                config.locale = new Locale("fr", "BE");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Spanish.ordinal()) {
                config.locale = new Locale("es", "US");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_German.ordinal()) {
                config.locale = new Locale("de", "DE");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Italian.ordinal()) {
                config.locale = new Locale("it", "IT");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Portuguese.ordinal()) {
                config.locale = new Locale("pt", "PT");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Turkish.ordinal()) {
                config.locale = new Locale("tr", "TR");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Russian.ordinal()) {
                config.locale = new Locale("ru", "RU");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Romanian.ordinal()) {
                config.locale = new Locale("ro", "RO");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Ukraine.ordinal()) {
                config.locale = new Locale("uk", "UA");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Thai.ordinal()) {
                config.locale = new Locale("th", "TH");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Indonesia.ordinal()) {
                config.locale = new Locale("in", "ID");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Hebrew.ordinal()) {
                config.locale = new Locale("iw", "IL");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Korean.ordinal()) {
                config.locale = new Locale("ko", "KR");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Dutch.ordinal()) {
                config.locale = new Locale("nl", "NL");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Swedish.ordinal()) {
                config.locale = new Locale("sv", "SE");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Norwegian.ordinal()) {
                config.locale = new Locale("nb", "NO");
            } else if (language.ordinal() == EnumPlatformLanguageItem.LANGUAGE_Danish.ordinal()) {
                config.locale = new Locale("da", "DK");
            }

            String e_language = config.locale.getLanguage();
            String e_country = config.locale.getCountry();
            String e_variant = config.locale.getVariant();
            LogUtils.d(TAG, "language:" + e_language + "|country:" + e_country + "|variant:" + e_variant);

            // The properties are written before updatePersistentConfiguration, so they already
            // hold the new language, country and variant when the configuration change is applied.
            SystemProperties.set("persist.sys.language", e_language);
            SystemProperties.set("persist.sys.country", e_country);
            SystemProperties.set("persist.sys.localevar", e_variant);
            am.updatePersistentConfiguration(config);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the current system locale to an enum value. Anything unmatched gives LANGUAGE_English,
     * and a RemoteException gives null.
     */
    public EnumPlatformLanguageItem getLanguage() {
        Configuration config;
        EnumPlatformLanguageItem languageItem = EnumPlatformLanguageItem.LANGUAGE_English;

        try {
            config = ActivityManagerNative.getDefault().getConfiguration();
            String localStr = config.locale.toString();

            LogUtils.d(TAG, "getLanguage config.locale[" + config.locale + "]");
            LogUtils.d(TAG, "localStr[" + localStr + "]");

            // After the two exact matches, the first substring found anywhere in the locale text
            // wins, so order matters. Example: "de_DE" contains none of ar, vi, fa, fr or es, then
            // matches "de" and gives German, while "en_GB" matches nothing and keeps the English
            // default.
            if (localStr.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Chinese;
            } else if (localStr.equals(Locale.US.toString())) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_English;
            } else if (localStr.contains("ar")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Arabic;
            } else if (localStr.contains("vi")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Vietnamese;
            } else if (localStr.contains("fa")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Farsi;
            } else if (localStr.contains("fr")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_French;
            } else if (localStr.contains("es")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Spanish;
            } else if (localStr.contains("de")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_German;
            } else if (localStr.contains("it")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Italian;
            } else if (localStr.contains("pt")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Portuguese;
            } else if (localStr.contains("tr")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Turkish;
            } else if (localStr.contains("ru")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Russian;
            } else if (localStr.contains("ro")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Romanian;
            } else if (localStr.contains("uk")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Ukraine;
            } else if (localStr.contains("th")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Thai;
            } else if (localStr.contains("in")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Indonesia;
            } else if (localStr.contains("iw")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Hebrew;
            } else if (localStr.contains("ko")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Korean;
            } else if (localStr.contains("nl")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Dutch;
            } else if (localStr.contains("sv")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Swedish;
            } else if (localStr.contains("nb") || localStr.contains("no")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Norwegian;
            } else if (localStr.contains("da")) {
                languageItem = EnumPlatformLanguageItem.LANGUAGE_Danish;
            }

            LogUtils.d(TAG, "getLanguage : " + languageItem.toString());
        } catch (RemoteException e) {
            LogUtils.d(TAG, "Error: GetLanguage error!!!");
            e.printStackTrace();
            return null;
        }

        return languageItem;
    }

    @Override
    public boolean getPowerSupplyStatus(EnumPlatformPowerSupplyStatusItem supply) {
        int ret = 0;
        switch (supply) {
            case POWER_SUPPLY_12V:
                ret = HitvManager.getInstance().getCusEx().cus_get_gpio_value(11, 5);
                break;
            case POWER_SUPPLY_24V:
                ret = HitvManager.getInstance().getCusEx().cus_get_gpio_value(4, 1);
                break;
            case POWER_SUPPLY_OPS:
                ret = HitvManager.getInstance().getCusEx().cus_get_gpio_value(19, 7);
                break;
            case POWER_SUPPLY_BACKLIGHT:
                ret = HitvManager.getInstance().getCusEx().cus_get_gpio_value(13, 6);
                break;
            default:
                LogUtils.w(TAG, "Warning: power supply status error:" + supply);
                break;
        }

        return ret == 1;
    }

    @Override
    public boolean writePersistent(String command, int flag, int size) {
        // The three persistent-storage methods are direct pass-throughs to the CusEx layer and
        // return its results unchanged.
        return HitvManager.getInstance().getCusEx().cus_set_persistent(command, flag, size);
    }

    @Override
    public String readPersistent(int flag, int len) {
        return HitvManager.getInstance().getCusEx().cus_get_persistent(flag, len);
    }

    @Override
    public boolean cleanPersistent() {
        return HitvManager.getInstance().getCusEx().cus_init_persistent();
    }

    @Override
    public boolean setHdmiEdid14(int[] HDMIEDID1_addr, int[] HDMIEDID2_addr, int[] HDMIEDID3_addr,
                                 int MAX_HDMIEDID1_ADDR_LEN, int MAX_HDMIEDID2_ADDR_LEN,
                                 int MAX_HDMIEDID3_ADDR_LEN, String checkSumItem, String order) {

        // The three EDID setters pass every array, length, checksum item and order string straight
        // to the CusEx layer. A return code of 0 becomes true and anything else false.
        if (HitvManager.getInstance().getCusEx().cus_set_edid_1_4_info(
                HDMIEDID1_addr, HDMIEDID2_addr, HDMIEDID3_addr, MAX_HDMIEDID1_ADDR_LEN,
                MAX_HDMIEDID2_ADDR_LEN, MAX_HDMIEDID3_ADDR_LEN, checkSumItem, order) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setHdmiEdid20(int[] HDMIEDID1_addr, int[] HDMIEDID2_addr, int[] HDMIEDID3_addr,
                                 int MAX_HDMIEDID1_ADDR_LEN, int MAX_HDMIEDID2_ADDR_LEN,
                                 int MAX_HDMIEDID3_ADDR_LEN, String checkSumItem, String order) {
        if (HitvManager.getInstance().getCusEx().cus_set_edid_2_0_info(
                HDMIEDID1_addr, HDMIEDID2_addr, HDMIEDID3_addr, MAX_HDMIEDID1_ADDR_LEN,
                MAX_HDMIEDID2_ADDR_LEN, MAX_HDMIEDID3_ADDR_LEN, checkSumItem, order) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVgaEdid(int[] VGAEDID1_addr, int[] VGAEDID2_addr, int[] VGAEDID3_addr,
                              int MAX_VGAEDID1_ADDR_LEN, int MAX_VGAEDID2_ADDR_LEN,
                              int MAX_VGAEDID3_ADDR_LEN, String checkSumItem, String order) {
        if (HitvManager.getInstance().getCusEx().cus_set_vga_edid_info(
                VGAEDID1_addr, VGAEDID2_addr, VGAEDID3_addr, MAX_VGAEDID1_ADDR_LEN,
                MAX_VGAEDID2_ADDR_LEN, MAX_VGAEDID3_ADDR_LEN, checkSumItem, order) == 0) {
            return true;
        } else {
            return false;
        }

    }

}
