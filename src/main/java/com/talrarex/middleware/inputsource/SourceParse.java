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
     * The int source ids of IMiddleWareBinder, uiconfig.xml and the providers (0 ATV, 2 DTV, 3 AV, 6 VGA1, 7 VGA2,
     * 8 YPbPr, 10..12 HDMI1..3, 13 front HDMI, 14 OPS, 15 DP, 16 Android) by EnumPlatformInputSource ordinal; with
     * the two maps above they reach the chip's ids (HDMI1 10 is the chip's 9, OPS 14 its 12, Android 16 its 13).
     */
    private static final int[] PLATFORM_IDS = {0, 2, 3, 6, 7, 8, 10, 11, 12, 13, -1, 14, 15, 16};

    public static int mapPlatform2Id(EnumPlatformInputSource source) {
        return source.ordinal() < PLATFORM_IDS.length ? PLATFORM_IDS[source.ordinal()] : 16;
    }

    /** An id that names no source gives SOURCE_ANDROID, as an unlisted chip id does. */
    public static EnumPlatformInputSource mapId2Platform(int id) {
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            if (PLATFORM_IDS[i] == id) {
                return EnumPlatformInputSource.values()[i];
            }
        }
        return EnumPlatformInputSource.SOURCE_ANDROID;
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
