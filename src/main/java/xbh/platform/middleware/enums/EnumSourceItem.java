package xbh.platform.middleware.enums;

/**
 * An input source, in the count and order of EnumPlatformInputSource (SourceStub maps them by position).
 */
public enum EnumSourceItem implements OrdinalParcelable {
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
    SOURCE_DVBT,
    SOURCE_CVBS1,
    SOURCE_CVBS2,
    SOURCE_YPBPR1,
    SOURCE_FRONT_HDMI,
    SOURCE_MEDIA;

    public static final Creator<EnumSourceItem> CREATOR = OrdinalParcelable.creator(EnumSourceItem.class);
}
