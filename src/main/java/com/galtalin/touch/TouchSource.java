/*
 * Wraps the static native touch calls in an instance. Construction opens the device and keeps the
 * result code, while the open, close and status calls go straight to the native methods.
 */
package com.galtalin.touch;

import com.galtalin.main.service.touch.TouchSwitchManager;

public class TouchSource {
    private int CLOSE = 0;
    private int OPEN = 1;
    private int openResult = -1;

    public TouchSource() {
        // The open result is read only here; openTouch and closeTouch do not update it.
        this.openResult = TouchSwitchManager.Touch_open();
    }

    public int getOpenResult() {
        return this.openResult;
    }

    public void openTouch() {
        TouchSwitchManager.TouchSet(this.OPEN);
    }

    public void closeTouch() {
        TouchSwitchManager.TouchSet(this.CLOSE);
    }

    public int getstatus() {
        return TouchSwitchManager.GetTouchStatus();
    }
}
