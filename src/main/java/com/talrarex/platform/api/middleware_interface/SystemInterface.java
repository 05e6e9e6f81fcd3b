/*
 * Groups system-level operations: running time, screen and video capture as bytes, and EDID
 * writing. It also covers APK install and removal, IR and key locks, power-on state, persistent
 * storage, shell commands, power off, reboot and hardware switches.
 */
package com.talrarex.platform.api.middleware_interface;

import com.talrarex.platform.api.middleware_entity.EntityPlatformSystemInfo;
import com.talrarex.platform.api.middleware_entity.EnumPlatformPowerSupplyStatusItem;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSystemPowerStatusItem;

public interface SystemInterface {
    long getDeviceRunningTime();

    void setDeviceRunningTime(long sec);

    byte[] getScreenCapture();

    byte[] getVideoCapture();

    /**
     * The three EDID setters share one signature: header, body and extension blocks as int arrays,
     * then an index, block count, size and a target file name and path.
     */
    boolean setHdmiEdid20(int[] edidHead, int[] edidBody, int[] edidExt, int index, int blockNum, int size, String fileName, String path);

    boolean setHdmiEdid14(int[] edidHead, int[] edidBody, int[] edidExt, int index, int blockNum, int size, String fileName, String path);

    boolean setVgaEdid(int[] edidHead, int[] edidBody, int[] edidExt, int index, int blockNum, int size, String fileName, String path);

    boolean installAPK(String fileName);

    boolean uninstallApk(String fileName);

    boolean setIRLockState(boolean au8State);

    boolean getIRLockState();

    boolean setKeyLockState(boolean au8State);

    boolean getKeyLockState();

    void setSystemDebugMode(boolean au8Data);

    EnumPlatformSystemPowerStatusItem getPowerOnState();

    boolean setPowerOnState(EnumPlatformSystemPowerStatusItem powerStatus);

    boolean updateSystem(String fileName);

    boolean setSntpServerEnable(boolean state);

    boolean getSntpServerEnable();

    /**
     * Persistent storage is addressed by offset and length; readPersistent returns a String and
     * writePersistent takes one.
     */
    String readPersistent(int offset, int length);

    boolean writePersistent(String data, int offset, int length);

    boolean cleanPersistent();

    String executeCommand(String command);

    void processUSBMountChange(String mountPoint);

    void processTimeTick(String SyncBt);

    boolean getBurnInModeState();

    /**
     * powerOff takes a delay and reboot a flag, both as plain ints with no unit or meaning given
     * here.
     */
    void powerOff(int delay);

    void reboot(int flag);

    boolean setRS232Status(boolean enable);

    boolean getRS232Status();

    boolean setWOLStatus(boolean enable);

    boolean getWOLStatus();
    // sn号
    boolean setSerialNumber(String snStr);

    boolean getPowerSupplyStatus(EnumPlatformPowerSupplyStatusItem item);

    void setUsbStatus(boolean au8Data);

    boolean getUsbStatus();

    EntityPlatformSystemInfo getSystemInformation();

    boolean setBurnInModeState(boolean state);
}
