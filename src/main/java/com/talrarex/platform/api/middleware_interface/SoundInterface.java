/*
 * Reads and sets audio state: mute, volume, bass, treble, balance, sound mode, internal speakers,
 * mixing and output routing. Changes are reported through a registered IAudioListener.
 */
package com.talrarex.platform.api.middleware_interface;

public interface SoundInterface {

    //获取静音状态
    boolean getMuteState();
    //获取音量
    int getVolume();
    //获取低音
    int getBass();
    //获取高音
    int getTreble();
    //获取平衡
    int getBalance();
    //获取音效
    int getSoundMode();
    //设置静音状态
    boolean setMuteState(boolean bMute, boolean fromUser);
    //设置音量
    boolean setVolume(int volume, boolean fromUser);
    //设置低音
    boolean setBass(int au32Bass);
    //设置高音
    boolean setTreble(int au32Treble);
    //设置平衡
    boolean setBalance(int au32Balance);
    //设置音效
    boolean setSoundMode(int SoundSetting);

    /**
     * These pairs use capitalised Is names, and each setter returns a boolean result rather than
     * void.
     */
    public  boolean IsInternalSpeakersEnabled();
    public  boolean enableInternalSpeakers(boolean enable);

    public  boolean IsAudioMixingEnabled();
    public  boolean enableAudioMixing(boolean enable);

    //获取声音输出状态
    int getAudioOutputState();
    //设置声音输出状态
    boolean setAudioOutputState(int value);
    //获取line out口状态
    int getLineOutState();
    //设置line out口状态
    boolean setLineOutState(int value);

    /**
     * The listener receives volume, mute and line-out plug events, while getLineOutState and
     * setLineOutState use ints for the same port.
     */
    void setOnAudioListener(IAudioListener listener);
}
