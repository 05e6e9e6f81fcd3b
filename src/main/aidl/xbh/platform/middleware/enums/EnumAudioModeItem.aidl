package xbh.platform.middleware.enums; parcelable EnumAudioModeItem;
