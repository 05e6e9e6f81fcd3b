package com.talrarex.middleware.inputsource;

import android.content.Context;

import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;

/**
 * Two-way mapping between SelneLor source ids and EnumPlatformInputSource. Every id listed in one
 * method must appear in the other, or a source will not survive a round trip.
 */
public class SourceParse {
    private static final String TAG = "platform-source";
    private static Context mContext = null;

    public static EnumPlatformInputSource mapHippo2PlatformSourceId(int hippoSourceId) {
        // Any id not listed, including 13 from mapPlatform2HippoSourceId, becomes SOURCE_ANDROID.
        EnumPlatformInputSource sourceId = EnumPlatformInputSource.SOURCE_ANDROID;
        if (hippoSourceId == 9) {
            sourceId = EnumPlatformInputSource.SOURCE_HDMI1;
        } else if (hippoSourceId == 10) {
            sourceId = EnumPlatformInputSource.SOURCE_HDMI2;
        } else if (hippoSourceId == 11) {
            sourceId = EnumPlatformInputSource.SOURCE_HDMI3;
        } else if (hippoSourceId == 12) {
            sourceId = EnumPlatformInputSource.SOURCE_OPS;
        } else if (hippoSourceId == 6) {
            sourceId = EnumPlatformInputSource.SOURCE_VGA1;
        } else if (hippoSourceId == 7) {
            sourceId = EnumPlatformInputSource.SOURCE_YPBPR;
        } else if (hippoSourceId == 3) {
            sourceId = EnumPlatformInputSource.SOURCE_CVBS;
        } else {
            sourceId = EnumPlatformInputSource.SOURCE_ANDROID;
        }
        return sourceId;
    }

    /**
     * Takes an enum ordinal, not the enum. Unlisted ordinals give 13, which maps back to
     * SOURCE_ANDROID, so SOURCE_ANDROID round-trips through 13.
     */
    public static int mapPlatform2HippoSourceId(int platformSourceId) {
        int sourceId = 13;
        if (platformSourceId == EnumPlatformInputSource.SOURCE_HDMI1.ordinal()) {
            sourceId = 9;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_HDMI2.ordinal()) {
            sourceId = 10;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_HDMI3.ordinal()) {
            sourceId = 11;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_OPS.ordinal()) {
            sourceId = 12;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_VGA1.ordinal()) {
            sourceId = 6;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_YPBPR.ordinal()) {
            sourceId = 7;
        } else if (platformSourceId == EnumPlatformInputSource.SOURCE_CVBS.ordinal()) {
            sourceId = 3;
        }
        return sourceId;
    }
}
