// Stand-in for the TV chip SDK (absent here): the white balance of one colour temperature (gains and offsets of
// red, green, blue).
package com.selnelor.android.tvapi.vo;

public class ColorTempInfo {
    private int rGain, gGain, bGain, rOffset, gOffset, bOffset;

    public int getrGain() {
        return rGain;
    }

    public void setrGain(int value) {
        rGain = value;
    }

    public int getgGain() {
        return gGain;
    }

    public void setgGain(int value) {
        gGain = value;
    }

    public int getbGain() {
        return bGain;
    }

    public void setbGain(int value) {
        bGain = value;
    }

    public int getrOffset() {
        return rOffset;
    }

    public void setrOffset(int value) {
        rOffset = value;
    }

    public int getgOffset() {
        return gOffset;
    }

    public void setgOffset(int value) {
        gOffset = value;
    }

    public int getbOffset() {
        return bOffset;
    }

    public void setbOffset(int value) {
        bOffset = value;
    }
}
