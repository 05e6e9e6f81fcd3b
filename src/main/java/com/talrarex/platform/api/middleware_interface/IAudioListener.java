/*
 * Callbacks that SoundInterface.setOnAudioListener registers, for volume, mute and line-out plug
 * changes.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IAudioListener {
    void onVolumeChanged(int volume);

    void onMuteStateChanged(boolean mute);

    void onLineOutDetected(boolean plugIn);
}
