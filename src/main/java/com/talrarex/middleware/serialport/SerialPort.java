package com.talrarex.middleware.serialport;

import android.os.SystemProperties;
import android.util.Log;

import com.talrarex.middleware.PlatformUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The UART lines of the board, opened as plain file streams: the MCU's room-control line and the touch
 * panel's line. Each path comes from a system property, in the style of persist.product.uartTouchPath, and
 * defaults to the board's /dev/ttyAMA* port (PlatformUtil.TTYAMA*). The line keeps the speed the system set
 * on the device, so a pseudo-terminal can stand in for it.
 */
public class SerialPort {
    private static final String TAG = "SerialPort";

    private FileInputStream mMcuInputStream;
    private FileOutputStream mMcuOutputStream;
    // The touch panel's line is opened once for the process, by the static call.
    private static FileInputStream mTpInputStream;
    private static FileOutputStream mTpOutputStream;

    private static String path(String property, int port) {
        return SystemProperties.get(property, "/dev/ttyAMA" + port);
    }

    /** Opens the MCU's line; a missing device throws, and nothing is created in its place. */
    public void openUartPort() throws IOException {
        String path = path("persist.product.uartMcuPath", PlatformUtil.TTYAMA3_ROOMCONTROL_MCU);
        Log.i(TAG, "openUartPort: " + path);
        mMcuInputStream = new FileInputStream(path);
        mMcuOutputStream = new FileOutputStream(path);
    }

    public static void openHuaXinTouchUartPort() throws IOException {
        String path = path("persist.product.uartTpPath", PlatformUtil.TTYAMA4_TP);
        Log.i(TAG, "openHuaXinTouchUartPort: " + path);
        mTpInputStream = new FileInputStream(path);
        mTpOutputStream = new FileOutputStream(path);
    }

    public InputStream getmMcuInputStream() {
        return mMcuInputStream;
    }

    public OutputStream getmMcuOutputStream() {
        return mMcuOutputStream;
    }

    public InputStream getmTpInputStream() {
        return mTpInputStream;
    }

    public OutputStream getmTpOutputStream() {
        return mTpOutputStream;
    }

    /** Closes the MCU's line; the touch panel's stays open for the thread that drains it. */
    public void closeSerialPort() {
        try {
            if (mMcuInputStream != null) {
                mMcuInputStream.close();
                mMcuOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
