/*
 * Helpers for putting the device into its default state after power-on. Volume and mute go through
 * the system AudioManager, and key presses are injected through Instrumentation on a worker
 * thread. The audio helpers read the Context passed to the constructor, so only an instance built
 * with a Context can use them.
 */
package com.talrarex.middleware.defaultStateSet;

import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 此类为设备上电后默认状态设置封装类
 */
public class SetDefaultStateImp {

    private Context mContex;
    private static final String TAG = "setDefaultStateImp";

    public SetDefaultStateImp() {
    }

    public SetDefaultStateImp(Context contex) {
        mContex = contex;
    }
    
    public void initDefaultValue(){
    }
    
    /** 设置音量
     * @param volume 音量值
     * @return 设置结果
     */
    private boolean setVolume(int  volume){
        boolean bRet = false;
        // This dereferences mContex directly, which is null when the no-argument constructor was
        // used.
        AudioManager audiomanage = (AudioManager) mContex.getSystemService(Context.AUDIO_SERVICE);
        if (audiomanage != null) {
            try {
                Log.i(TAG, " setVolume: volume = " + volume);
                // 3 is the value of AudioManager.STREAM_MUSIC, the same stream setMute changes;
                // FLAG_PLAY_SOUND asks the system to play a feedback sound along with the change.
                audiomanage.setStreamVolume(3, volume,
                        AudioManager.FLAG_PLAY_SOUND);
                // Reached only when the service was found and setStreamVolume returned normally; a
                // null service leaves the result false.
                bRet = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bRet = false;
            }
        }
        return bRet;

    }
    
    /**
     * 设置静音状态
     * @param isMute false－－不静音，true --静音
     */
    private void setMute(boolean isMute) {
        AudioManager am = (AudioManager) (mContex.getSystemService(Context.AUDIO_SERVICE));
        try {
            if (am != null) {
                if (isMute) {
                    // Only the mute case is logged; unmuting changes the stream silently.
                    Log.i(TAG, "default sound sate set to MUTE");
                    am.setStreamMute(AudioManager.STREAM_MUSIC, true);
                } else {
                    am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    /** 设置信源
     * @param inputsource 信源索引
     * @return 设置结果
     */
    private boolean gotoSource(int inputsource){
        return true;
    }
    
    /**
     * 设置图像模式
     * @param scence 图像模式
     * @return 设置结果
     */
    private boolean setPictureMode(int scence){
        return false;
    }

    private void onSendKey(final int key){
        // sendKeyDownUpSync waits for the event to be handled and cannot be called on the main
        // thread, so each key press gets its own thread. Any failure is only printed, and the
        // caller never learns of it.
        new Thread(){
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
