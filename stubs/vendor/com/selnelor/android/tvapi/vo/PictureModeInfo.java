// Stand-in for the TV chip SDK (absent here): the values of one picture mode.
package com.selnelor.android.tvapi.vo;

public class PictureModeInfo {
    private int brightness, contrast, saturation, hue;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int value) {
        brightness = value;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int value) {
        contrast = value;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int value) {
        saturation = value;
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int value) {
        hue = value;
    }
}
