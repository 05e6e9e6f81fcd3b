/*
 * Opens a fixed serial device at 115200 baud through a native library and exposes input and output
 * streams over the one descriptor it returns. openTpPort must run before the stream getters, which
 * otherwise return null. closeSerialPort hands off to the native close. The library is loaded in a
 * static block, so a missing library fails when the class is first initialized, before any method
 * runs.
 */
package com.selnelor.android.tvapi.function.tpupgrade.serialport;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort {
    private static final String TAG = "SerialPort";

    private static final String SERIAL_PATH = "/dev/ttyAMA1";
    private static final String SERIAL_PATH_OPS = "/dev/ttyAMA2";
    private static final String SERIAL_PATH_TP = "/dev/ttyAMA4";
    private static final int BAUDRATE_115200 = 115200;
    private static final int BAUDRATE_9600 = 9600;

    private FileDescriptor mOpsFd;
    private FileInputStream mOpsInputStream;
    private FileOutputStream mOpsOutputStream;

    public void openTpPort() throws SecurityException, IOException {
        Log.e(TAG, "serial port openTpPort");
        File device = new File(SERIAL_PATH_TP);
        // A missing read or write permission is only logged; the native open below is still
        // attempted.
        if (!device.canRead() || !device.canWrite()) {
            Log.e(TAG, "serial port permission is not 777");
        }

        mOpsFd = openCmd(device.getAbsolutePath(), BAUDRATE_115200, 0);
        // A null descriptor from native code becomes an IOException, so the stream fields are
        // never built over a null descriptor.
        if (mOpsFd == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }

        // Both streams wrap the same descriptor, so reads and writes go to one device.
        mOpsInputStream = new FileInputStream(mOpsFd);
        mOpsOutputStream = new FileOutputStream(mOpsFd);
    }

    public void closeSerialPort() {
        close();
    }

    public FileInputStream getmOpsInputStream() {
        return mOpsInputStream;
    }

    public FileOutputStream getmOpsOutputStream() {
        return mOpsOutputStream;
    }

    private static native FileDescriptor openCmd(String path, int baudrate, int flags);

    private static native FileDescriptor openTp(String path, int baudrate, int flags);

    /**
     * This takes no arguments, so the native side determines what it closes; the Java stream
     * fields keep their values afterwards.
     */
    private static native void close();

    static {
        System.loadLibrary("serial_port_1");
    }
}
