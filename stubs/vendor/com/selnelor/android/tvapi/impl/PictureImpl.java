// Stand-in for the TV chip SDK (absent here): the chip's Picture, kept in the board state model.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Picture;
import com.selnelor.android.tvapi.board.Board;

import java.util.ArrayList;

/**
 * Each picture value is a field of the shared Board.get() state, and every setter stores it and
 * returns 0; getBrightnessHistogram copies Board.histogram into a new list.
 */
public class PictureImpl extends Picture {
    private static final PictureImpl INSTANCE = new PictureImpl();

    public static PictureImpl getInstance() {
        return INSTANCE;
    }

    public int getBrightness() {
        return Board.get().brightness;
    }

    public int setBrightness(int value) {
        Board.get().brightness = value;
        return 0;
    }

    public int getBacklight() {
        return Board.get().backlight;
    }

    public int setBacklight(int value) {
        Board.get().backlight = value;
        return 0;
    }

    public int getContrast() {
        return Board.get().contrast;
    }

    public int setContrast(int value) {
        Board.get().contrast = value;
        return 0;
    }

    public int enableBacklight(boolean enable) {
        Board.get().backlightOn = enable;
        return 0;
    }

    public boolean isBacklightEnable() {
        return Board.get().backlightOn;
    }

    public int setHue(int value) {
        Board.get().hue = value;
        return 0;
    }

    public int getHue() {
        return Board.get().hue;
    }

    public int setSaturation(int value) {
        Board.get().saturation = value;
        return 0;
    }

    public int getSaturation() {
        return Board.get().saturation;
    }

    public int setColorTemp(int value) {
        Board.get().colorTemp = value;
        return 0;
    }

    public int getColorTemp() {
        return Board.get().colorTemp;
    }

    public int setPictureMode(int value) {
        Board.get().pictureMode = value;
        return 0;
    }

    public int getPictureMode() {
        return Board.get().pictureMode;
    }

    public ArrayList<Integer> getBrightnessHistogram() {
        ArrayList<Integer> bins = new ArrayList<>();
        for (int n : Board.get().histogram) {
            bins.add(n);
        }
        return bins;
    }

    public int enableFreeze(boolean enable) {
        Board.get().freeze = enable;
        return 0;
    }
}
