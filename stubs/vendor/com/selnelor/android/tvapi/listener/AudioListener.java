// Stand-in for the TV chip SDK (absent here): the listener of the board's volume and mute changes
// (CusEx.registerAudioListener).
package com.selnelor.android.tvapi.listener;

public interface AudioListener {
    void onVolumeChange(int volume);

    void onMuteChange(boolean mute);
}
