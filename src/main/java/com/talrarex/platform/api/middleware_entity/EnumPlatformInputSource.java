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
    SOURCE_ANDROID,
    // the names of a later source list (SourceCustomerHelper); nothing maps a chip id to them
    SOURCE_DVBT,
    SOURCE_CVBS1,
    SOURCE_CVBS2,
    SOURCE_YPBPR1,
    SOURCE_FRONT_HDMI,
    SOURCE_MEDIA
}
