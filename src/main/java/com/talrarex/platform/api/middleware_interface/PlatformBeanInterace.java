/*
 * Gives one access point to the platform's service implementations, with one getter per area:
 * apps, settings, network, storage, timers, serial port, sources, upgrade, sound, USB, picture,
 * power, factory settings, IIC and screen capture. LesControlBacklight takes its picture and IIC
 * implementations from this bean, and AutoLightProcessThread passes the bean on to it.
 */
package com.talrarex.platform.api.middleware_interface;

public interface PlatformBeanInterace {
    AppSetsInterface getAppSetsImpl();

    SystemSettingInterface getSystemSettingImpl();

    EthernetSettingInterface getEthernetImpl();

    SystemInfoInterface getSystemInfoImpl();

    StorageManagerInterface getStorageMangerImpl();

    ClearPackageDataInterface getClearPackageImpl();

    RestoreSettingsInterface getRestoreSettingsImpl();

    RTCTimerInterface getRtcTimerImpl();

    SerialPortServiceInterface getSerialPortImpl();

    SourceMangerInterface getSourceInterfaceImpl();

    SystemUpgradeInterface getSystemUpgradeImpl();

    WifiManagerInterface getWifiManagerInterface();

    SoundInterface getSoundInterfaceImpl();

    UsbInterface getUsbLockImpl();

    PictureInterface getPicInterfaceImpl();


    CustomFunctionInterface getCustomFunctionImpl();

    PowerManagerInterface getPowerManagerImpl();

    FactorySettingInterface getFactorySettingImpl();
    CusExIICInterface getCusExIICImpl();
    ScreenCaptureInterface getScreenCapture();
}
