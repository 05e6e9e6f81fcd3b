/*
 * Declares control of touch input shared between Android and an external source. It covers setting
 * and querying touch state by type, adding and removing through zones, library init and release,
 * and sending keyboard commands.
 */
package com.talrarex.platform.api.middleware_interface;

public interface DoubleUsbTouchInterface {
    int setAndroidTouch(int state);

    int setExternalTouch(int state);

    int getTouchStateByType(int type);

    boolean updateTouchState(int type, int state);

    int AddThroughZoom(int zoomwidth,int zoomHeight, int Xdirection, int Ydirection, int Offset);
    void DelThroughZoom(int id);


    int init();
    boolean isTouchLibInited();

    boolean SendKeyBoardCmd(byte cmd, byte len);

    public void release();

    public int setThroughZoom(   int zoomwidth,   int zoomHeight,   int panelWidth,   int panelHeight,   int offset);

    public int deleteThroughZoom(   int tpid);

}
