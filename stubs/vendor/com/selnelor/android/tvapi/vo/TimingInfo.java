// Stand-in for the TV chip SDK (absent here): the timing of an input signal, as the timing event carries it.
package com.selnelor.android.tvapi.vo;

public class TimingInfo {
    private int width, height, frame, hdmiFormat, format3d, colorSpace;
    private boolean interlace, mhl;

    public int getiWidth() {
        return width;
    }

    public void setiWidth(int value) {
        width = value;
    }

    public int getiHeight() {
        return height;
    }

    public void setiHeight(int value) {
        height = value;
    }

    public void setiFrame(int value) {
        frame = value;
    }

    public void setbInterlace(boolean value) {
        interlace = value;
    }

    public void setiHDMIFmt(int value) {
        hdmiFormat = value;
    }

    public void setI3dFmt(int value) {
        format3d = value;
    }

    public void setiColorSpace(int value) {
        colorSpace = value;
    }

    public void setbMHL(boolean value) {
        mhl = value;
    }
}
