/*
 * Adapts the platform SoundInterface to the middleware TV audio API, reached through the
 * HitvManager singleton and its Audio and CusEx objects, while volume and mute are also mirrored
 * onto Android's music stream. getSoundImpl creates one instance per process. Its constructor
 * rewrites the vendor media output device with its current value and registers mITVListener for
 * two middleware events, which are forwarded to the single IAudioListener set through
 * setOnAudioListener. Bass and treble go through the static EQ helpers, which address effect
 * parameters by band index. Balance and sound mode are translated between interface and middleware
 * values in both directions.
 */
package com.talrarex.middleware.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;

import com.selnelor.android.tvapi.Audio;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.listener.ITVListener;
import com.talrarex.platform.api.middleware_interface.IAudioListener;
import com.talrarex.platform.api.middleware_interface.SoundInterface;

import xbh.com.standard.common.LogUtils;

public class SoundImpl implements SoundInterface {
    private static final String TAG = "platform-audio";
    private static SoundImpl mSoundImpl = null;

    private Context mContext;
    private AudioManager mAudioManager;

    private IAudioListener mIAudioListener = null;

    private static final int RESULT_SUCCESS = 0;

    private static final int BALANCE_OFFSET = 50;

    /**
     * Only the ordinal of these constants is used, passed as the middleware channel index, so
     * SPEAKER is channel 0; reordering the constants changes which channel the volume calls
     * address.
     */
    private enum HI_MW_AUDIO_CHANNEL_E {
        HI_MW_AUDIO_CHANNEL_SPEAKER,
        HI_MW_AUDIO_CHANNEL_HEADPHONE,
        HI_MW_AUDIO_CHANNEL_BLUETOOTH,
        HI_MW_AUDIO_CHANNEL_ARC,
        HI_MW_AUDIO_CHANNEL_SPDIF,
        HI_MW_AUDIO_CHANNEL_AVOUT,
        HI_MW_AUDIO_CHANNEL_24G,
        HI_MW_AUDIO_CHANNEL_I2S0,
        HI_MW_AUDIO_CHANNEL_HDMITX,
        HI_MW_AUDIO_CHANNEL_BUTT;
    }

    /**
     * Creates the instance on the first call and keeps that call's context; contexts passed in
     * later calls are ignored.
     */
    public static SoundImpl getSoundImpl(Context context) {
        if (mSoundImpl == null) {
            mSoundImpl = new SoundImpl(context);
        }
        return mSoundImpl;
    }

    private SoundImpl(Context context) {
        mContext = context;
        // Reads the current vendor media output device and writes the same value back, before any
        // listener is registered.
        setMediaOutDevice(getMediaOutDevice(mContext),mContext);
        registerTVListener();
    }

    private void unregisterTVListener() {
        // 393217: HI_TV_EVT_VOLUME_CHANGE, 393218: HI_TV_EVT_MUTE_CHANGE
        getHitvManager().unregisterListener(393217,
                mITVListener);
        getHitvManager().unregisterListener(393218,
                mITVListener);
    }

    ITVListener mITVListener = new ITVListener() {

        // Each event carries a single int read from the parcel; events that arrive before
        // setOnAudioListener has been called are only logged.
        @Override
        public void notifyMessage(int message, int wParam, int lParam,
                                  Parcel obj) {
            switch (message) {

                // HI_TV_EVT_VOLUME_CHANGE
                case 393217:
                    int volume = obj.readInt();
                    LogUtils.d(TAG,
                            "HI_TV_EVT_VOLUME_CHANGE volume:" + volume);
                    if (mIAudioListener != null) {
                        mIAudioListener.onVolumeChanged(volume);
                    }
                    break;

                // HI_TV_EVT_MUTE_CHANGE
                case 393218:
                    int muteState = obj.readInt();
                    LogUtils.d(TAG,
                            "HI_TV_EVT_MUTE_CHANGE state:" + muteState);
                    if (mIAudioListener != null) {
                        // The middleware reports mute as an int, and only the value 1 counts as
                        // muted.
                        mIAudioListener.onMuteStateChanged(muteState == 1);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    private void registerTVListener() {
        LogUtils.d(TAG,"register audio listener");
        getHitvManager().registerListener(
                393217, mITVListener);
        getHitvManager().registerListener(
                393218, mITVListener);
    }

    private static HitvManager getHitvManager() {
        return HitvManager.getInstance();
    }
    /**
     * Returns the middleware Audio object, not the Android AudioManager held in mAudioManager; the
     * two are used side by side below.
     */
    private static Audio getAudioManager() {
        HitvManager mHitvMgr = HitvManager.getInstance();
        return mHitvMgr.getAudio();
    }

    /**
     * Bass is EQ band 0 (effect parameter 3); a middleware result of 0 counts as success.
     */
    @Override
    public boolean setBass(int value) {
        return setEqMode(0, value) == RESULT_SUCCESS;
    }

    @Override
    public int getBass() {
        return getEQ(0);
    }

    @Override
    public boolean setTreble(int value) {
        return setEqMode(4, value) == RESULT_SUCCESS;
    }

    @Override
    public int getTreble() {
        return getEQ(4);
    }

    @Override
    public boolean setBalance(int value) {
        // The interface value is shifted down by BALANCE_OFFSET before it reaches effect parameter
        // 2, and getBalance adds it back; for example 50 is sent as 0, 30 as -20 and 80 as 30.
        return getAudioManager().setEffectParameter(2, value-BALANCE_OFFSET) == RESULT_SUCCESS;
    }

    @Override
    public int getBalance() {
        int value = getAudioManager().getEffectParameter(2) + BALANCE_OFFSET;
        LogUtils.d(TAG,"getBalance value=" + value);
        return value;
    }

    @Override
    public boolean setSoundMode(int mode) {
        int tmp = 0;

        // Interface modes 0, 1, 2 and 4 become middleware modes 1, 2, 3 and 5; every other value,
        // including 3, becomes middleware mode 0, which getSoundMode turns back into 3.
        switch(mode){
            case 0:
                tmp = 1;
                break;
            case 1:
                tmp = 2;
                break;
            case 2:
                tmp = 3;
                break;
            case 4:
                tmp = 5;
                break;
            default:
                tmp = 0;
                break;
        }

        return getAudioManager().setSoundMode(tmp) == RESULT_SUCCESS;
    }

    @Override
    public int getSoundMode() {
        int mode = getAudioManager().getSoundMode();
        int tmp = 3;
        // Inverse of the table in setSoundMode; any middleware mode other than 1, 2, 3 or 5 reads
        // back as interface mode 3.
        switch(mode){
            case 1:
                tmp = 0;
                break;
            case 2:
                tmp = 1;
                break;

            case 3:
                tmp = 2;
                break;
            case 5:
                tmp = 4;
                break;
            default:
                tmp = 3;
                break;
        }
        return tmp;
    }

    @Override
    public boolean setVolume(int volume, boolean isShowUI) {
        // The Android audio service is looked up on first use and cached for later setVolume and
        // setMuteState calls.
        if(mAudioManager == null) {
            mAudioManager = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
        }

        //save sound device volume
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, isShowUI ? AudioManager.FLAG_SHOW_UI : 0);

        // The Android stream volume has already been written at this point; the returned flag
        // reflects only the write to the middleware speaker channel.
        return   getAudioManager().setVolume(HI_MW_AUDIO_CHANNEL_E.HI_MW_AUDIO_CHANNEL_SPEAKER.ordinal(),volume)  == RESULT_SUCCESS;
    }

    @Override
    public int getVolume() {

        return getAudioManager().getVolume(HI_MW_AUDIO_CHANNEL_E.HI_MW_AUDIO_CHANNEL_SPEAKER.ordinal());
    }


    @Override
    public boolean setMuteState(boolean muteState, boolean isShowUI)
    {

        if(mAudioManager == null) {
            mAudioManager = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
        }

        // Android's music stream is muted or unmuted first, optionally with the system volume UI;
        // only the CusEx mute result decides the return value.
        if(muteState){
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, isShowUI ? AudioManager.FLAG_SHOW_UI : 0);
        }else{
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, isShowUI ? AudioManager.FLAG_SHOW_UI : 0);
        }


        return getHitvManager().getCusEx().setMute(muteState);
    }

    @Override
    public boolean getMuteState() {

        return  getHitvManager().getCusEx().getMute();
    }


    @Override
    public int getAudioOutputState(){

        AudioManager am = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
        int audio_output = (int) CusExImpl.callVendor(am, "getMediaOutDevice", 2);

        // The state is 0 only when the vendor media output device is 2 and either the internal
        // speakers are enabled or getMute(0) reports false; every other combination gives 1.
        int state = 0;

        // 2: speaker output device
        if((audio_output == 2)
            && (getHitvManager().getCusEx().IsInternalSpeakersEnabled()
                || (!(getAudioManager().getMute(0)))))
        {
            state = 0;
        }else{
            state = 1;
        }

        return state;

    }

    @Override
    public boolean setAudioOutputState(int state){

        return false;
    }

    @Override
    public int getLineOutState(){

        return 0;
    }
    @Override
    public boolean setLineOutState(int state){

        return false;
    }

    @Override
    public void setOnAudioListener(IAudioListener iAudioListener) {
        // Only one listener is held: a new call replaces the previous one, and null stops the
        // forwarding of volume and mute events.
        mIAudioListener = iAudioListener;

    }


    // EQ band index 0..4 maps to effect parameter 3..7
    public static int setEQ(int type, int gain) {
        return getAudioManager().setEffectParameter(3 + type, gain);
    }


    public static int getEQ(int type) {
        return getAudioManager().getEffectParameter(3 + type);
    }

    /**
     * Every band's current gain is read and written back before the requested band gets its new
     * gain, so all five bands are sent to the effect again; only the last write's result is
     * returned.
     */
    public static int setEqMode(int type, int gain) {
        int bass         = getEQ(0);
        int middleBass   = getEQ(1);
        int middle       = getEQ(2);
        int middleTreble = getEQ(3);
        int treble       = getEQ(4);
        setEQ(0,        bass);
        setEQ(1,        middleBass);
        setEQ(2,        middle);
        setEQ(3,        middleTreble);
        setEQ(4,        treble);
        return setEQ(type,     gain);
    }

    public static int setMediaOutDevice(int state, Context mContext) {
        AudioManager am = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
        int ret = (int) CusExImpl.callVendor(am, "setMediaOutDevice", -1, state);
        return ret;
    }

    public static int getMediaOutDevice(Context mContext) {
        AudioManager am = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
        int state = (int) CusExImpl.callVendor(am, "getMediaOutDevice", 2);
        return state;
    }

    @Override
    public boolean enableInternalSpeakers(boolean enable)
    {
        return getHitvManager().getCusEx().enableInternalSpeakers(enable);
    }

    @Override
    public boolean IsInternalSpeakersEnabled()
    {
        return getHitvManager().getCusEx().IsInternalSpeakersEnabled();
    }

    @Override
    public boolean enableAudioMixing(boolean enable)
    {
        return getHitvManager().getCusEx().enableAudioMixing(enable);
    }

    @Override
    public boolean IsAudioMixingEnabled()
    {
        return getHitvManager().getCusEx().IsAudioMixingEnabled();
    }

}
