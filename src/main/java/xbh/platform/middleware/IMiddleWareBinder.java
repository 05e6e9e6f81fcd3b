/*
 * Exposes the device middleware to other processes as an AIDL binder. Each remote call goes to one
 * subsystem object reached through a shared PlatformInterface instance, such as picture, sound,
 * source, network, power, serial port or touch. The constructor applies boot-time policy once: the
 * aging-mode check, input source choice from system properties and the content provider, backlight
 * mode, user code and optional default values. onCreate, onStartCommand, onBind, onUnbind and
 * onDestroy forward to the platform object, and onBind hands back this object as the binder.
 * Upgrade status events pass from the platform's upgrade object into an inner listener, which
 * relays them to every registered remote IUpgradeStatusListener.
 */
package xbh.platform.middleware;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.talrarex.middleware.PlatformInterface;
import com.talrarex.middleware.inputsource.Sources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xbh.com.android_standard.provider.XBHContentProviderImpl;
import xbh.com.android_standard.utils.LanguageUtil;
import xbh.com.android_standard.utils.PackageManagerUtil;
import xbh.com.standard.api.RegisterReceiverCallback;

/**
 * Binder stub whose AIDL methods are mostly one-line delegations, so value ranges, units and error
 * behavior come from the subsystem objects, not from here. The AIDL methods assume
 * mPlatformInterfaceImpl is set, which the constructor does before any other step.
 */
public class IMiddleWareBinder extends IMiddleWareAidlInterface.Stub {
    private static final String TAG = "IMiddleWareBinder";
    /**
     * Input method ID passed, together with the context, to LanguageUtil.setDefaultLanguage in
     * onCreate.
     */
    private static final String SOGOU_INPUTMETHOD_ID = "com.sohu.inputmethod.sogouoem/.SogouIME";
    /**
     * When this key or the boot play key reads "true", the constructor switches to the stored boot
     * source. Both default to "false" when unset.
     */
    public static final String SYSTEM_PROPERTIES_KEY_BOOT_AUTO_PLAY = "persist.sys.bootAutoPlay";
    public static final String SYSTEM_PROPERTIES_KEY_BOOT_PLAY = "persist.sys.bootPlay";
    /**
     * When this key reads "true", a stored boot source of 16 is replaced by 14 during the
     * boot-play switch.
     */
    public static final String SYSTEM_PROPERTIES_KEY_ONLY_TV = "persist.sys.onlytv";
    /**
     * Shared platform entry point from PlatformInterface.getInstance. Every subsystem getter used
     * below goes through it.
     */
    public PlatformInterface mPlatformInterfaceImpl;
    public Context mContext;

    /**
     * Remote upgrade listeners, keyed by their binder. RemoteCallbackList drops an entry when its
     * process dies and keeps one entry per binder, so registering the same listener twice does not
     * double its notifications.
     */
    final RemoteCallbackList<IUpgradeStatusListener> mCallbacks
            = new RemoteCallbackList<IUpgradeStatusListener>();

    /**
     * Runs the boot-time steps in a fixed order: aging check, auto source switching, boot-play
     * source switch, backlight mode, user code and default setup. A later step can override a
     * source chosen by an earlier one.
     */
    public IMiddleWareBinder(Context context) {
        mContext = context;
        mPlatformInterfaceImpl = PlatformInterface.getInstance(mContext);
        mPlatformInterfaceImpl.getmFactorySettingImpl().checkAgingMode();

        // Defaults to "true" when the property is unset, so automatic switching is the default.
        String autoChangeSource = mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue("persist.changesource.auto", "true");
        if ("true".equals(autoChangeSource)) {
            // Also defaults to "true". Automatic switching starts only when both properties are
            // "true" or unset. If only this one is "false", neither branch runs and the source is
            // left as is.
            boolean smtller = "true".equals(mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue("persist.smt.changesource.auto", "true")) ? true : false;
            if (smtller){
                mPlatformInterfaceImpl.getmSrcInterfaceImpl().autoChangeInputSource();
            }
        } else {
            // Stops automatic switching first, then switches to the boot source stored in the
            // content provider.
            mPlatformInterfaceImpl.getmSrcInterfaceImpl().stopAutoChangeInputSource();
            mPlatformInterfaceImpl.getmSrcInterfaceImpl().changeToSource(XBHContentProviderImpl.getCurBootSourceFromContentProvider(mContext));
        }

        // Read again for the boot-play step. Its changeToSource runs after the one above, so when
        // boot play is on, the source chosen here is the final one.
        int curBootSource = XBHContentProviderImpl.getCurBootSourceFromContentProvider(mContext);

        // Either property set to exactly "true" triggers the switch. Any other text, including
        // "TRUE", does not.
        if ("true".equals(mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue(SYSTEM_PROPERTIES_KEY_BOOT_AUTO_PLAY, "false"))
                || "true".equals(mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue(SYSTEM_PROPERTIES_KEY_BOOT_PLAY, "false"))) {
            Log.d(TAG, "[changeSource] start to change source");
            if ("true".equals(mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue(SYSTEM_PROPERTIES_KEY_ONLY_TV, "false"))){
                // Example: with onlytv "true" and stored source 16, the code changes to 14. With
                // stored source 5, it changes to 5. With onlytv "false", the stored value is
                // always used.
                if (curBootSource == 16) {
                    mPlatformInterfaceImpl.getmSrcInterfaceImpl().changeToSource(14);
                } else {
                    mPlatformInterfaceImpl.getmSrcInterfaceImpl().changeToSource(curBootSource);
                }
            } else {
                mPlatformInterfaceImpl.getmSrcInterfaceImpl().changeToSource(curBootSource);
            }
            // After set source, reset the boot play system properties.
            mPlatformInterfaceImpl.getmSrcInterfaceImpl().resetBootPlaySystemProperties();
        } else {
            Log.d(TAG, "[changeSource] no need to change source");
        }
        // Null or any value other than exactly "true" takes the disabled branch.
        String enable = XBHContentProviderImpl.getAutoLightEnableFromContentProvider(context);
        Log.i("CusExIICImpl", "IMiddleWareBinder: " + enable);
        if (enable != null && enable.equals("true")) {
            // The CusExIICImpl object is handed to the picture object along with the flag, and the
            // same pairing is used by setAutoBacklightEnable below.
            mPlatformInterfaceImpl.getmPicInterfaceImpl().setAutoBacklightEnable(true, mPlatformInterfaceImpl.getCusExIICImpl());
        }else {
            mPlatformInterfaceImpl.getmPicInterfaceImpl().setAutoBacklightEnable(false, mPlatformInterfaceImpl.getCusExIICImpl());
            // Only the disabled path also restores the default backlight level, so a manual level
            // is reset on each construction with auto backlight off.
            mPlatformInterfaceImpl.getmPicInterfaceImpl().setDefaultBackLightValue();
        }
        String usercode = XBHContentProviderImpl.getUsercodeFromContentProvider(context);
        // Only a stored single space triggers the refresh. Null or any other stored value is kept
        // unchanged.
        if (usercode != null && usercode.equals(" ")) {
            usercode = mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentUserCode();
            // The fetched code is written back to the provider, so later constructions find it and
            // skip the fetch.
            XBHContentProviderImpl.setUsercode(context, usercode);
        }
        // Default "false". Only exact "true" runs initDefaultValue.
        String setDefaultState = mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue("ro.product.defSetup", "false");
        if (setDefaultState.equals("true")) {
            mPlatformInterfaceImpl.getmSetDefaultStateImp().initDefaultValue();
        }


    }

    private int correctSourceIndex(int index) {
        if (mPlatformInterfaceImpl != null) {
            boolean isValid = false;
            for (int i = 0; i < mPlatformInterfaceImpl.getmSrcInterfaceImpl().getAllSourceIdList().size(); i++) {
                int srcId = mPlatformInterfaceImpl.getmSrcInterfaceImpl().getAllSourceIdList().get(i);
                if (srcId == index) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                index = 16;
            }
        } else {
            index = 16;
        }
        return index;
    }


    /**
     * Forwards creation to the platform object if it exists, then installs the APKs found in
     * /system/usr, then sets the default language with the input method ID. The APK scan and the
     * language step run even when the platform object is null.
     */
    public void onCreate() {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.onCreate();
        }
        installPreAPP();
        LanguageUtil.setDefaultLanguage(mContext, SOGOU_INPUTMETHOD_ID);

    }

    /**
     * Passes the start arguments through unchanged. Nothing happens when the platform object is
     * null.
     */
    public void onStartCommand(android.content.Intent intent, int flags, int startId) {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Clients always receive this stub, whatever the platform's onBind does with the intent.
     */
    public IBinder onBind(Intent intent) {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.onBind(intent);
        }
        return this;
    }


    /**
     * Skipped silently when the platform object is null, as are onDestroy and registerReceivers.
     */
    public void onUnbind(Intent intent) {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.onUnbind(intent);
        }
    }

    public void onDestroy() {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.onDestroy();
        }
    }

    /**
     * The callback goes to the platform object, which decides which receivers to register.
     */
    public void registerReceivers(RegisterReceiverCallback callback) {
        if (mPlatformInterfaceImpl != null) {
            mPlatformInterfaceImpl.registerReceivers(callback);
        }
    }

    /**
     * description：扫描/system/usr下面的apk，并进行安装
     */
    private void installPreAPP() {
        // listFiles returns null when the directory is missing or cannot be read, and the method
        // then returns without installing anything.
        File appDirsFile = new File("/system/usr");
        File[] fileList = appDirsFile.listFiles();
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            // Only plain files directly in /system/usr whose names end in ".apk" are considered.
            // Subdirectories are not searched.
            if (!file.isDirectory() && file.getName().endsWith(".apk")) {
                String packName = PackageManagerUtil.getPackageNameByAPP(mContext, file.getAbsolutePath());
                Log.v(TAG, "packageName==" + packName);
                // A package that is already installed is skipped, so repeated onCreate calls
                // install each APK at most once.
                if (!PackageManagerUtil.checkApkExist(mContext, packName)) {
                    Log.v(TAG, "staticInstallApp==" + file.getAbsolutePath());
                    // The RemoteException is caught for each file, so one failed install does not
                    // stop the remaining files.
                    try {
                        staticInstallApp(file.getAbsolutePath());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public int getBacklight() throws RemoteException {
        // The picture group below delegates straight to getmPicInterfaceImpl and returns its
        // values unchanged.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getBacklight();
    }

    @Override
    public void setBacklight(int value) throws RemoteException {
        mPlatformInterfaceImpl.getmPicInterfaceImpl().setBacklight(value);
    }

    @Override
    public int enableBacklight(boolean bEnabled) throws RemoteException {
        // Always returns 0, whatever enableBacklight does.
        mPlatformInterfaceImpl.getmPicInterfaceImpl().enableBacklight(bEnabled);
        return 0;
    }

    @Override
    public boolean isBacklightEnable() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().isBacklightEnable();
    }

    @Override
    public boolean setContrast(int value) throws RemoteException {
        // The picture setters return the picture object's own boolean result.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setContrast(value);
    }

    @Override
    public int getContrast() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getContrast();
    }

    @Override
    public boolean setBrightness(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setBrightness(value);
    }

    @Override
    public int getBrightness() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getBrightness();

    }

    @Override
    public boolean setSharpness(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setSharpness(value);
    }

    @Override
    public int getSharpness() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getSharpness();
    }

    @Override
    public boolean setHue(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setHue(value);
    }

    @Override
    public int getHue() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getHue();
    }

    @Override
    public boolean setSaturation(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setSaturation(value);
    }

    @Override
    public int getSaturation() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getSaturation();
    }

    @Override
    public boolean setBass(int value) throws RemoteException {
        // The sound group delegates to getSoundInterfaceImpl, and its setters return that object's
        // boolean result.
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().setBass(value);
    }

    @Override
    public int getBass() throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().getBass();
    }

    @Override
    public boolean setTreble(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().setTreble(value);
    }

    @Override
    public int getTreble() throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().getTreble();
    }

    @Override
    public boolean setBalance(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().setBalance(value);
    }

    @Override
    public int getBalance() throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().getBalance();
    }

    @Override
    public boolean setSoundMode(int value) throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().setSoundMode(value);
    }

    @Override
    public int getSoundMode() throws RemoteException {
        return mPlatformInterfaceImpl.getSoundInterfaceImpl().getSoundMode();
    }

    @Override
    public void cleanScreenShot() throws RemoteException {
        // Two overloads: this one uses the capture object's own location, and the next one clears
        // screenshots under the given save path.
        mPlatformInterfaceImpl.getmScreenCapture().clearScreenShot();
    }

    @Override
    public void cleanScreenShotForPath(String savePath) throws RemoteException {
        mPlatformInterfaceImpl.getmScreenCapture().clearScreenShot(savePath);
    }


    @Override
    public int[] getCustomizeCompassSourceIds() throws RemoteException {

        // IDs and names come from two separate calls to the source object.
        return mPlatformInterfaceImpl.getmSrcInterfaceImpl().getCustomizeCompassSourceIds();
    }

    @Override
    public String[] getCustomizeCompassSourceNames() throws RemoteException {
        return mPlatformInterfaceImpl.getmSrcInterfaceImpl().getCustomizeCompassSourceNames();
    }

    @Override
    public boolean setVideoArcType(int arcType) throws RemoteException {
        // The aspect type value passes through unchanged, and its meaning is defined by the
        // picture object.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setVideoArcType(arcType);
    }

    @Override
    public int getVideoArcType() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getVideoArcType();
    }

    @Override
    public void screenCaptureGlobal() throws RemoteException {
        // Global capture. The local capture and the path overload below use the same capture
        // object.
        mPlatformInterfaceImpl.getmScreenCapture().screenCaptureGlobal();
    }

    @Override
    public boolean setPCClock(int n) throws RemoteException {
        // The PC adjustment setters turn an integer status into a boolean: 0 becomes true, and any
        // other value, for example -1, becomes false.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setPCClock(n) == 0;
    }

    @Override
    public int getPCClock() throws RemoteException {
        // The getters return the raw picture values without conversion.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getPCClock();
    }

    @Override
    public boolean setPCPhase(int n) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setPCPhase(n) == 0;
    }

    @Override
    public int getPCPhase() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getPCPhase();
    }

    @Override
    public boolean setPCHPos(int n) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setPCHPosition(n) == 0;
    }

    @Override
    public int getPCHPos() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getPCHPosition();
    }

    @Override
    public boolean setPCVPos(int n) throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().setPCVPosition(n) == 0;
    }

    @Override
    public int getPCVPos() throws RemoteException {
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().getPCVPosition();
    }


    @Override
    public boolean execAutoPc() throws RemoteException {
        // Same 0-means-success rule as the PC setters.
        return mPlatformInterfaceImpl.getmPicInterfaceImpl().autoPCAdjust() == 0;
    }

    @Override
    public void screenCaptureLocal() throws RemoteException {
        mPlatformInterfaceImpl.getmScreenCapture().screenCaptureLocal();
    }

    @Override
    public boolean isLightSensorOk() throws RemoteException {
        // Asks the CusExIICImpl object, not the picture object, about the light sensor.
        return mPlatformInterfaceImpl.getCusExIICImpl().isLightSensorOk();
    }

    @Override
    public List<String> getSourcesInfoStringList() throws RemoteException {
        return mPlatformInterfaceImpl.getmSrcInterfaceImpl().getSourcesInfoStringList();
    }

    @Override
    public List<String> getAvailSourceList() throws RemoteException {
        // Converts each Integer ID to its decimal string and keeps the order, so [14, 16] becomes
        // ["14", "16"]. An empty list gives an empty list.
        ArrayList<Integer> sourceIds = mPlatformInterfaceImpl.getmSrcInterfaceImpl().getAvailSourceList();
        List<String> sourceIdList = new ArrayList<String>();
        for (int i = 0; i < sourceIds.size(); i++) {
            sourceIdList.add(sourceIds.get(i).toString());
        }
        return sourceIdList;
    }

    @Override
    public List<String> getAllSourceIdList() throws RemoteException {
        // Same conversion as getAvailSourceList, applied to every source ID instead of only the
        // available ones.
        ArrayList<Integer> sourceIds = mPlatformInterfaceImpl.getmSrcInterfaceImpl().getAllSourceIdList();
        List<String> sourceIdList = new ArrayList<String>();
        for (int i = 0; i < sourceIds.size(); i++) {
            sourceIdList.add(sourceIds.get(i).toString());
        }
        return sourceIdList;
    }

    @Override
    public int getCurSourceId() throws RemoteException {

        return mPlatformInterfaceImpl.getmSrcInterfaceImpl().getCurSourceId();
    }

    @Override
    public int getSignalStatus() throws RemoteException {
        // Sends the enum's ordinal, so reordering the status enum's constants changes the numbers
        // clients receive.
        return mPlatformInterfaceImpl.getmSrcInterfaceImpl().getSignalStatus().ordinal();
    }


    @Override
    public void setSmallWindowSourceInput(int srcIdx) throws RemoteException {
        // Small-window source ID and enable state are forwarded separately.
        mPlatformInterfaceImpl.getmSrcInterfaceImpl().setSmallWindowSourceInput(srcIdx);
    }

    @Override
    public void setSmallWindowSourceInputStatus(boolean enabled) throws RemoteException {
        mPlatformInterfaceImpl.getmSrcInterfaceImpl().setSmallWindowSourceInputStatus(enabled);
    }

    @Override
    public void setUserName(String name) throws RemoteException {
        mPlatformInterfaceImpl.getmSystemSettingImpl().setUserName(name);
    }

    @Override
    public void changeToSource(int srcIdx) throws RemoteException {
        // The ID is passed on without any check here.
        mPlatformInterfaceImpl.getmSrcInterfaceImpl().changeToSource(srcIdx);
    }

    @Override
    public boolean hasExtendStorage() throws RemoteException {
        return mPlatformInterfaceImpl.getmStorageMangerImpl().hasExtendStorage();
    }

    @Override
    public void clearPackagePreferredActivities(String packName) throws RemoteException {
        mPlatformInterfaceImpl.getmClearPackageImpl().clearPackagePreferredActivities(packName);
    }

    @Override
    public void clearApplicationUserData(String packName) throws RemoteException {
        mPlatformInterfaceImpl.getmClearPackageImpl().clearApplicationUserData(packName);
    }

    @Override
    public void setSystemTimeByRtcTime() throws RemoteException {
        // Copies the RTC time into the system clock. The next method copies in the other
        // direction.
        mPlatformInterfaceImpl.getmRtcTimerImpl().setSystemTimeByRtcTime();
    }

    @Override
    public void setRTCTimeBySystemTime() throws RemoteException {
        mPlatformInterfaceImpl.getmRtcTimerImpl().setRTCTimeBySystemTime();

    }


    @Override
    public void setEthernetEnable(boolean enable) throws RemoteException {
        // The Ethernet group delegates to getmEthernetImpl.
        mPlatformInterfaceImpl.getmEthernetImpl().setEthernetEnable(enable);
    }

    @Override
    public boolean getEthernetEnable() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getEthernetEnable();
    }

    @Override
    public void setEthernetDHCP() throws RemoteException {
        mPlatformInterfaceImpl.getmEthernetImpl().setEthernetDHCP();
    }

    @Override
    public void setEthernetStatic(String addr, String mask, String gateway, String dns1, String dns2) throws RemoteException {
        // Static address settings are forwarded as strings, unchanged.
        mPlatformInterfaceImpl.getmEthernetImpl().setEthernetStatic(addr, mask, gateway, dns1, dns2);
    }

    @Override
    public List<String> getEthernetInfo() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getEthernetInfo();
    }

    @Override
    public void setDialUp(String username, String password) throws RemoteException {
        // Dial-up credentials are stored by the Ethernet object and read back by the two getters
        // below.
        mPlatformInterfaceImpl.getmEthernetImpl().setDialUp(username, password);
    }

    @Override
    public String getDialUpUserName() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getDialUpUserName();
    }

    @Override
    public String getDialUpUserPwd() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getDialUpUserPwd();
    }

    @Override
    public String getEthernetMode() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getEthernetMode();
    }

    @Override
    public void restoreUserSettings() throws RemoteException {
        // User and system restores are separate calls on the restore object.
        mPlatformInterfaceImpl.getmRestoreSettingsImpl().restoreUserSettings();
    }

    @Override
    public void restoreSystemSettings() throws RemoteException {
        mPlatformInterfaceImpl.getmRestoreSettingsImpl().restoreSystemSettings();
    }

    @Override
    public String getEthernetMacAddr() throws RemoteException {
        return mPlatformInterfaceImpl.getmEthernetImpl().getEthernetMacAddr();
    }

    @Override
    public String getEmmcSize() throws RemoteException {
        return mPlatformInterfaceImpl.getmStorageMangerImpl().getEmmcSize();
    }

    @Override
    public String getCurrentBuildTime() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentBuildTime();
    }


    @Override
    public String getCurrentModeName() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentModeName();
    }

    @Override
    public void powerOff() throws RemoteException {
        // Two power-off variants plus reboot. Whether powerOff waits before shutting down depends
        // on the power manager.
        mPlatformInterfaceImpl.getmPowerManagerImpl().powerOff();
    }

    @Override
    public void powerOffImmediately() throws RemoteException {
        mPlatformInterfaceImpl.getmPowerManagerImpl().powerOffImmediately();
    }

    @Override
    public void reboot() throws RemoteException {
        mPlatformInterfaceImpl.getmPowerManagerImpl().reboot();
    }

    @Override
    public void powerOnLater(int time) throws RemoteException {
        // The time value passes through unchanged, and its unit is defined by the power manager.
        mPlatformInterfaceImpl.getmPowerManagerImpl().powerOnLater(time);
    }

    @Override
    public String getCurrentPanelResolution() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentPanelResolution();
    }

    @Override
    public void setInitSource() throws RemoteException {
        mPlatformInterfaceImpl.getmSrcInterfaceImpl().setInitSource();
    }

    @Override
    public boolean isWifi2Support() throws RemoteException {
        // The second Wi-Fi access point group delegates to getWifiManagerInterface.
        return mPlatformInterfaceImpl.getWifiManagerInterface().isWifi2Support();
    }

    @Override
    public boolean enableWifiAp2(String name, String pw, int allowedKeyManagement, int apChannle) throws RemoteException {
        // Name, password, key management type and channel are forwarded as given.
        return mPlatformInterfaceImpl.getWifiManagerInterface().enableWifiAp2(name, pw, allowedKeyManagement, apChannle);
    }

    @Override
    public boolean disableWifiAp2() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().disableWifiAp2();
    }

    @Override
    public int getWifiAp2State() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().getWifiAp2State();
    }

    @Override
    public String getWifiAp2SSID() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().getWifiAp2SSID();
    }

    @Override
    public String getWifiAp2Password() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().getWifiAp2Password();
    }

    @Override
    public int getWifiAp2AllowedKeyManagement() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().getWifiAp2AllowedKeyManagement();
    }

    @Override
    public int getWifiAp2apChannle() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().getWifiAp2apChannle();
    }

    @Override
    public boolean openWifiAp2() throws RemoteException {
        return mPlatformInterfaceImpl.getWifiManagerInterface().openWifiAp2();
    }

    @Override
    public int getEthernetPlugState() throws RemoteException {
        // The only getter here guarded against a missing Ethernet object. It returns 0 when that
        // object is null.
        return mPlatformInterfaceImpl.getmEthernetImpl() != null ? mPlatformInterfaceImpl.getmEthernetImpl().getEthernetPlugState() : 0;
    }

    @Override
    public void setPanelTconPower(boolean enable) throws RemoteException {
        // Panel power is set and read through the system setting object.
        mPlatformInterfaceImpl.getmSystemSettingImpl().setPanelTconPower(enable);
    }

    @Override
    public boolean getPanelTconPower() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemSettingImpl().getPanelTconPower();
    }

    /**
     * description 判断ops是否连接成功
     *
     * @return true表示ops插入，false表示ops未插入
     */
    @Override
    public boolean isOpsConnected() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemSettingImpl().isOpsConnected();
    }

    @Override
    public boolean isOpsOn() throws RemoteException {
        // The OPS state queries and controls all go through getmSystemSettingImpl.
        return mPlatformInterfaceImpl.getmSystemSettingImpl().isOpsOn();
    }

    @Override
    public boolean isOpsLocked() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemSettingImpl().isOpsLocked();
    }

    @Override
    public boolean opsPowerDown(boolean enable) throws RemoteException {
        // The flag is forwarded, and the setting object's boolean is returned.
        return mPlatformInterfaceImpl.getmSystemSettingImpl().opsPowerDown(enable);
    }

    @Override
    public void opsOnOff() throws RemoteException {
        mPlatformInterfaceImpl.getmSystemSettingImpl().opsOnOff();
    }

    @Override
    public void screenCaptureGlobal_Path(String savePath, String fileName) throws RemoteException {
        mPlatformInterfaceImpl.getmScreenCapture().screenCaptureGlobal(savePath, fileName);
    }

    @Override
    public void staticInstallApp(String path) throws RemoteException {
        // Also called by installPreAPP for each APK whose package is not installed.
        mPlatformInterfaceImpl.getmAppSetsImpl().staticInstallApp(path);
    }

    @Override
    public void killRunningApp(String packageName) throws RemoteException {
        mPlatformInterfaceImpl.getmAppSetsImpl().killRunningApp(packageName);
    }

    @Override
    public void startLocalUpgrade(String path) throws RemoteException {

        // Upgrade progress reaches remote listeners only after registerUpgradeListener has been
        // called at least once, because that is where the inner listener is handed to the upgrade
        // object.
        mPlatformInterfaceImpl.getmSystemUpgradeImpl().localUpgrade(path);
    }

    @Override
    public String getCurrentUserCode() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentUserCode();
    }

    @Override
    public void setAutoBacklightEnable(boolean enable) throws RemoteException {
        // Unlike the constructor, disabling here does not restore the default backlight value.
        mPlatformInterfaceImpl.getmPicInterfaceImpl().setAutoBacklightEnable(enable, mPlatformInterfaceImpl.getCusExIICImpl());
    }

    @Override
    public String getCurrentNaviBarStyle() throws RemoteException {
        // Forwards to getCurrentNaviBrStyle on the system info object.
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getCurrentNaviBrStyle();
    }

    @Override
    public String getSystemValue(String key, String def) throws RemoteException {
        // Generic property access, so the keys read in the constructor can also be read and
        // changed by clients.
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue(key, def);
    }

    @Override
    public void setSystemValue(String key, String value) throws RemoteException {
        mPlatformInterfaceImpl.getmSystemInfoImpl().setSystemValue(key, value);
    }

    @Override
    public int getAdcPinValue(int port) throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemSettingImpl().getAdcPinValue(port);
    }

    @Override
    public String getAllSourcesToJson() throws RemoteException {
        // The result is cast to Sources and serialized by a fresh Gson instance on each call,
        // which writes the object's fields as JSON.
        Sources allSources = (Sources) mPlatformInterfaceImpl.getmSrcInterfaceImpl().getAllSources();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(allSources);
        return jsonStr;
    }

    @Override
    public void setRTCAlamTime(int year, int month, int week, int date, int hour, int minute, boolean enable) throws RemoteException {

        // Arguments are passed as year, month, hour, minute, date, week, enable, which differs
        // from this method's own parameter order.
        mPlatformInterfaceImpl.getmRtcTimerImpl().setRTCAlamTime(year, month, hour, minute, date, week, enable);
    }


    @Override
    public void registerUpgradeListener(IUpgradeStatusListener listener) {
        // A null listener is not added to the list. The inner listener is still handed to the
        // upgrade object on every call.
        if (listener != null) {
            mCallbacks.register(listener);
        }
        mPlatformInterfaceImpl.getmSystemUpgradeImpl().registerUpgradeListener(mUpgradeListener);
    }

    @Override
    public void unregisterUpgradeListener(IUpgradeStatusListener listener) {
        // Only removes the remote listener. The upgrade object keeps the inner listener, and
        // broadcasting to an empty list does nothing.
        if (listener != null) {
            mCallbacks.unregister(listener);
        }
    }

    @Override
    public void setHdmiOut(String hdmiEdid) throws RemoteException {

        // The HDMI output value is set through the system setting object and read back through the
        // system info object.
        mPlatformInterfaceImpl.getmSystemSettingImpl().setHdmiOut(hdmiEdid);
    }

    @Override
    public String getHdmiOut() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getHdmiOut();
    }

    @Override
    public String getSystemVersionCode() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemVersionCode();
    }

    @Override
    public boolean setOTAServerAddress(String httpString) throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemSettingImpl().setOTAServerAddress(httpString);
    }

    @Override
    public String getOTAServerAddress() throws RemoteException {
        // Reads the property directly, with an empty string when it is unset. The setter above
        // goes through the system setting object.
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getSystemValue("persist.product.ota.server", "");
    }


    @Override
    public boolean isFattMode() throws RemoteException {
        // Factory test mode flag from the factory setting object.
        return mPlatformInterfaceImpl.getmFactorySettingImpl().isFattMode();
    }

    @Override
    public void autoChangeInputSource() throws RemoteException {
        mPlatformInterfaceImpl.getmSrcInterfaceImpl().autoChangeInputSource();
    }

    @Override
    public void enableMute(boolean enable) throws RemoteException {
        mPlatformInterfaceImpl.getmSystemSettingImpl().enableMute(enable);
    }

    @Override
    public String getTouchPanelVersion() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getTouchPanelVersion();
    }

    @Override
    public void autoChangeInputSourceEnable(boolean enable) throws RemoteException {
        // true starts automatic source switching and false stops it, which are the same two calls
        // the constructor chooses between.
        if (enable) {
            mPlatformInterfaceImpl.getmSrcInterfaceImpl().autoChangeInputSource();
        } else {
            mPlatformInterfaceImpl.getmSrcInterfaceImpl().stopAutoChangeInputSource();
        }
        return;
    }

    @Override
    public boolean getOpsDevice() throws RemoteException {
        // The serial port group logs the call name and then delegates to getmSerialPortImpl.
        Log.d(TAG, "getOpsDevice: ");

        return mPlatformInterfaceImpl.getmSerialPortImpl().getOpsDevice();
    }

    @Override
    public void getOpsDeviceType() throws RemoteException {
        Log.d(TAG, "getOpsDeviceType: ");

        // The serial object's result is not returned, because this AIDL method is void.
        mPlatformInterfaceImpl.getmSerialPortImpl().getOpsDeviceType();
    }

    @Override
    public boolean changeAmSystem(int type) throws RemoteException {
        Log.d(TAG, "changeAmSystem: ");

        return mPlatformInterfaceImpl.getmSerialPortImpl().changeAmSystem(type);
    }

    @Override
    public void sendCmdToOPS(int cmdType, int cmd) throws RemoteException {
        // Logs both command values before forwarding them.
        Log.d(TAG, "sendCmdToOPS: cmdType = " + cmdType + ", cmdId = " + cmd);

        mPlatformInterfaceImpl.getmSerialPortImpl().sendCmdToOPS(cmdType, cmd);
    }

    @Override
    public void setRemoteBootEnable(boolean enable) throws RemoteException {
        // Remote boot setting, stored and read through the power manager.
        mPlatformInterfaceImpl.getmPowerManagerImpl().setRemoteBootEnable(enable);
    }

    @Override
    public boolean getRemoteBootEnable() throws RemoteException {
        return mPlatformInterfaceImpl.getmPowerManagerImpl().getRemoteBootEnable();
    }

    @Override
    public void setUSBDisableEnable(boolean enable) throws RemoteException {
        // USB disable flag, set and read through getUsbLockImpl.
        mPlatformInterfaceImpl.getUsbLockImpl().setUSBDisableEnable(enable);
    }

    @Override
    public boolean getUSBDisableEnable() throws RemoteException {
        return mPlatformInterfaceImpl.getUsbLockImpl().getUSBDisableEnable();
    }

    @Override
    public boolean sendSerialMessage(int portId, String message, boolean isHexString) throws RemoteException {
        Log.d(TAG, "sendSerialMessage: ");

        // isHexString is forwarded with the message, so the serial object decides how to interpret
        // the text.
        return mPlatformInterfaceImpl.getmSerialPortImpl().sendSerialMessage(portId, message, isHexString);
    }

    @Override
    public void gotoSleep() throws RemoteException {
        mPlatformInterfaceImpl.getmSystemSettingImpl().gotoSleep();
    }

    @Override
    public int getStreamVolume() throws RemoteException {
        return mPlatformInterfaceImpl.getmSystemInfoImpl().getStreamVolume();
    }

    @Override
    public void enableSTR(boolean enable) throws RemoteException {
        // The STR flag is forwarded unchanged.
        mPlatformInterfaceImpl.getmSystemSettingImpl().enableSTR(enable);
    }

    @Override
    public void setTouchCalibrationMode(boolean mode) throws RemoteException {
        // The touch and MCU group delegates to getmMdTpInterface.
        mPlatformInterfaceImpl.getmMdTpInterface().setTouchCalibrationMode(mode);
    }

    @Override
    public int getCurrentPointX() throws RemoteException {
        return mPlatformInterfaceImpl.getmMdTpInterface().getCurrentPointX();
    }

    @Override
    public int getCurrentPointY() throws RemoteException {
        return mPlatformInterfaceImpl.getmMdTpInterface().getCurrentPointY();
    }

    @Override
    public void setTouchStatus(int status) throws RemoteException {
        mPlatformInterfaceImpl.getmMdTpInterface().setTouchStatus(status);
    }

    @Override
    public int getTouchStatus() throws RemoteException {
        return mPlatformInterfaceImpl.getmMdTpInterface().getTouchStatus();
    }

    @Override
    public boolean isMdTouchConnected() throws RemoteException {
        return mPlatformInterfaceImpl.getmMdTpInterface().isMdTouchConnected();
    }

    @Override
    public int sendKeyToMCU(int keyCode, int keyStatus) throws RemoteException {
        // Returns the MCU interface's integer result unchanged.
        return mPlatformInterfaceImpl.getmMdTpInterface().sendKeyToMCU(keyCode, keyStatus);
    }

    @Override
    public void sendMsgToMCU(String msg) throws RemoteException {
        mPlatformInterfaceImpl.getmMdTpInterface().sendMsgToMCU(msg);

    }


    @Override
    public int getDeviceTemperature(int deviceType) throws RemoteException {
        // Returns 0xff (255) when no temperature object exists. Otherwise it returns that object's
        // reading for the device type.
        int temp = 0xff;
        if (mPlatformInterfaceImpl.getDeviceTemperatureImpl() != null) {
            temp = mPlatformInterfaceImpl.getDeviceTemperatureImpl().getDeviceTemperature(deviceType);
        }
        return temp;
    }


    /**
     * description 监听升级状态回调
     */
    com.talrarex.platform.api.middleware_interface.IUpgradeStatusListener mUpgradeListener = new com.talrarex.platform.api.middleware_interface.IUpgradeStatusListener() {
        // Called by the upgrade object and routed into the synchronized broadcast below.
        @Override
        public void notifyMessage(int msgId, int code, int status) {
            callUpgradeListener(msgId, code, status);
        }
    };

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time. Two overlapping
     * beginBroadcast calls would throw IllegalStateException.
     */
    public synchronized void callUpgradeListener(int msgId, int code, int status) {
        // beginBroadcast takes a snapshot of the current listeners, so registrations made during
        // the loop take effect on the next broadcast.
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                // A RemoteException from a listener, such as one whose process has died, is logged
                // and the loop moves on to the next listener.
                mCallbacks.getBroadcastItem(i).notifyMessage(msgId, code, status);
            } catch (RemoteException e) {
                Log.d("callOTAListener", "callUpgradeListener ERROR.");
            }
        }
        // Ends the broadcast so the next call can begin a new one.
        mCallbacks.finishBroadcast();
    }


}
