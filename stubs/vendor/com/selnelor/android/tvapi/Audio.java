// Stand-in for the TV chip SDK (absent here): the sound controls of the board, by output channel (0 speakers, 1
// line out).
package com.selnelor.android.tvapi;

public abstract class Audio {
    public abstract int setEffectParameter(int index, int value);

    public abstract int getEffectParameter(int index);

    public abstract int setSoundMode(int mode);

    public abstract int getSoundMode();

    public abstract int setVolume(int channel, int volume);

    public abstract int getVolume(int channel);

    public abstract boolean getMute(int channel);

    public abstract int setMute(int channel, boolean mute);
}
