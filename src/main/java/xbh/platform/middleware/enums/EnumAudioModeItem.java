package xbh.platform.middleware.enums;

/**
 * A sound mode; the ordinal is the mode of SoundInterface.set/getSoundMode (0 to 4).
 */
public enum EnumAudioModeItem implements OrdinalParcelable {
    AUDIO_MODE_0,
    AUDIO_MODE_1,
    AUDIO_MODE_2,
    AUDIO_MODE_3,
    AUDIO_MODE_4;

    public static final Creator<EnumAudioModeItem> CREATOR = OrdinalParcelable.creator(EnumAudioModeItem.class);
}
