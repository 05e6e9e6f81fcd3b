package xbh.platform.middleware;

import xbh.platform.middleware.entity.EntitySystemInformation;
import xbh.platform.middleware.enums.EnumPowerSupplyStatusItem;
import xbh.platform.middleware.enums.EnumSystemPowerStatusItem;

interface ISystemAidl {
    String executeCommand(String command);
    boolean updateSystem(String path);
    boolean installAPK(String path);
    boolean uninstallApk(String packageName);
    boolean getBurnInModeState();
    boolean setBurnInModeState(boolean flag);
    boolean getRS232Status();
    boolean setRS232Status(boolean flag);
    boolean getWOLStatus();
    boolean setWOLStatus(boolean flag);
    boolean getIRLockState();
    boolean setIRLockState(boolean flag);
    boolean getKeyLockState();
    boolean setKeyLockState(boolean flag);
    EntitySystemInformation getSystemInformation();
    void powerOff(int second);
    void reboot(int second);
    EnumSystemPowerStatusItem getPowerOnState();
    boolean setPowerOnState(in EnumSystemPowerStatusItem powerStatusItem);
    void setSntpServerEnable(boolean enable);
    boolean getSntpServerEnable();
    byte[] getScreenCapture();
    byte[] getVideoCapture();
    void setUsbStatus(boolean flag);
    boolean getUsbStatus();
    boolean getPowerSupplyStatus(in EnumPowerSupplyStatusItem powerSupplyStatusItem);
    boolean writePersistent(String content, int flags, int offset);
    String readPersistent(int len, int flag);
    boolean cleanPersistent();
    boolean setHdmiEdid14(in int[] edid1, in int[] edid2, in int[] edid3, int edid1len, int edid2len, int edid3len, String sn, String modelName);
    boolean setHdmiEdid20(in int[] edid1, in int[] edid2, in int[] edid3, int edid1len, int edid2len, int edid3len, String sn, String modelName);
    boolean setVgaEdid(in int[] edid1, in int[] edid2, in int[] edid3, int edid1len, int edid2len, int edid3len, String sn, String modelName);
}
