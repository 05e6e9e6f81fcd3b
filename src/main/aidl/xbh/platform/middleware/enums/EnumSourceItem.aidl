package xbh.platform.middleware.enums; parcelable EnumSourceItem;
