/*
 * Builds one implementation object for each platform module (picture, sound, input source, serial
 * port, network, power, storage and more) and hands them out through getters, many under two
 * names: an m-prefixed one and a PlatformBeanInterace override that return the same field. The
 * constructor creates the module objects eagerly and installs a Handler on the main looper;
 * onCreate then starts the touch, keypad, light-sensor and app-start modules and asks
 * TouchSwitchImpl and ContentObserverManager to register, which onDestroy undoes. getInstance
 * gives a lazily created, synchronized single instance. Modules post work to the static handler
 * with a what code from 0 to 5, and dispatchUiMessage turns that code into a screen-capture,
 * data-clearing or toast call on the UI thread.
 */
package com.talrarex.middleware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrarex.middleware.GpioKeyPad.GpioKeyPadImpl;
import com.talrarex.middleware.MdTouchPanel.MdTouchProcessInterfaceImpl;
import com.talrarex.middleware.appset.AppSetsImpl;
import com.talrarex.middleware.appstart.AppStartImpl;
import com.talrarex.middleware.autobacklight.LightSensorSupportImpl;
import com.talrarex.middleware.burning.BurningInfoImpl;
import com.talrarex.middleware.cleardata.ClearAppDataImpl;
import com.talrarex.middleware.contentobservermanager.ContentObserverManager;
import com.talrarex.middleware.customfunction.CustomFunctionImpl;
import com.talrarex.middleware.defaultStateSet.SetDefaultStateImp;
import com.talrarex.middleware.deviceTemperature.DeviceTemperatureImpl;
import com.talrarex.middleware.doubleUsbTouch.DoubleUsbTouchInterfaceImpl;
import com.talrarex.middleware.ethernetsetting.EthernetSettingImpl;
import com.talrarex.middleware.factorysetting.FactorySettingImpl;
import com.talrarex.middleware.iicset.CusExIICImpl;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.middleware.lightsensor.LightSensorImpl;
import com.talrarex.middleware.opsprocess.OpsProcessImpl;
import com.talrarex.middleware.picture.PictureImpl;
import com.talrarex.middleware.powermanager.PowerManagerImpl;
import com.talrarex.middleware.receiver.TouchSwitchImpl;
import com.talrarex.middleware.restoresettings.RestoreSettingsImpl;
import com.talrarex.middleware.rtc.RtcTimerImpl;
import com.talrarex.middleware.screencapture.ScreenCaptureImpl;
import com.talrarex.middleware.serialport.SerialPortServiceImpl;
import com.talrarex.middleware.sound.SoundImpl;
import com.talrarex.middleware.storage.StorageManagerImpl;
import com.talrarex.middleware.system.SystemImpl;
import com.talrarex.middleware.systeminfo.SystemInfoImpl;
import com.talrarex.middleware.systemsetting.SystemSettingImpl;
import com.talrarex.middleware.touchpanel.TouchProcessImpl;
import com.talrarex.middleware.update.SystemUpgradeImpl;
import com.talrarex.middleware.usblock.UsbImpl;
import com.talrarex.middleware.userkeyprocess.UserKeyProcessImpl;
import com.talrarex.middleware.wifimanager.WifiManagerImpl;
import com.talrarex.platform.api.middleware_interface.AppSetsInterface;
import com.talrarex.platform.api.middleware_interface.ClearPackageDataInterface;
import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.CustomFunctionInterface;
import com.talrarex.platform.api.middleware_interface.DeviceTemperatureInterface;
import com.talrarex.platform.api.middleware_interface.EthernetSettingInterface;
import com.talrarex.platform.api.middleware_interface.FactorySettingInterface;
import com.talrarex.platform.api.middleware_interface.IBurningInformation;
import com.talrarex.platform.api.middleware_interface.LightSensorInterface;
import com.talrarex.platform.api.middleware_interface.MdTouchProcessInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;
import com.talrarex.platform.api.middleware_interface.PlatformBeanInterace;
import com.talrarex.platform.api.middleware_interface.PowerManagerInterface;
import com.talrarex.platform.api.middleware_interface.RTCTimerInterface;
import com.talrarex.platform.api.middleware_interface.RestoreSettingsInterface;
import com.talrarex.platform.api.middleware_interface.ScreenCaptureInterface;
import com.talrarex.platform.api.middleware_interface.SerialPortServiceInterface;
import com.talrarex.platform.api.middleware_interface.SoundInterface;
import com.talrarex.platform.api.middleware_interface.SourceMangerInterface;
import com.talrarex.platform.api.middleware_interface.StorageManagerInterface;
import com.talrarex.platform.api.middleware_interface.SystemInfoInterface;
import com.talrarex.platform.api.middleware_interface.SystemInterface;
import com.talrarex.platform.api.middleware_interface.SystemSettingInterface;
import com.talrarex.platform.api.middleware_interface.SystemUpgradeInterface;
import com.talrarex.platform.api.middleware_interface.UsbInterface;
import com.talrarex.platform.api.middleware_interface.UserKeyProcessInterface;
import com.talrarex.platform.api.middleware_interface.WifiManagerInterface;

import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.api.PlatformLifeCycle;
import xbh.com.standard.api.RegisterReceiverCallback;
import xbh.com.standard.receiver.AbsBroadcastReceiver;
import xbh.com.standard.receiver.XbhLockReceiver;

/**
 *   Platform    封装对下所有的Interface
 *   通过PlatformInterface来进行各模块初始化操作
 */

public class PlatformInterface extends PlatformLifeCycle implements PlatformBeanInterace {
    private static final String TAG = "PlatformInterface";

    /**
     * 图像管理接口
     */
    private PictureInterface mPicInterfaceImpl;
    /**
     * 音效管理接口
     */
    private SoundInterface mSoundInterfaceImpl;
    /**
     * 输入源接口
     */
    private SourceMangerInterface mSrcInterfaceImpl;
    /**
     * 串口接口
     */
    private SerialPortServiceInterface mSerialPortImpl;
    /**
     * Rtc时钟管理接口
     */
    private RTCTimerInterface mRtcTimerImpl;
    /**
     * 以太网管理接口
     */
    private EthernetSettingInterface mEthernetImpl;
    /**
     * wifi管理接口
     */
    private WifiManagerInterface mWifiManagerInterface;

    private SystemInterface mSystemImpl;
    /**
     * OPS处理接口
     */
    private OpsProcessImpl mOpsProcess;
    /**
     * 处理按键接口
     */
    private UserKeyProcessInterface mUserKeyProcess;

    /**
     * 烧录信息接口
     */
    private IBurningInformation mBurningInfo;

    /**
     * 感应器接口
     */
    private LightSensorInterface mLightSensorImpl;

    /**
     * The fields from here down are assigned unconditionally at the end of the constructor, unlike
     * the fields above it, each of which is wrapped in a null check.
     */
    private SystemInfoInterface mSystemInfoImpl;
    private SystemSettingInterface mSystemSettingImpl;
    private MdTouchProcessInterface mMdTpInterface;
    private PowerManagerInterface mPowerManagerImpl;
    private ScreenCaptureInterface mScreenCapture;
    private CusExIICInterface mCusExIICImpl;
    private SystemUpgradeInterface mSystemUpgradeImpl;
    private StorageManagerInterface mStorageMangerImpl;
    private RestoreSettingsInterface mRestoreSettingsImpl;
    private FactorySettingInterface mFactorySettingImpl;
    private ClearPackageDataInterface mClearPackageImpl;
    private AppSetsInterface mAppSetsImpl;
    private UsbInterface mUsbLockImpl;
    private DeviceTemperatureInterface mDeviceTemperatureImpl;
    private SetDefaultStateImp mSetDefaultStateImp;
    private CustomFunctionInterface mCustomFunctionImpl;

    /**
     * Modules that run on their own once started by onCreate (touch, keypad, light sensor, app start).
     */
    private TouchSwitchImpl mTouchSwitchImpl;
    /**
     * Null until onCreate runs, which is why onDestroy checks it before unregistering.
     */
    private ContentObserverManager mContentObserverManager;

    /**
     * The one PlatformInterface of the process, so the serial ports and receivers are opened once.
     */
    private static PlatformInterface sInstance;


    /**
     * Stored exactly as passed to getInstance or the constructor, then handed to nearly every
     * module.
     */
    public Context mContext;
    /**
     * Static, so it is shared by every instance. The constructor assigns it on the main looper;
     * modules post to it what must run on the UI thread (screen captures, toasts, clearing data).
     */
    public static Handler handler;

    /**
     * Synchronized so two threads calling first at the same moment cannot both see null and build
     * two instances. The context only matters on the first call; later calls return the existing
     * object and ignore their argument.
     */
    public static synchronized PlatformInterface getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlatformInterface(context);
        }
        return sInstance;
    }
    /**
     *   Platform  服务初始化.
     */
    public PlatformInterface(Context context) {
        mContext = context;
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends
        // the message. Each construction replaces the static field, so a Handler reference taken
        // earlier still routes to the earlier instance's dispatchUiMessage.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatchUiMessage(msg);
            }
        };
        if (mRtcTimerImpl == null){
            mRtcTimerImpl = new RtcTimerImpl(mContext);
        }
        if (mPicInterfaceImpl == null) {
            // Picture, sound, source, system and OPS modules come from static get...Impl factory
            // methods, while the rest are built with new.
            mPicInterfaceImpl = PictureImpl.getPictureImpl(mContext);
        }
        if (mSoundInterfaceImpl == null) {
            mSoundInterfaceImpl = SoundImpl.getSoundImpl(mContext);
        }
        if (mSrcInterfaceImpl == null){
            mSrcInterfaceImpl = SourceManagerImpl.getSourceManagerImpl(mContext);
        }
        if (mSerialPortImpl == null){
            // Built here in the constructor, so the serial port module already exists before
            // onCreate is called.
            mSerialPortImpl = new SerialPortServiceImpl(mContext);
        }
        if (mEthernetImpl == null){
            mEthernetImpl = new EthernetSettingImpl(mContext);
        }
        if(mWifiManagerInterface == null){
            mWifiManagerInterface = new WifiManagerImpl(mContext);
        }
        if (mSystemImpl == null){
            mSystemImpl = SystemImpl.getSystemImpl(mContext);
        }
        if (mOpsProcess == null){
            mOpsProcess = OpsProcessImpl.getOpsProcessImpl(mContext);
        }
        if (mUserKeyProcess == null){
            mUserKeyProcess = new UserKeyProcessImpl(mContext);
        }
        if (mBurningInfo == null){
            mBurningInfo = new BurningInfoImpl(mContext);
        }

        if (mLightSensorImpl == null){
            mLightSensorImpl = new LightSensorImpl(mContext);
        }
        // These are created without null checks, so every construction of PlatformInterface makes
        // fresh objects for them.
        mSystemInfoImpl = new SystemInfoImpl(mContext);
        mSystemSettingImpl = new SystemSettingImpl(mContext);
        mMdTpInterface = new MdTouchProcessInterfaceImpl(mContext);
        // PowerManagerImpl and StorageManagerImpl, unlike the others, are built without the
        // context.
        mPowerManagerImpl = new PowerManagerImpl();
        mScreenCapture = new ScreenCaptureImpl(mContext);
        mCusExIICImpl = new CusExIICImpl(mContext);
        mSystemUpgradeImpl = new SystemUpgradeImpl(mContext);
        mStorageMangerImpl = new StorageManagerImpl();
        mRestoreSettingsImpl = new RestoreSettingsImpl(mContext);
        mFactorySettingImpl = new FactorySettingImpl(mContext);
        mClearPackageImpl = new ClearAppDataImpl(mContext);
        mAppSetsImpl = new AppSetsImpl(mContext);
        mUsbLockImpl = new UsbImpl(mContext);
        mDeviceTemperatureImpl = new DeviceTemperatureImpl(mContext);
        mSetDefaultStateImp = new SetDefaultStateImp(mContext);
        mCustomFunctionImpl = new CustomFunctionImpl(mContext);
    }

    /**
     * Runs on the main looper the work that modules post to handler, by its what code.
     */
    private void dispatchUiMessage(Message msg) {
        // The what codes are plain ints shared with the senders: 0 global capture, 1 local
        // capture, 2 clear app data, 3 short toast, 4 long toast, 5 global capture to a given
        // path; any other code falls to default and is ignored.
        switch (msg.what) {
            case 0:
                mScreenCapture.screenCaptureGlobal_UI();
                break;
            case 1:
                mScreenCapture.screenCaptureLocal_UI();
                break;
            case 2:
                mClearPackageImpl.clearApplicationUserData_UI();
                break;
            case 3:
                // No text travels in the message; both toast calls take no argument and act on the
                // ToastUtil singleton.
                ToastUtil.getInstance().showShortToast_UI();
                break;
            case 4:
                ToastUtil.getInstance().showLongToast_UI();
                break;
            case 5:
                // Case 5 reads savePath and fileName from the message's Bundle; getData returns an
                // empty Bundle when none was set, so missing keys give null strings rather than an
                // exception here.
                Bundle data = msg.getData();
                mScreenCapture.screenCaptureGlobal_UI(data.getString("savePath"), data.getString("fileName"));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the modules that run on their own and that nothing else starts.
     */
    @Override
    public void onCreate() {
        // Kept in a field, unlike the touch, keypad, sensor and app-start objects below, because
        // onDestroy needs it to unregister the receiver.
        mTouchSwitchImpl = new TouchSwitchImpl(mContext);
        mTouchSwitchImpl.registerRecvBroadcast();
        // getInstance receives this platform object as well as the context.
        mContentObserverManager = ContentObserverManager.getInstance(mContext, this);
        mContentObserverManager.registerOtherContentObserver();
        // Created and not stored, so onDestroy has no reference to these objects and does nothing
        // for them.
        new TouchProcessImpl(mContext);
        // The double USB touch module comes from a static factory, and its return value is
        // discarded.
        DoubleUsbTouchInterfaceImpl.getDoubleUsbTouchImpl(mContext);
        new GpioKeyPadImpl(mContext);
        // LightSensorSupportImpl, like ContentObserverManager, is given this platform object.
        new LightSensorSupportImpl(mContext, this);
        new AppStartImpl(mContext);
    }

    /**
     * These three lifecycle callbacks do nothing here; all setup happens in the constructor and
     * onCreate.
     */
    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
    }

    @Override
    public void onBind(Intent intent) {
    }

    @Override
    public void onUnbind(Intent intent) {
    }

    /**
     * Undoes only what onCreate stored; the null checks keep it from throwing a
     * NullPointerException when onCreate never ran. Modules created in the constructor are not
     * released here.
     */
    @Override
    public void onDestroy() {
        if (mTouchSwitchImpl != null) {
            mTouchSwitchImpl.unregisterRecvBroadcast();
        }
        if (mContentObserverManager != null) {
            mContentObserverManager.unRegisterOtherContentObserver();
        }
    }

    /**
     * Hands the platform's own receivers to the service, which registers them.
     */
    @Override
    public void registerReceivers(RegisterReceiverCallback callback) {
        // Builds a new list and a new XbhLockReceiver on each call, so two calls hand the callback
        // two separate receivers.
        List<AbsBroadcastReceiver> receivers = new ArrayList<>();
        receivers.add(new XbhLockReceiver());
        callback.onRegister(receivers);
    }

    /**
     *   获取接口.
     */

    public PictureInterface getPicInterfaceImpl() {
        return mPicInterfaceImpl;
    }
    /**
     * A setter replaces the module for every later getter call, including the PlatformBeanInterace
     * override that reads the same field, but callers that already fetched the old object keep it.
     */
    public void setPicInterfaceImpl(PictureInterface picInterfaceImpl) {
        this.mPicInterfaceImpl = picInterfaceImpl;
    }
    public SoundInterface getSoundInterfaceImpl() {
        return mSoundInterfaceImpl;
    }
    public void setSoundInterfaceImpl(SoundInterface soundInterfaceImpl) {
        this.mSoundInterfaceImpl = soundInterfaceImpl;
    }
    /**
     * getmSrcInterfaceImpl and getSourceInterfaceImpl both return this field.
     */
    public SourceMangerInterface getmSrcInterfaceImpl() {
        return mSrcInterfaceImpl;
    }
    public void setmSrcInterfaceImpl(SourceMangerInterface mSrcInterfaceImpl) {
        this.mSrcInterfaceImpl = mSrcInterfaceImpl;
    }
    public SerialPortServiceInterface getmSerialPortImpl() {
        return mSerialPortImpl;
    }
    public void setmSerialPortImpl(SerialPortServiceInterface mSerialPortImpl) {
        this.mSerialPortImpl = mSerialPortImpl;
    }
    public RTCTimerInterface getmRtcTimerImpl() {
        return mRtcTimerImpl;
    }
    public void setmRtcTimerImpl(RTCTimerInterface mRtcTimerImpl) {
        this.mRtcTimerImpl = mRtcTimerImpl;
    }

    public EthernetSettingInterface getmEthernetImpl() {
        return mEthernetImpl;
    }
    public void setmEthernetImpl(EthernetSettingInterface mEthernetImpl) {
        this.mEthernetImpl = mEthernetImpl;
    }

    /**
     * Wi-Fi has this setter and one getter, with no PlatformBeanInterace override in this class.
     */
    public void setWifiManagerInterface(WifiManagerInterface wifiManagerInterface){
        this.mWifiManagerInterface = wifiManagerInterface;
    }

    public WifiManagerInterface getWifiManagerInterface(){
        return mWifiManagerInterface;
    }

    public SystemInterface getmSystemImpl() {
        return mSystemImpl;
    }

    public void setmSystemImpl(SystemInterface mSystemImpl) {
        this.mSystemImpl = mSystemImpl;
    }

    /**
     * Typed as the concrete OpsProcessImpl rather than an interface, so a replacement passed to
     * the setter must be that class or a subclass.
     */
    public OpsProcessImpl getmOpsProcess() {
        return mOpsProcess;
    }

    public void setmOpsProcess(OpsProcessImpl mOpsProcess) {
        this.mOpsProcess = mOpsProcess;
    }

    public UserKeyProcessInterface getmUserKeyProcess() {
        return mUserKeyProcess;
    }

    public void setmUserKeyProcess(UserKeyProcessInterface mUserKeyProcess) {
        this.mUserKeyProcess = mUserKeyProcess;
    }
    public IBurningInformation getmBurningInfo() {
        return mBurningInfo;
    }
    public void setmBurningInfo(IBurningInformation mBurningInfo) {
        this.mBurningInfo = mBurningInfo;
    }

    public LightSensorInterface getmLightSensorImpl() {
        return mLightSensorImpl;
    }

    public void setmLightSensorImpl(LightSensorInterface mLightSensorImpl) {
        this.mLightSensorImpl = mLightSensorImpl;
    }

    public SystemInfoInterface getmSystemInfoImpl() {
        return mSystemInfoImpl;
    }
    @Override
    public SystemInfoInterface getSystemInfoImpl() {
        return mSystemInfoImpl;
    }
    public SystemSettingInterface getmSystemSettingImpl() {
        return mSystemSettingImpl;
    }
    @Override
    public SystemSettingInterface getSystemSettingImpl() {
        return mSystemSettingImpl;
    }
    /**
     * The touch module has only this getter and no setter, so it stays the object built in the
     * constructor.
     */
    public MdTouchProcessInterface getmMdTpInterface() {
        return mMdTpInterface;
    }
    public PowerManagerInterface getmPowerManagerImpl() {
        return mPowerManagerImpl;
    }
    @Override
    public PowerManagerInterface getPowerManagerImpl() {
        return mPowerManagerImpl;
    }
    public ScreenCaptureInterface getmScreenCapture() {
        return mScreenCapture;
    }
    @Override
    public ScreenCaptureInterface getScreenCapture() {
        return mScreenCapture;
    }
    /**
     * CusExIIC, USB, device-temperature, default-state and custom-function modules likewise have a
     * single getter and no setter.
     */
    public CusExIICInterface getCusExIICImpl() {
        return mCusExIICImpl;
    }
    public SystemUpgradeInterface getmSystemUpgradeImpl() {
        return mSystemUpgradeImpl;
    }
    @Override
    public SystemUpgradeInterface getSystemUpgradeImpl() {
        return mSystemUpgradeImpl;
    }
    public StorageManagerInterface getmStorageMangerImpl() {
        return mStorageMangerImpl;
    }
    @Override
    public StorageManagerInterface getStorageMangerImpl() {
        return mStorageMangerImpl;
    }
    public RestoreSettingsInterface getmRestoreSettingsImpl() {
        return mRestoreSettingsImpl;
    }
    @Override
    public RestoreSettingsInterface getRestoreSettingsImpl() {
        return mRestoreSettingsImpl;
    }
    public FactorySettingInterface getmFactorySettingImpl() {
        return mFactorySettingImpl;
    }
    @Override
    public FactorySettingInterface getFactorySettingImpl() {
        return mFactorySettingImpl;
    }
    public ClearPackageDataInterface getmClearPackageImpl() {
        return mClearPackageImpl;
    }
    @Override
    public ClearPackageDataInterface getClearPackageImpl() {
        return mClearPackageImpl;
    }
    public AppSetsInterface getmAppSetsImpl() {
        return mAppSetsImpl;
    }
    @Override
    public AppSetsInterface getAppSetsImpl() {
        return mAppSetsImpl;
    }
    public UsbInterface getUsbLockImpl() {
        return mUsbLockImpl;
    }
    public DeviceTemperatureInterface getDeviceTemperatureImpl() {
        return mDeviceTemperatureImpl;
    }
    /**
     * Returned as the concrete SetDefaultStateImp, since the field has no interface type.
     */
    public SetDefaultStateImp getmSetDefaultStateImp() {
        return mSetDefaultStateImp;
    }
    public CustomFunctionInterface getCustomFunctionImpl() {
        return mCustomFunctionImpl;
    }
    /**
     * These overrides for ethernet, RTC, serial port and source return the same fields as the
     * m-prefixed getters above, so a setter call changes what both return.
     */
    @Override
    public EthernetSettingInterface getEthernetImpl() {
        return mEthernetImpl;
    }
    @Override
    public RTCTimerInterface getRtcTimerImpl() {
        return mRtcTimerImpl;
    }
    @Override
    public SerialPortServiceInterface getSerialPortImpl() {
        return mSerialPortImpl;
    }
    @Override
    public SourceMangerInterface getSourceInterfaceImpl() {
        return mSrcInterfaceImpl;
    }
    /**
     * Returns the same field as getPicInterfaceImpl.
     */
    public PictureInterface getmPicInterfaceImpl() {
        return mPicInterfaceImpl;
    }
}
