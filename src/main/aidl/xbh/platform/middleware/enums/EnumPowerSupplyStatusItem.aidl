package xbh.platform.middleware.enums; parcelable EnumPowerSupplyStatusItem;
