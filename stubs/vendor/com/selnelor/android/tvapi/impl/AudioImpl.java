// Stand-in for the TV chip SDK (absent here): the chip's Audio, kept in the board state model.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Audio;
import com.selnelor.android.tvapi.board.Board;

/**
 * Each call reads or writes audio fields of the shared Board.get() state, and every setter returns
 * 0.
 */
public class AudioImpl extends Audio {
    private static final AudioImpl INSTANCE = new AudioImpl();

    public static AudioImpl getInstance() {
        return INSTANCE;
    }

    public int setEffectParameter(int index, int value) {
        Board.get().effect[index] = value;
        return 0;
    }

    public int getEffectParameter(int index) {
        return Board.get().effect[index];
    }

    public int setSoundMode(int mode) {
        Board.get().soundMode = mode;
        return 0;
    }

    public int getSoundMode() {
        return Board.get().soundMode;
    }

    public int setVolume(int channel, int volume) {
        Board.get().setVolume(channel, volume);
        return 0;
    }

    public int getVolume(int channel) {
        return Board.get().volume[channel];
    }

    public boolean getMute(int channel) {
        return Board.get().muteMask[channel] != 0;
    }

    public int setMute(int channel, boolean mute) {
        Board.get().setMute(channel, mute, 1);
        return 0;
    }
}
