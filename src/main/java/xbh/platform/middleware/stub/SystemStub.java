/*
 * Exposes system-level operations to remote callers, mostly by forwarding each call unchanged to
 * the platform system interface fetched at construction. The conversions it adds are enum
 * translations between the caller's power-status types and the platform's equivalents, done by
 * matching constant names in switch statements. It also copies platform system information field
 * by field into the caller's entity type. SNTP server control goes to the static SntpService
 * rather than the platform interface. No method null-checks the system handle, so it must be
 * available when the stub is built.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteException;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_entity.EntityPlatformSystemInfo;
import com.talrarex.platform.api.middleware_entity.EnumPlatformPowerSupplyStatusItem;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSystemPowerStatusItem;
import com.talrarex.platform.api.middleware_interface.SerialPortServiceInterface;
import com.talrarex.platform.api.middleware_interface.SourceMangerInterface;
import com.talrarex.platform.api.middleware_interface.SystemInterface;

import xbh.platform.middleware.ISystemAidl;
import xbh.platform.middleware.entity.EntitySystemInformation;
import xbh.platform.middleware.enums.EnumPowerSupplyStatusItem;
import xbh.platform.middleware.enums.EnumSystemPowerStatusItem;
import xbh.platform.middleware.service.SntpService;

public class SystemStub extends ISystemAidl.Stub {
    private PlatformInterface platformInterface;
    private SourceMangerInterface mSourceMangerInterface;
    private SystemInterface mSystemInterface;
    private SerialPortServiceInterface mSerialPortSerivceImpl;

    private static final String TAG = "SystemStub";

    /**
     * All platform handles are taken once here, so later changes on the platform interface are not
     * seen by this stub.
     */
    public SystemStub(PlatformInterface platformInterface) {
        this.platformInterface = platformInterface;
        mSourceMangerInterface = this.platformInterface.getmSrcInterfaceImpl();
        mSystemInterface = this.platformInterface.getmSystemImpl();
        mSerialPortSerivceImpl = this.platformInterface.getmSerialPortImpl();
    }

    @Override
    public String executeCommand(String command) throws RemoteException {
        // The command text is passed through as given, and the platform's output string is
        // returned as is.
        return mSystemInterface.executeCommand(command);
    }

    @Override
    public boolean updateSystem(String path) throws RemoteException {
        // The path is handed to the platform as given; success is the platform's boolean result.
        return mSystemInterface.updateSystem(path);
    }

    @Override
    public boolean installAPK(String path) throws RemoteException {
        return mSystemInterface.installAPK(path);
    }

    @Override
    public boolean uninstallApk(String packageName) throws RemoteException {
        return mSystemInterface.uninstallApk(packageName);
    }

    @Override
    public boolean getBurnInModeState() throws RemoteException {
        // The getter and setter pairs for burn-in, RS232, WOL, IR lock and key lock each forward
        // at most one boolean to the platform and return its result.
        return mSystemInterface.getBurnInModeState();
    }

    @Override
    public boolean setBurnInModeState(boolean flag) throws RemoteException {
        return mSystemInterface.setBurnInModeState(flag);
    }

    @Override
    public boolean getRS232Status() throws RemoteException {
        return mSystemInterface.getRS232Status();
    }

    @Override
    public boolean setRS232Status(boolean flag) throws RemoteException {
        return mSystemInterface.setRS232Status(flag);
    }

    @Override
    public boolean getWOLStatus() throws RemoteException {
        return mSystemInterface.getWOLStatus();
    }

    @Override
    public boolean setWOLStatus(boolean flag) throws RemoteException {
        return mSystemInterface.setWOLStatus(flag);
    }

    @Override
    public boolean getIRLockState() throws RemoteException {
        return mSystemInterface.getIRLockState();
    }

    @Override
    public boolean setIRLockState(boolean flag) throws RemoteException {
        return mSystemInterface.setIRLockState(flag);
    }

    @Override
    public boolean getKeyLockState() throws RemoteException {
        return mSystemInterface.getKeyLockState();
    }

    @Override
    public boolean setKeyLockState(boolean flag) throws RemoteException {
        return mSystemInterface.setKeyLockState(flag);
    }

    @Override
    public EntitySystemInformation getSystemInformation() throws RemoteException {
        // Six fields are copied by name into a new EntitySystemInformation, so a field added to
        // the platform info is not returned until it is copied here. A null platform result throws
        // NullPointerException.
        EntityPlatformSystemInfo platformSystemInfo = mSystemInterface.getSystemInformation();
        EntitySystemInformation systemInformation = new EntitySystemInformation();
        systemInformation.serialNumber = platformSystemInfo.serialNumber;
        systemInformation.productVersion = platformSystemInfo.productVersion;
        systemInformation.panelVersion = platformSystemInfo.panelVersion;
        systemInformation.androidVersion = platformSystemInfo.androidVersion;
        systemInformation.mainCodeVersion = platformSystemInfo.mainCodeVersion;
        systemInformation.modeName = platformSystemInfo.modeName;
        return systemInformation;
    }

    @Override
    public void powerOff(int second) throws RemoteException {
        // The seconds value is forwarded unchanged to the platform.
        mSystemInterface.powerOff(second);
    }

    @Override
    public void reboot(int second) throws RemoteException {
        mSystemInterface.reboot(second);
    }

    @Override
    public EnumSystemPowerStatusItem getPowerOnState() throws RemoteException {
        EnumPlatformSystemPowerStatusItem powerStatusItem = mSystemInterface.getPowerOnState();
        EnumSystemPowerStatusItem returnItem;
        // Each platform constant maps to the same-named caller constant. Any other platform value
        // falls back to LAST_STATE, and a null value throws NullPointerException from the switch.
        switch (powerStatusItem) {
            case OFF:
                returnItem = EnumSystemPowerStatusItem.OFF;
                break;
            case ON:
                returnItem = EnumSystemPowerStatusItem.ON;
                break;
            case LAST_STATE:
                returnItem = EnumSystemPowerStatusItem.LAST_STATE;
                break;
            default:
                returnItem = EnumSystemPowerStatusItem.LAST_STATE;
        }
        return returnItem;
    }

    @Override
    public boolean setPowerOnState(EnumSystemPowerStatusItem powerStatusItem) throws RemoteException {
        EnumPlatformSystemPowerStatusItem item;
        // The reverse mapping uses the same names, with LAST_STATE as the fallback for any other
        // caller value.
        switch (powerStatusItem) {
            case OFF:
                item = EnumPlatformSystemPowerStatusItem.OFF;
                break;
            case ON:
                item = EnumPlatformSystemPowerStatusItem.ON;
                break;
            case LAST_STATE:
                item = EnumPlatformSystemPowerStatusItem.LAST_STATE;
                break;
            default:
                item = EnumPlatformSystemPowerStatusItem.LAST_STATE;
        }
        // The platform call's outcome is not read; the method returns true whenever
        // setPowerOnState returns without throwing.
        mSystemInterface.setPowerOnState(item);
        return true;
    }

    @Override
    public void setSntpServerEnable(boolean enable) throws RemoteException {
        // The SNTP server is started or stopped through static SntpService methods, so its state
        // lives in SntpService rather than in this stub, and getSntpServerEnable reads it back
        // from there.
        if (enable) {
            SntpService.startSntpServer();
        } else {
            SntpService.stopSntpServer();
        }
    }

    @Override
    public boolean getSntpServerEnable() throws RemoteException {
        return SntpService.isSntpServerEnable();
    }

    @Override
    public byte[] getScreenCapture() throws RemoteException {
        // Capture bytes come straight from the platform in whatever form it returns them.
        return mSystemInterface.getScreenCapture();
    }

    @Override
    public byte[] getVideoCapture() throws RemoteException {
        return mSystemInterface.getVideoCapture();
    }

    @Override
    public void setUsbStatus(boolean flag) throws RemoteException {
        mSystemInterface.setUsbStatus(flag);
    }

    @Override
    public boolean getUsbStatus() throws RemoteException {
        return mSystemInterface.getUsbStatus();
    }

    @Override
    public boolean getPowerSupplyStatus(EnumPowerSupplyStatusItem powerSupplyStatusItem) throws RemoteException {
        // The value starts as POWER_SUPPLY_UNKOWN, which is kept for any caller value not listed
        // in the switch, so an unlisted item is still queried rather than rejected.
        EnumPlatformPowerSupplyStatusItem powerSupplyStatusItem1 = EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_UNKOWN;
        // Each case uses a same-name mapping; for example, POWER_SUPPLY_12V asks the platform
        // about POWER_SUPPLY_12V.
        switch (powerSupplyStatusItem) {
            case POWER_SUPPLY_24V:
                powerSupplyStatusItem1 = EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_24V;
                break;
            case POWER_SUPPLY_12V:
                powerSupplyStatusItem1 = EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_12V;
                break;
            case POWER_SUPPLY_OPS:
                powerSupplyStatusItem1 = EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_OPS;
                break;
            case POWER_SUPPLY_BACKLIGHT:
                powerSupplyStatusItem1 = EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_BACKLIGHT;
                break;
        }
        return mSystemInterface.getPowerSupplyStatus(powerSupplyStatusItem1);
    }

    @Override
    public boolean writePersistent(String content, int flags, int offset) {
        // Content, flags and offset are passed through in the order received.
        return mSystemInterface.writePersistent(content, flags, offset);
    }

    @Override
    public String readPersistent(int len, int flag) {
        return mSystemInterface.readPersistent(flag, len);
    }

    @Override
    public boolean cleanPersistent() {
        return mSystemInterface.cleanPersistent();
    }

    @Override
    public boolean setHdmiEdid14(int[] edid1, int[] edid2, int[] edid3,
                                 int edid1len, int edid2len, int edid3len,
                                 String sn, String modelName) {
        // The three EDID arrays travel with their own length arguments plus the serial and model
        // name strings. All are passed through without checking that each length matches its
        // array.
        return mSystemInterface.setHdmiEdid14(edid1, edid2, edid3, edid1len, edid2len, edid3len, sn, modelName);
    }

    @Override
    public boolean setHdmiEdid20(int[] edid1, int[] edid2, int[] edid3,
                                 int edid1len, int edid2len, int edid3len,
                                 String sn, String modelName) {
        return mSystemInterface.setHdmiEdid20(edid1, edid2, edid3, edid1len, edid2len, edid3len, sn, modelName);
    }

    @Override
    public boolean setVgaEdid(int[] edid1, int[] edid2, int[] edid3,
                              int edid1len, int edid2len, int edid3len,
                              String sn, String modelName) {
        // VGA uses the same argument layout as the two HDMI variants above.
        return mSystemInterface.setVgaEdid(edid1, edid2, edid3, edid1len, edid2len, edid3len, sn, modelName);
    }
}
