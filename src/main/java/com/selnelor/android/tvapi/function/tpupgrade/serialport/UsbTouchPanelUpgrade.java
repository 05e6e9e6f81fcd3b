/*
 * Updates a USB touch panel's firmware and reads its firmware version using USB bulk transfers.
 * beginFirmwareUpdate starts a background loop that finds the panel in the USB device list and
 * reads its version. It then loads the .bin image into 64-byte chunks, sends a command that makes
 * the panel re-enumerate in bootloader mode, reopens it and streams the chunks, and the panel
 * answers each chunk with a status byte. The fields carry state across these steps: the chosen
 * device, the open connection, one reusable UsbRequest with its read buffer, the chunk table and
 * count, and the flags that stop the loop. Outcomes go to an optional UiUpgradeLinstener as
 * numeric state codes.
 */
package com.selnelor.android.tvapi.function.tpupgrade.serialport;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.SystemProperties;
import android.util.Log;

import com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant;
import com.selnelor.android.tvapi.function.tpupgrade.common.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class UsbTouchPanelUpgrade {
    /**
     * Caps the number of passes of the update loop; the check runs before each pass, so at most
     * three passes run before state 8 is reported.
     */
    private static final int MAX_UPGRADE_RETRY_COUNT = 3;

    private String TAG = "UsbTouchPanelUpgrade";

    /**
     * Matches the row count of mImgData.
     */
    private static final int FILE_SIZE = 15000;
    private int touchPanelState;
    private FileInputStream mFileStream = null;
    /**
     * Firmware image split into 64-byte rows, up to 15000 * 64 = 960000 bytes. Row 0 goes out in
     * setCMD_IAP_ENABLE and rows 1..packageNum-1 go out in setCMD_DOWNLOAD.
     */
    private byte[][] mImgData = new byte[15000][64];
    private int packageNum = 0;
    private int currPackageidx = 0;
    private boolean hasTp;
    /**
     * Set by gotoBootloaderMode only when a device with a bootloader vendor/product pair shows up
     * after the reset command.
     */
    private boolean isSuceessGotoBL = false;
    private final int TOUCH_IN_APP = 0; /* 正常运行模式 */
    private final int TOUCH_IN_BOOT = 1; /* BootLoader模式 */

    /**
     * Timeout in milliseconds for every bulkTransfer call.
     */
    private static final int MSG_TIMEOUT = 2000;

    public UsbTouchPanelUpgrade.UiUpgradeLinstener mUiUpgradeLinster;

    private UsbManager manager;
    private Context mContext;

    private HashMap<String, UsbDevice> deviceList;

    private UsbDevice mUsbDevice;
    private UsbInterface mInterface;
    private UsbDeviceConnection mDeviceConnection;
    private UsbEndpoint usbEpIn;
    private UsbEndpoint usbEpOut;
    /**
     * One request object is reused for every read; initReadUsbData must bind it to each newly
     * opened connection before it is queued.
     */
    private UsbRequest mUsbRequest = new UsbRequest();
    private ByteBuffer mByteBuffer;
    private int mInMax;
    private final int MAX_GET_TP_VERSION_COUNT = 6;
    /**
     * Counts getTPVersion attempts, including reruns from the watchdog, against
     * MAX_GET_TP_VERSION_COUNT; the update loop resets it at the start of each pass.
     */
    private int getTpVersionCount = 0;

    /**
     * Written by getTPVersion and read by its watchdog task on another thread; true means a reply
     * arrived, so the watchdog does not cancel or rerun.
     */
    private boolean isUsbResponse;
    /**
     * Keeps the update loop running; cleared on download finish, on a missing file, or when the
     * retry limit is reached.
     */
    private boolean isTpUpgrade = true;
    private boolean isInUpdating = false;
    public String version = "";//当前版本

    /**
     * Static, so every instance shares one retry count.
     */
    public static int upgradeRetryCount = 0;

    public UsbTouchPanelUpgrade(Context context) {
        mContext = context;
        Log.i(TAG, "UsbTouchPanelUpgrade: ...");
    }

    public void setUiUpgradeLinster(UiUpgradeLinstener linster) {
        mUiUpgradeLinster = linster;
    }

    public String getCurrentFirmwareVersion() {
        // While an update holds the device, returns a placeholder instead of opening a second
        // connection.
        if (isInUpdating) {
            Log.e(TAG, "TpUpgrade is inProgress, return!");
            return "updating...";
        }
        // initUsbDevice must run first, because getTPVersion only connects when hasTp is set.
        initUsbDevice();
        String version = getTPVersion();
        disconnectTP();
        return version;
    }

    public void beginFirmwareUpdate(String firmwareUrl) {
        // The path is stored and isTpUpgrade is set before the in-progress check, so a call during
        // an update still changes the path the running loop reads on its next pass.
        Constant.TP_FIRMWARE_PATH = firmwareUrl;
        isTpUpgrade = true;
        if (isInUpdating) {
            Log.e(TAG, "TpUpgrade is inProgress, return!");
            return;
        }
        upgradeRetryCount = 0;
        // Set here and cleared only when the panel reports CMD_FINISH in setCMD_DOWNLOAD.
        SystemProperties.set("sys.xbh.skip.poweron_status", "true");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "==============================================TpUpgradeThread start=============================================");
                while (isTpUpgrade) {
                    // Trace: three failed passes leave the count at 3, so the next check reports
                    // state 8 and ends the thread.
                    if (upgradeRetryCount >= MAX_UPGRADE_RETRY_COUNT) {// 重试3次
                        upgradeRetryCount = 0;
                        isTpUpgrade = false;
                        if (mUiUpgradeLinster != null) {
                            mUiUpgradeLinster.onChangeUi(8, 0);
                        }
                        Log.d(TAG, "[ERROR]startTpUpgrade: retry count is " + MAX_UPGRADE_RETRY_COUNT + ",so stop tp upgrade");
                        Log.d(TAG, "==============================================TpUpgradeThread finished=============================================");
                        return;
                    }
                    getTpVersionCount = 0;
                    try {
                        Log.d(TAG, "[STEP]TpUpgradeThread: start TpUpgradeThread");
                        Log.d(TAG, "[STEP]TpUpgradeThread: start sleep 3s");
                        Thread.sleep(3000);
                        Log.d(TAG, "[STEP]TpUpgradeThread: sleep 3s finished");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A missing file ends the loop at once with state 0. A file that exists but
                    // that checkUpgradeFile rejects leaves isTpUpgrade set, so the loop repeats
                    // until the retry limit.
                    if (checkUpgradeFileExist(Constant.TP_FIRMWARE_PATH)) {
                        isInUpdating = true;
                        Log.d(TAG, "[STEP]TpUpgradeThread: switchTpToAndroidUsb finished");
                        try {
                            Log.d(TAG, "[STEP]TpUpgradeThread: start sleep 3s");
                            Thread.sleep(3000);
                            Log.d(TAG, "[STEP]TpUpgradeThread: sleep 3s finished");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        initUsbDevice();
                        // Reading the version first also stores persist.sys.tp.version, which
                        // checkUpgradeFile compares against the firmware path.
                        getTPVersion();
                        upgradeTouchPanel();
                        // After flashing, the panel is polled up to 10 times at 2-second
                        // intervals, about 20 seconds, for it to come back in app mode.
                        int waitTp = 10;
                        boolean isFoundAppOfHuaXinTouch = detectAppOfHuaXinTouch();
                        while (isFoundAppOfHuaXinTouch == false && waitTp > 0) {
                            Log.i(TAG, "find app of hauxin touch : count = " + waitTp);
                            waitTp--;
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isFoundAppOfHuaXinTouch = detectAppOfHuaXinTouch();
                        }
                        Log.i(TAG, "isFoundAppOfHuaXinTouch = " + isFoundAppOfHuaXinTouch);
                        if (isFoundAppOfHuaXinTouch) {
                            // Reads the version again so the stored property matches the new
                            // firmware.
                            getTPVersion();
                        }
                        disconnectTP();
                        isInUpdating = false;
                        Log.d(TAG, "[STEP]TpUpgradeThread: TpUpgradeThread has finished");
                    } else {
                        Log.d(TAG, "[STEP]TpUpgradeThread: tp upgrade file isn't Exist");
                        if (mUiUpgradeLinster != null) {
                            mUiUpgradeLinster.onChangeUi(0, 0);
                        }
                        isTpUpgrade = false;
                    }
                    // Counts every pass, including successful ones; a successful download has
                    // already cleared isTpUpgrade, so the loop ends without the retry path.
                    upgradeRetryCount += 1;
                }
                Log.d(TAG, "===============================TpUpgradeThread finished=============================================");
            }
        }).start();
    }

    /**
     * 判断文件是否合法（升级文件存在,升级文件版本）
     *
     * @return true:表示合法的升级文件
     */
    private boolean checkUpgradeFile(String filepath) {
        Log.d(TAG, "~~~~~~checkUpgradeFile, path = " + filepath);
        // Uses the version that getTPVersion stored, or "NULL" if none was stored.
        version = SystemProperties.get("persist.sys.tp.version", "NULL");//当前版本
        if (mUiUpgradeLinster != null) {
            mUiUpgradeLinster.onChangeUi(6, 0);
        }

        if (!checkUpgradeFileExist(filepath)) {
            Log.e(TAG, "checkUpgradeFile: file is invalid.");
            return false;
        }
        // Same-version check by file name. Example: stored "0x012A_0007" and path
        // ".../tp_0x012A_0007.bin" gives false, so nothing is flashed.
        if (filepath.contains(version)) {
            Log.e(TAG, "~~~~~~same version: " + version);
            return false;
        }

        try {
            mFileStream = new FileInputStream(filepath);
            packageNum = 0;
            // Fills one 64-byte row per read call. Example: a 200-byte file gives reads of 64, 64,
            // 64 and 8 bytes, then -1, so packageNum is 4.
            while (true) {
                if (mFileStream.read(mImgData[packageNum]) == -1) {
                    break;
                }
                packageNum++;
            }

        } catch (IOException e) {
            Log.e(TAG, "checkUpgradeFile: IOException ~~~~~~~");
            e.printStackTrace();
            currPackageidx = -1;
        } finally {
            try {
                if (mFileStream != null)
                    mFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "~~~~~~checkUpgradeFile ok,   packageNum = " + packageNum);
        return true;
    }

    private void initUsbDevice() {
        Log.d(TAG, "[STEP]initUsbDevice: start initUsbDevice");
        hasTp = false;
        isSuceessGotoBL = false;
        manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next();
            int vendorid = mUsbDevice.getVendorId();
            int productId = mUsbDevice.getProductId();
            Log.i(TAG, "initUsbDevice: vid = " + vendorid + ", pid = " + productId);
            // Stops at the first device with either vendor id, whether or not its product id
            // matches; mUsbDevice is left pointing at that device for getUsbPort.
            if (vendorid == 8183 || vendorid == 2956) {
                Log.d(TAG, "find huaxin touch device");
                // These two exact pairs mean bootloader mode; any product id from 1 to 32767 for
                // those vendors means app mode.
                if ((vendorid == 8183 && productId == 61694) || (vendorid == 2956 && productId == 65280)) { //BL mode
                    touchPanelState = TOUCH_IN_BOOT;
                    hasTp = true;
                } else if (productId >= 1
                        && productId <= 32767) { //app mode
                    touchPanelState = TOUCH_IN_APP;
                    hasTp = true;
                }
                break;
            }
        }

        // State 7 tells the listener no panel was found; getTPVersion and upgradeTouchPanel then
        // skip all USB work.
        if (!hasTp) {
            if (mUiUpgradeLinster != null) {
                mUiUpgradeLinster.onChangeUi(7, 0);
            }
            Log.d(TAG, "initUsbDevice: not found tp!!!!!!!");
        } else {
            Log.d(TAG, "[STEP]initUsbDevice: has found tp device");
        }
    }

    private boolean detectAppOfHuaXinTouch() {
        Log.d(TAG, "detectAppOfHuaXinTouch");
        manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        deviceList = manager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        // Unlike initUsbDevice, keeps scanning past devices with a matching vendor, and succeeds
        // only on an app-mode product id.
        while (deviceIterator.hasNext()) {
            mUsbDevice = deviceIterator.next();
            int vendorid = mUsbDevice.getVendorId();
            int productId = mUsbDevice.getProductId();
            Log.i(TAG, "detectAppOfHuaXinTouch: vid = " + vendorid + ", pid = " + productId);
            if (vendorid == 8183 || vendorid == 2956) {
                if (productId >= 1
                        && productId <= 32767) { //app mode
                    Log.i(TAG, "detectAppOfHuaXinTouch: HuaXin touch In App Mode");
                    return true;
                }
            }
        }
        Log.i(TAG, "detectAppOfHuaXinTouch: failed!!!");
        return false;
    }

    private void setCMD_DOWNLOAD() {
        Log.d(TAG, "setCMD_DOWNLOAD !!!!!!!!!!!!!!!!! packageNum = " + packageNum);
        // Starts at row 1 because row 0 was already sent as the enable packet. Each row is sent,
        // then one reply is read before the next row.
        for (currPackageidx = 1; currPackageidx < packageNum; currPackageidx++) {
            mDeviceConnection.bulkTransfer(usbEpOut, mImgData[currPackageidx], 64, MSG_TIMEOUT);
            mUsbRequest.queue(mByteBuffer, mInMax);
            if (mDeviceConnection.requestWait() == mUsbRequest) {
                byte[] b = mByteBuffer.array();
                // b[1] is a signed byte compared directly with the constant, while
                // setCMD_IAP_ENABLE compares the unsigned int form.
                if (b[1] == Constant.CMD_GET_NEXT_PACKET) {
                    if (mUiUpgradeLinster != null) {
                        // Reports bytes still to send. Example: packageNum 4 and currPackageidx 1
                        // gives 3 * 64 = 192.
                        mUiUpgradeLinster.onChangeUi(3, (packageNum - currPackageidx) * 64);
                    }
                } else if (b[1] == Constant.CMD_FINISH) {
                    if (mUiUpgradeLinster != null) {
                        mUiUpgradeLinster.onChangeUi(4, 100);
                    }
                    SystemProperties.set("sys.xbh.skip.poweron_status", "false");
                    Log.d(TAG, "download finish !!!!!!!!!!!!!!!!!");
                    isTpUpgrade = false;
                    // Clearing isTpUpgrade and breaking ends both this loop and the update
                    // thread's loop.
                    break;
                } else {
                    // Other status codes are only logged; the loop goes on to the next row.
                    Log.e(TAG, "[FAILED]setCMD_DOWNLOAD: tp upgrade error code = " + b[1]);
                }
            }
        }
    }

    private void disconnectTP() {
        if (mDeviceConnection != null) {
            // Nulled after closing so a second call does nothing.
            mDeviceConnection.close();
            mDeviceConnection = null;
        }
        Log.d(TAG, "[STEP]disconnectTP: disconnectTP");
    }

    private void initReadUsbData() {
        // The read buffer is sized to the IN endpoint's max packet, and each read fills at most
        // that many bytes.
        mInMax = usbEpIn.getMaxPacketSize();
        mByteBuffer = ByteBuffer.allocate(mInMax);
        mUsbRequest.initialize(mDeviceConnection, usbEpIn);
    }

    private byte[] ConvertIntsToBytes(int[] ints) {
        byte[] b = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            // The cast keeps the low 8 bits, so 0xfc becomes -4 as a byte and goes out on the wire
            // as 0xfc.
            b[i] = (byte) ints[i];
        }
        return b;
    }

    private int[] ConvertBytesToInts(byte[] b) {
        int[] ints = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            ints[i] = ConvertByteToInt(b[i]);
        }
        return ints;
    }

    /**
     * 获取二进制转化为十六进制
     */
    private String getHexString(int num) {
        // Pads to two digits and uppercases. Example: 10 gives "a", then "0a", then "0A"; 255
        // gives "FF".
        String hexString = Integer.toHexString(num);
        if (hexString.length() < 2) {
            hexString = "0" + hexString;
        }
        return hexString.toUpperCase(Locale.ENGLISH);

    }

    /**
     * 因为Java返回的是有符号数，所以这里需要将它转化为当两个字节共同表示两位数时，本来就是一正一负，所以对后面的数据进行强制类型转换为一个无符号数
     */
    private int ConvertByteToInt(byte num) {
        int value = 0;
        // Maps a signed byte to 0..255. Example: -1 gives -1 + 256 = 255, and 127 stays 127.
        if (Byte.MAX_VALUE >= num && num >= 0) {
            value = num;
        } else if (Byte.MIN_VALUE <= num && num < 0) {
            value = num + 256;
        }
        return value;
    }

    /**
     * 获取打开设备端口
     */
    private boolean getUsbPort() {
        Log.d(TAG, "[STEP]getUsbPort: start getUsbPort");
        // Only interface 0 is used.
        if (mUsbDevice.getInterfaceCount() > 0) {
            mInterface = mUsbDevice.getInterface(0);
        }

        // A device without interface, permission or claimed interface gives false, so getTPVersion
        // does not go on to a null connection.
        if (mInterface == null) {
            Log.d(TAG, "[FAILED]getUsbPort: 没有找到设备接口！");
            return false;
        }
        if (mInterface.getEndpointCount() < 2) {
            Log.d(TAG, "~~~~~~mInterface.getEndpointCount() = " + mInterface.getEndpointCount());
            Log.d(TAG, "[STEP]getUsbPort: mInterface.getEndpointCount() < 2, so return false");
            return false;
        }
        // Endpoints are chosen by index, not by direction: index 1 is used for writes and index 0
        // for reads.
        if (mInterface.getEndpoint(1) != null) {
            Log.d(TAG, "~~~~~~usbEpOut");
            usbEpOut = mInterface.getEndpoint(1);
        }
        if (mInterface.getEndpoint(0) != null) {
            Log.d(TAG, "~~~~~~usbEpIn");
            usbEpIn = mInterface.getEndpoint(0);
        }
        if (mInterface != null) {
            if (manager.hasPermission(mUsbDevice)) {
                mDeviceConnection = manager.openDevice(mUsbDevice);
                if (mDeviceConnection == null) {
                    Log.d(TAG, "[FAILED]getUsbPort: mDeviceConnection == null");
                    return false;
                } else {
                    // Forces the claim, detaching any kernel driver bound to the interface; on
                    // failure the connection is closed before returning false.
                    boolean flag = mDeviceConnection.claimInterface(mInterface, true);
                    if (flag) {
                        Log.d(TAG, "找到设备接口");
                        Log.d(TAG, "[STEP]getUsbPort: 找到设备接口");
                        initReadUsbData();
                    } else {
                        mDeviceConnection.close();
                        Log.d(TAG, "[FAILED]getUsbPort: mDeviceConnection.close()");
                        return false;
                    }
                }
            } else {
                Log.d(TAG, "没有权限");
                Log.d(TAG, "[FAILED]getUsbPort: 没有权限");
                return false;
            }
        } else {
            Log.d(TAG, "没有找到设备接口！");
            Log.d(TAG, "[FAILED]getUsbPort: 没有找到设备接口！");
        }
        Log.d(TAG, "[STEP]getUsbPort: return true");
        return true;
    }

    // synchronized: the watchdog's rerun waits until the call in progress has returned; the watchdog's
    // cancel() runs outside the lock, so it still ends that call's requestWait().
    public synchronized String getTPVersion() {
        Log.d(TAG, "[STEP]getTPVersion: start get tp version");
        // After six attempts the counter resets and an empty string is returned, which ends the
        // chain of watchdog reruns.
        if (getTpVersionCount >= MAX_GET_TP_VERSION_COUNT) {
            getTpVersionCount = 0;
            return "";
        }
        if (hasTp && getUsbPort()) { //获取端口
            // A three-byte version request, built as ints and cast to bytes.
            int[] VERSION_DATA = new int[3];
            VERSION_DATA[0] = 0xfc;
            VERSION_DATA[1] = 0xa3;
            VERSION_DATA[2] = 0x00;
            byte[] b = ConvertIntsToBytes(VERSION_DATA);
            int ret = mDeviceConnection.bulkTransfer(usbEpOut, b, b.length, MSG_TIMEOUT);
            // Any nonzero bulkTransfer result is treated as sent before a read is queued.
            if (ret != 0) {
                mUsbRequest.queue(mByteBuffer, mInMax);
                Log.d(TAG, "[STEP]getTPVersion: mUsbRequest.queue(mByteBuffer, mInMax)");
                isUsbResponse = false;
                // Watchdog: if no reply arrives within 2 seconds, it cancels the queued request,
                // which releases the blocked requestWait below, and it calls getTPVersion again.
                // That call opens a new connection and counts as another attempt.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            if (!isUsbResponse) {
                                if (mUsbRequest != null) {
                                    mUsbRequest.cancel();
                                }
                                getTPVersion();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The count goes up before waiting, so six requests in total are attempted before
                // the cap.
                getTpVersionCount++;
                Log.d(TAG, "[STEP]getTPVersion: retry time --- " + getTpVersionCount);
                // requestWait blocks until this request completes or is cancelled by the watchdog.
                if (mDeviceConnection.requestWait() == mUsbRequest) {
                    byte[] ByteData = mByteBuffer.array();
                    int[] data = ConvertBytesToInts(ByteData);

                    // Version from bytes 23, 22, 6 and 5 of the reply, two hex digits each.
                    // Example: 0x01, 0x2A, 0x00, 0x07 gives "0x012A_0007".
                    version = "0x" + getHexString(data[23]) + getHexString(data[22]) + "_"
                            + getHexString(data[6]) + getHexString(data[5]);
                    Log.d(TAG, "VERSION_DATA= " + version);
                    Log.d(TAG, "[STEP]getTPVersion: tp version is " + version);
                    isUsbResponse = true;
                    // Persists the version so checkUpgradeFile can refuse a file whose path
                    // contains it.
                    SystemProperties.set("persist.sys.tp.version", version);
                    if (mUiUpgradeLinster != null) {
                        mUiUpgradeLinster.onChangeUi(6, 0);
                    }
                    return version;
                } else {
                    Log.i(TAG, "error!!! getTPVersion: mDeviceConnection.requestWait() = " + mDeviceConnection.requestWait());
                }
            } else {
                Log.i(TAG, "error!!! getTPVersion: bulkTransfer, ret = " + ret);
            }
        }
        Log.d(TAG, "[STEP]getTPVersion: get tp version failed, return tp version null");
        return "";
    }

    private void upgradeTouchPanel() {
        Log.d(TAG, "[STEP]upgradeTouchPanel: start upgradeTouchPanel");
        if (hasTp) {
            // Runs only after initUsbDevice and getTPVersion have set hasTp and opened a
            // connection, since gotoBootloaderMode writes on the current connection.
            if (checkUpgradeFile(Constant.TP_FIRMWARE_PATH)) {
                if (gotoBootloaderMode()) {
                    setCMD_IAP_ENABLE();
                } else {
                    Log.e(TAG, "upgradeTouchPanel: reset tp to boot failed");
                }
            }
        } else {
            Log.d(TAG, "[STEP]upgradeTouchPanel: has no tp, start upgradeTouchPanel failed");
        }
    }

    private void setCMD_IAP_ENABLE() {
        Log.d(TAG, "[STEP]setCMD_IAP_ENABLE: start setCMD_IAP_ENABLE");
        if (mUiUpgradeLinster != null) {
            // State 2 carries the total size in bytes. Example: packageNum 4 gives 256.
            mUiUpgradeLinster.onChangeUi(2, packageNum * 64);
        }

        // The first image row serves as the enable command, and the panel must answer with
        // CMD_GET_NEXT_PACKET before the download starts.
        mDeviceConnection.bulkTransfer(usbEpOut, mImgData[0], 64, MSG_TIMEOUT);
        mUsbRequest.queue(mByteBuffer, mInMax);
        if (mDeviceConnection.requestWait() == mUsbRequest) {
            byte[] ByteData = mByteBuffer.array();
            int[] data = ConvertBytesToInts(ByteData);

            if (data[1] == Constant.CMD_GET_NEXT_PACKET) {
                Log.d(TAG, "[STEP]setCMD_IAP_ENABLE: IAP_DATA[1] == CMD_GET_NEXT_PACKET");
                setCMD_DOWNLOAD();
            } else {
                Log.d(TAG, "[ERROR]setCMD_IAP_ENABLE: IAP_DATA[1] == " + data[1]);
            }
        } else {
            Log.d(TAG, "[ERROR]setCMD_IAP_ENABLE: ");
        }

    }

    private boolean gotoBootloaderMode() {
        Log.d(TAG, "~~~~~~packageNum = " + packageNum);
        Log.d(TAG, "[STEP]gotoBootloaderMode: start gotoBootloaderMode");

        // A six-byte reset command sent on the current app-mode connection.
        int[] resetData = new int[6];
        resetData[0] = 0xfc;
        resetData[1] = 0xaa;
        resetData[2] = 0x04;
        resetData[3] = 0x00;
        resetData[4] = 0x00;
        resetData[5] = 0xc0;
        byte[] b = ConvertIntsToBytes(resetData);
        int ret = mDeviceConnection.bulkTransfer(usbEpOut, b, b.length, MSG_TIMEOUT);

        if (ret != 0) {
            try {
                Log.d(TAG, "[STEP]gotoBootloaderMode: start sleep 3s");
                // Gives the panel 3 seconds to re-enumerate before the device list is read again.
                Thread.sleep(3000);
                Log.d(TAG, "[STEP]gotoBootloaderMode: sleep 3s finished");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            // On a match, mUsbDevice is left on the bootloader device, which getUsbPort then
            // opens.
            while (deviceIterator.hasNext()) {
                mUsbDevice = deviceIterator.next();
                int vendorid = mUsbDevice.getVendorId();
                int productId = mUsbDevice.getProductId();
                Log.i(TAG, "gotoBootloaderMode: vid = " + vendorid + ", pid = " + productId);
                // Vendor 2956's bootloader is 2956/65280, as initUsbDevice knows it.
                if ((vendorid == 8183 && productId == 61694) || (vendorid == 2956 && productId == 65280)) {
                    if (mUiUpgradeLinster != null) {
                        mUiUpgradeLinster.onChangeUi(1, 0);
                    }
                    Log.d(TAG, "~~~~~~~~~~~~~~~~~~~~~get bootloader mode~~~~~~~~~~~~~~~~~~~~~~~");
                    isSuceessGotoBL = true;
                    Log.d(TAG, "[STEP]gotoBootloaderMode: PID UID has found");
                    break;
                }
            }

            if (!isSuceessGotoBL) {
                Log.d(TAG, "[STEP]gotoBootloaderMode: PID UID has not found");
                return false;
            }
            // Opens, claims and rebinds the request to the new device, so the download uses the
            // bootloader connection.
            return getUsbPort();
        } else {
            return false;
        }
    }

    private boolean checkUpgradeFileExist(String filepath) {
        Log.d(TAG, "[STEP]checkUpgradeFileExist: start checkUpgradeFileExist " + filepath);
        File file = new File(filepath);
        // Requires ".bin" anywhere in the path, not only as the suffix. Example: "fw.bin.bak"
        // passes if the file exists.
        if (!file.exists() || !filepath.contains(".bin")) {
            Log.d(TAG, "not found !!!!!!");
            Log.d(TAG, "[FAILED]checkUpgradeFileExist: not found !!!!!!");
            return false;
        }
        return true;
    }

    /**
     * Codes sent in the shown code: 0 no file, 1 bootloader found, 2 start with total bytes, 3
     * remaining bytes, 4 finished with 100, 6 version or file check, 7 no panel, 8 retries
     * exhausted.
     */
    public interface UiUpgradeLinstener {
        void onChangeUi(int state, int process);
    }
}
