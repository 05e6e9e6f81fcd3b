/*
 * Declares touch-processing operations on one interface. These include connection checks,
 * calibration mode, panel size and touch status, messages and keys sent to the MCU or over USB,
 * penetration regions tied to display sizes, the current touch point, initialisation by device
 * name and type, and setting or deleting through zones.
 */
package com.talrarex.platform.api.middleware_interface;

public interface TouchProcessInterface {
    boolean isMdTouchConnected();
    void setTouchCalibrationMode(boolean enabled);
    void setPanelSize(int size);
    void updateTouchStatus();
    void setTouchStatus(int touchStatus);
    int getTouchStatus();
    void sendMsgToMCU(String msg);
    int sendMessageByUsb(String usbId, boolean touchEnable);
    void removePenetrationRegion(int id);
    int addPenetrationRegion();
    int setPenetrationRegion(int touchId, int displayid, int displaywidth, int displayheight, int offset);
    void clearPenetrationRegion(int x, int y, int displayid, int displaywidth, int displayheight);
    int sendKeyToMCU(int key, int isUp);
    boolean updateTouchState(int type, int state);
    int getCurrentPointX();
    int getCurrentPointY();
    boolean InitTouchProcess(String touchDevName, int type);
    int getTouchStateByType(int type);

    int setThroughZoom(
            int zoomwidth,
            int zoomHeight,
            int Xdirection,
            int Ydirection,
            int Offset
    );

    public int deleteThroughZoom(   int tpid);
}
