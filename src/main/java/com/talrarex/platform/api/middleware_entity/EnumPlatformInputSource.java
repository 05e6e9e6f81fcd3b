package com.talrarex.platform.api.middleware_entity;

/**
 * Constant order fixes ordinal(). Reordering or inserting changes any value taken from ordinal()
 * or a values() index.
 */
public enum EnumPlatformInputSource {
    SOURCE_ATV,
    SOURCE_DTV,
    SOURCE_CVBS,
    SOURCE_VGA1,
    SOURCE_VGA2,
    SOURCE_YPBPR,
    SOURCE_HDMI1,
    SOURCE_HDMI2,
    SOURCE_HDMI3,
    SOURCE_HDMI4,
    SOURCE_HDMI5,
    SOURCE_OPS,
    SOURCE_DP,
    SOURCE_ANDROID
}
