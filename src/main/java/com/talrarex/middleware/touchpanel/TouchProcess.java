package com.talrarex.middleware.touchpanel;

import java.io.FileDescriptor;

/***
 * Native bridge to the touchprocess library.
 */
public class TouchProcess {
    static {
        // Runs at class initialization. A missing library throws UnsatisfiedLinkError there, and
        // none of the native methods below can be used.
        System.loadLibrary("touchprocess");
    }

    /**
     * Created eagerly during class initialization, so getInstance never returns null.
     */
    private static TouchProcess mInstance = new TouchProcess();

    /**
     * @return TouchProcess Instance
     */
    public static TouchProcess getInstance(){
        return mInstance;
    }


    /**
     * connect touch process and set the serial port params
     * @param ishiddenusbport
     * @param baudRate
     */
    public native void InitProcess(String ishiddenusbport, int baudRate);

    /**
     * @return External Touch process serial port FileDescriptor
     */
    public native FileDescriptor getSerialFileDescriptor();

    /**
     * Set the area where the trigger process responds in the osd window
     * @param left
     * @param top
     * @param right
     * @param down
     * @param osdregion
     */
    public native int setOsdRegion(int left, int top, int right, int down, int osdregion);

    /**
     * @param osdregion Set the area where the trigger process responds in the osd window
     */
    public native int removeOsdRegion(int osdregion);

    /**
     * @return response point x in the osd window
     */
    public native int getCurrentPointX();

    /**
     * @return response point y in the osd window
     */
    public native int getCurrentPointY();

    /**
     * send message to the touch device over USB
     * @param mwritebuf
     */
    public native int sendMessageByUsb(byte[] mwritebuf);

    /**
     * @return connection state of the touch device
     */
    public native int isMdTouchConnected();

    /**
     * disable finger touch
     * @param i  1:disable 0:enable
     */
    public native void setTouchStatus(int i);

    /**
     * Set a transparent area in the osd window
     * @param left
     * @param top
     * @param right
     * @param down
     * @param penetrationregion
     */
    public native int setPenetrationRegion(int left, int top, int right, int down, int penetrationregion);

    /**
     * Takes no region argument, so which region is added is decided in native code.
     */
    public native int addPenetrationRegion();

    /**
     * @param penetrationregion Remove the transparent areas in the osd window
     */
    public native void removePenetrationRegion(int penetrationregion);

    /**
     * @return get the status of touch process
     */
    public native int getTouchStatus();


    /**
     * @param enable enable or disable touch calibration mode
     */
    public native void setTouchCalibrationMode(boolean enable);

    /**
     * i is passed to native code unchanged; its meaning is defined there.
     */
    public native int getTouchState(int i);


    /**
     * i and j go to native code unchanged; the returned int comes from there as well.
     */
    public native int setTouchState(int i,int j);

    /**
     * @param i panel size
     */
    public native void setPanelSize(int i);

    /**
     * Send key to MCU when the keypad is triggered
     * @param key Key corresponding to keycode
     * @param state down: 1, up: 0
     */
    public native int sendKeyToMCU(int key, int state);

}
