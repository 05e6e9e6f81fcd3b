package xbh.platform.middleware.enums; parcelable EnumSystemPowerStatusItem;
