package xbh.platform.middleware.entity; parcelable EntityNetworkSettings;
