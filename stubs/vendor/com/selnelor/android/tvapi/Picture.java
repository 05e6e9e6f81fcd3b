// Stand-in for the TV chip SDK (absent here): the picture controls of the board. Setters return 0 on success.
package com.selnelor.android.tvapi;

import java.util.ArrayList;

public abstract class Picture {
    public abstract int getBrightness();

    public abstract int setBrightness(int value);

    public abstract int getBacklight();

    public abstract int setBacklight(int value);

    public abstract int getContrast();

    public abstract int setContrast(int value);

    public abstract int enableBacklight(boolean enable);

    public abstract boolean isBacklightEnable();

    public abstract int setHue(int value);

    public abstract int getHue();

    public abstract int setSaturation(int value);

    public abstract int getSaturation();

    public abstract int setColorTemp(int value);

    public abstract int getColorTemp();

    public abstract int setPictureMode(int value);

    public abstract int getPictureMode();

    public abstract ArrayList<Integer> getBrightnessHistogram();

    public abstract int enableFreeze(boolean enable);
}
