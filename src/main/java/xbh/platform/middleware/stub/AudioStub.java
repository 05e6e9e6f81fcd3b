/*
 * Serves the audio part of the middleware's binder API by passing each call straight to the
 * platform's SoundInterface and returning its result unchanged. The constructor also registers an
 * IAudioListener on that interface. The listener turns volume, mute and line-out events into calls
 * of MiddlewareManagerStub.callListener, so every client listening on the manager hears them. Only
 * two values are converted on the way: the sound mode, carried between enum and int by ordinal,
 * and mute, sent as 1 or 0 in the callback's value.
 */
package xbh.platform.middleware.stub;

import android.os.RemoteException;

import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.IAudioListener;
import com.talrarex.platform.api.middleware_interface.SoundInterface;

import xbh.platform.middleware.IAudioAidl;
import xbh.platform.middleware.enums.EnumAudioModeItem;

/**
 * Binder stub of IAudioAidl over the platform's SoundInterface. Audio events go to the manager's
 * listeners with the CallbackID audio codes.
 */
public class AudioStub extends IAudioAidl.Stub {
    /**
     * Taken once from the platform in the constructor; every getter and setter below goes through
     * this one object.
     */
    private SoundInterface mSoundInterface;

    public AudioStub(PlatformInterface platformInterface, MiddlewareManagerStub remoteCallback) {
        mSoundInterface = platformInterface.getSoundInterfaceImpl();
        // Events arrive on whatever thread the SoundInterface calls from; callListener is
        // synchronized, so two events never broadcast at the same time.
        mSoundInterface.setOnAudioListener(new IAudioListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // The text is empty for every audio event; the level travels in the value.
                remoteCallback.callListener(CallbackID.MSG_AUDIO_VOLUME_CHANGED, volume, "");
            }

            @Override
            public void onMuteStateChanged(boolean mute) {
                // Mute is flattened to 1 for muted and 0 for unmuted, since the callback carries
                // an int.
                remoteCallback.callListener(CallbackID.MSG_AUDIO_MUTESTATE_CHANGED, mute ? 1 : 0, "");
            }

            @Override
            public void onLineOutDetected(boolean plugIn) {
                // Plug-in and plug-out are told apart by the event id, not by the value, which is
                // always 0 here.
                remoteCallback.callListener(plugIn ? CallbackID.MSG_AUDIO_LINEOUT_DET_PLUGIN
                        : CallbackID.MSG_AUDIO_LINEOUT_DET_PLUGOUT, 0, "");
            }
        });
    }

    @Override
    public int getBalance() throws RemoteException {
        return mSoundInterface.getBalance();
    }

    @Override
    public int getBass() throws RemoteException {
        return mSoundInterface.getBass();
    }

    @Override
    public int getTreble() throws RemoteException {
        return mSoundInterface.getTreble();
    }

    @Override
    public boolean getMuteState() throws RemoteException {
        return mSoundInterface.getMuteState();
    }

    @Override
    public EnumAudioModeItem getAudioMode() throws RemoteException {
        // The platform's mode number is used as an index into the enum's values, so the constants
        // must be declared in the platform's numbering; a number outside that range throws
        // ArrayIndexOutOfBoundsException.
        return EnumAudioModeItem.values()[mSoundInterface.getSoundMode()];
    }

    @Override
    public int getVolume() throws RemoteException {
        return mSoundInterface.getVolume();
    }

    @Override
    public int getLineOutState() throws RemoteException {
        return mSoundInterface.getLineOutState();
    }

    @Override
    public int getAudioOutputState() throws RemoteException {
        return mSoundInterface.getAudioOutputState();
    }

    @Override
    public boolean setBalance(int balance) throws RemoteException {
        return mSoundInterface.setBalance(balance);
    }

    @Override
    public boolean setBass(int bass) throws RemoteException {
        return mSoundInterface.setBass(bass);
    }

    @Override
    public boolean setTreble(int treble) throws RemoteException {
        return mSoundInterface.setTreble(treble);
    }

    @Override
    public boolean setMuteState(boolean state) throws RemoteException {
        return mSoundInterface.setMuteState(state, true);
    }

    @Override
    public boolean setAudioMode(EnumAudioModeItem mode) throws RemoteException {
        // The reverse of getAudioMode: the constant's ordinal is the number the platform receives,
        // e.g. the third constant sends 2.
        return mSoundInterface.setSoundMode(mode.ordinal());
    }

    @Override
    public boolean setVolume(int volume) throws RemoteException {
        return mSoundInterface.setVolume(volume, true);
    }

    @Override
    public boolean setLineOutState(int state) throws RemoteException {
        return mSoundInterface.setLineOutState(state);
    }

    @Override
    public boolean setAudioOutputState(int state) throws RemoteException {
        return mSoundInterface.setAudioOutputState(state);
    }

    @Override
    public boolean enableInternalSpeakers(boolean enable) throws RemoteException {
        return mSoundInterface.enableInternalSpeakers(enable);
    }

    @Override
    public boolean IsInternalSpeakersEnabled() throws RemoteException {
        return mSoundInterface.IsInternalSpeakersEnabled();
    }

    @Override
    public boolean enableAudioMixing(boolean enable) throws RemoteException {
        return mSoundInterface.enableAudioMixing(enable);
    }

    @Override
    public boolean IsAudioMixingEnabled() throws RemoteException {
        return mSoundInterface.IsAudioMixingEnabled();
    }
}
