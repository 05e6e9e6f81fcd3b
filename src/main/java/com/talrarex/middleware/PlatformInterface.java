package com.talrarex.middleware;

import android.content.Context;
import android.os.Handler;

import com.talrarex.middleware.burning.BurningInfoImpl;
import com.talrarex.middleware.ethernetsetting.EthernetSettingImpl;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.middleware.lightsensor.LightSensorImpl;
import com.talrarex.middleware.opsprocess.OpsProcessImpl;
import com.talrarex.middleware.picture.PictureImpl;
import com.talrarex.middleware.rtc.RtcTimerImpl;
import com.talrarex.middleware.serialport.SerialPortServiceImpl;
import com.talrarex.middleware.sound.SoundImpl;
import com.talrarex.middleware.system.SystemImpl;
import com.talrarex.middleware.userkeyprocess.UserKeyProcessImpl;
import com.talrarex.middleware.wifimanager.WifiManagerImpl;
import com.talrarex.platform.api.middleware_interface.EthernetSettingInterface;
import com.talrarex.platform.api.middleware_interface.IBurningInformation;
import com.talrarex.platform.api.middleware_interface.LightSensorInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;
import com.talrarex.platform.api.middleware_interface.RTCTimerInterface;
import com.talrarex.platform.api.middleware_interface.SerialPortServiceInterface;
import com.talrarex.platform.api.middleware_interface.SoundInterface;
import com.talrarex.platform.api.middleware_interface.SourceMangerInterface;
import com.talrarex.platform.api.middleware_interface.SystemInterface;
import com.talrarex.platform.api.middleware_interface.UserKeyProcessInterface;
import com.talrarex.platform.api.middleware_interface.WifiManagerInterface;

/**
 *   Platform    封装对下所有的Interface
 *   通过PlatformInterface来进行各模块初始化操作
 */

public class PlatformInterface {
    /**
     * Holds one implementation per middleware module. The constructor fills them all, and the
     * setters below can replace them.
     */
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
     * Public and mutable, so callers can read or overwrite it directly.
     */
    public Context mContext;
    /**
     * Static, so it is shared by every instance. Nothing in this class assigns it.
     */
    public static Handler handler;
    /**
     *   Platform  服务初始化.
     */
    public PlatformInterface(Context context) {
        // The context must be stored before any module is created, since every module receives
        // mContext.
        mContext = context;
        // In the constructor every field starts null, so each null check passes and all modules
        // are created in this order. Some are built with new and others come from a static
        // factory.
        if (mRtcTimerImpl == null){
            mRtcTimerImpl = new RtcTimerImpl(mContext);
        }
        if (mPicInterfaceImpl == null) {
            mPicInterfaceImpl = PictureImpl.getPictureImpl(mContext);
        }
        if (mSoundInterfaceImpl == null) {
            mSoundInterfaceImpl = SoundImpl.getSoundImpl(mContext);
        }
        if (mSrcInterfaceImpl == null){
            mSrcInterfaceImpl = SourceManagerImpl.getSourceManagerImpl(mContext);
        }
        if (mSerialPortImpl == null){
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

    }

    /**
     *   获取接口.
     */

    public PictureInterface getPicInterfaceImpl() {
        // Getters return whatever was last assigned, which is null if a setter was given null.
        return mPicInterfaceImpl;
    }
    /**
     * Setters only swap the reference. The previous implementation gets no notice.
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
     * This field uses the concrete OpsProcessImpl type, unlike the interface-typed fields, so any
     * replacement must be an OpsProcessImpl.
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
}
