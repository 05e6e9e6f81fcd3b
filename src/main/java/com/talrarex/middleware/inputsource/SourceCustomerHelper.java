/*
 * Builds the list of input sources to show from one of two fixed tables. Read-only system
 * properties, read once at class load, choose the table and filter its rows. getCustomerSourceList
 * picks a table by SOURCE_ORDER_NUM. It keeps, in table order, each row whose hippo id
 * isSourceEnable accepts, wrapping it as a CusSourceItem. The returned list is one static list
 * that is cleared and refilled on every call, so a list kept from an earlier call changes too.
 */
package com.talrarex.middleware.inputsource;

import android.os.SystemProperties;

import com.talrarex.middleware.R;
import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;

import java.util.ArrayList;
import java.util.List;

import xbh.com.standard.utils.LogUtil;

public class SourceCustomerHelper {
    /**
     * Column indexes into each table row: 0 is the platform ordinal, 1 the hippo id and 2 the name
     * resource.
     */
    private static final int SOURCE_HIPPO_ID = 1;
    private static final int SOURCE_MID_ID = 0;
    private static final int SOURCE_NAME_RES = 2;

    /**
     * A value of 0 selects sourceListOrder1 and 1 selects sourceListOrder2 (the SOURCE_ORDER
     * ordinals). Any other value gives an empty list. Property changes after class load are not
     * seen.
     */
    private static final int SOURCE_ORDER_NUM = SystemProperties.getInt("ro.lango.SOURCE_ORDER",0);
    /**
     * Each flag is true only when its property is exactly 1. A missing property reads as 0, which
     * counts as off.
     */
    private static final boolean ENABLE_ATV = SystemProperties.getInt("ro.lango.SOURCE_ATV",0) == 1;
    private static final boolean ENABLE_DTV = SystemProperties.getInt("ro.lango.SOURCE_DTV",0) == 1;
    private static final boolean ENABLE_CVBS1 = SystemProperties.getInt("ro.lango.SOURCE_AV1",0) == 1;
    private static final boolean ENABLE_CVBS2 = SystemProperties.getInt("ro.lango.SOURCE_AV2",0) == 1;
    private static final boolean ENABLE_CVBS3 = SystemProperties.getInt("ro.lango.SOURCE_AV3",0) == 1;
    private static final boolean ENABLE_VGA = SystemProperties.getInt("ro.lango.SOURCE_VGA",0) == 1;
    private static final boolean ENABLE_YPBPR = SystemProperties.getInt("ro.lango.SOURCE_YPBPR",0) == 1;
    private static final boolean ENABLE_YPBPR2 = SystemProperties.getInt("ro.lango.SOURCE_YPBPR2",0) == 1;
    private static final boolean ENABLE_HDMI1 = SystemProperties.getInt("ro.lango.SOURCE_HDMI1",0) == 1;
    private static final boolean ENABLE_HDMI2 = SystemProperties.getInt("ro.lango.SOURCE_HDMI2",0) == 1;
    private static final boolean ENABLE_HDMI3 = SystemProperties.getInt("ro.lango.SOURCE_HDMI3",0) == 1;
    private static final boolean ENABLE_HDMI4 = SystemProperties.getInt("ro.lango.SOURCE_HDMI4",0) == 1;
    private static final boolean ENABLE_MEDIA = SystemProperties.getInt("ro.lango.SOURCE_MEDIA",0) == 1;
    private static final boolean ENABLE_MEDIA2 = SystemProperties.getInt("ro.lango.SOURCE_MEDIA2",0) == 1;

    /**
     * Only the ordinals of these constants are used, compared against SOURCE_ORDER_NUM.
     */
    private enum SOURCE_ORDER {
        ORDER1, ORDER2
    }

    // 每行：{平台信源, hippo信源, 名称资源}
    private static final int[][] sourceListOrder1 = {
            {EnumPlatformInputSource.SOURCE_DVBT.ordinal(),    18,         R.string.source1_dtv},
            {EnumPlatformInputSource.SOURCE_ATV.ordinal(),     0,          R.string.source1_atv},
            {EnumPlatformInputSource.SOURCE_CVBS1.ordinal(),   3,          R.string.source1_av1},
            {EnumPlatformInputSource.SOURCE_CVBS2.ordinal(),   4,          R.string.source1_av2},
            {EnumPlatformInputSource.SOURCE_YPBPR1.ordinal(),  7,          R.string.source1_ypbpr},
            {EnumPlatformInputSource.SOURCE_HDMI1.ordinal(),   9,          R.string.source1_hdmi1},
            {EnumPlatformInputSource.SOURCE_HDMI2.ordinal(),   10,         R.string.source1_hdmi2},
            {EnumPlatformInputSource.SOURCE_DP.ordinal(),      11,         R.string.source1_hdmi3},
            {EnumPlatformInputSource.SOURCE_FRONT_HDMI.ordinal(),9,        R.string.source1_hdmi3},
            {EnumPlatformInputSource.SOURCE_OPS.ordinal(),     12,         R.string.source1_ops},
            {EnumPlatformInputSource.SOURCE_VGA1.ordinal(),    6,          R.string.source1_vga},
            {EnumPlatformInputSource.SOURCE_MEDIA.ordinal(),   13,         R.string.source1_android}};

    /**
     * Same columns as sourceListOrder1, with a few differences. VGA comes right before YPbPr, and
     * there is no DP row. Front HDMI uses hippo id 11, and the media row uses a different name
     * resource.
     */
    private static final int[][] sourceListOrder2 = {
            {EnumPlatformInputSource.SOURCE_DVBT.ordinal(),    18,       R.string.source1_dtv},
            {EnumPlatformInputSource.SOURCE_ATV.ordinal(),     0,        R.string.source1_atv},
            {EnumPlatformInputSource.SOURCE_CVBS1.ordinal(),   3,        R.string.source1_av1},
            {EnumPlatformInputSource.SOURCE_CVBS2.ordinal(),   4,        R.string.source1_av2},
            {EnumPlatformInputSource.SOURCE_VGA1.ordinal(),    6,        R.string.source1_vga},
            {EnumPlatformInputSource.SOURCE_YPBPR1.ordinal(),  7,        R.string.source1_ypbpr},
            {EnumPlatformInputSource.SOURCE_HDMI1.ordinal(),   9,        R.string.source1_hdmi1},
            {EnumPlatformInputSource.SOURCE_HDMI2.ordinal(),   10,       R.string.source1_hdmi2},
              {EnumPlatformInputSource.SOURCE_FRONT_HDMI.ordinal(),   11,       R.string.source1_hdmi3},
            {EnumPlatformInputSource.SOURCE_OPS.ordinal(),     12,       R.string.source1_ops},
            {EnumPlatformInputSource.SOURCE_MEDIA.ordinal(),   13,       R.string.source2_android}};

    /**
     * A single list shared by every caller; each call to getCustomerSourceList empties and
     * rebuilds it.
     */
    private static List<CusSourceItem> customerSourceList = new ArrayList<>();
    public static List<CusSourceItem> getCustomerSourceList() {
        CusSourceItem cusSourceItem;
        // Clearing first keeps rows from the previous call out of the new result.
        customerSourceList.clear();

        int[][] cusArray = null;
        // Example: with ro.lango.SOURCE_ORDER unset, SOURCE_ORDER_NUM is 0. That equals
        // ORDER1.ordinal(), so sourceListOrder1 is used.
        if (SOURCE_ORDER_NUM == SOURCE_ORDER.ORDER1.ordinal()) {
            cusArray = sourceListOrder1;
        } else if (SOURCE_ORDER_NUM == SOURCE_ORDER.ORDER2.ordinal()) {
            cusArray = sourceListOrder2;
        }
        // Example: SOURCE_ORDER set to 2 matches neither ordinal, so the call returns the list it
        // just emptied.
        if (cusArray == null) {
            return customerSourceList;
        }

        for (int i = 0; i < cusArray.length; i++) {
            int hippoId = cusArray[i][SOURCE_HIPPO_ID];
            // Rows are kept by hippo id alone, so rows that share an id, like the two with 9 in
            // sourceListOrder1, are included or dropped together.
            if (isSourceEnable(hippoId)) {
                int platformId = cusArray[i][SOURCE_MID_ID];
                int nameRes = cusArray[i][SOURCE_NAME_RES];
                // Items are appended in table order, so the table's row order is the order callers
                // receive.
                cusSourceItem = new CusSourceItem(platformId, hippoId, nameRes);
                customerSourceList.add(cusSourceItem);
                LogUtil.d("platform-source", "cusSourceItem platSourceId:"+platformId+"|hippoSourceId:"+hippoId+"|nameRes:"+nameRes);
            }
        }
        return customerSourceList;
    }

    /**
     * Maps each hippo id to one enable flag: 0 ATV, 18 DTV, 3 and 4 AV1 and AV2, 6 VGA, 7 YPbPr,
     * and 9 to 12 HDMI1 to HDMI4. For example, in sourceListOrder1 the DP row (id 11) follows
     * SOURCE_HDMI3 and the OPS row (id 12) follows SOURCE_HDMI4.
     */
    private static boolean isSourceEnable(int hippoSource) {
        if (hippoSource == 0 && (ENABLE_ATV))
            return true;
        if (hippoSource == 18 && (ENABLE_DTV))
            return true;
        if (hippoSource == 3 && (ENABLE_CVBS1))
            return true;
        if (hippoSource == 4 && (ENABLE_CVBS2))
            return true;
        if (hippoSource == 6 && (ENABLE_VGA))
            return true;
        if (hippoSource == 7 && (ENABLE_YPBPR))
            return true;
        if (hippoSource == 9 && (ENABLE_HDMI1))
            return true;
        if (hippoSource == 10 && (ENABLE_HDMI2))
            return true;
        if (hippoSource == 11 && (ENABLE_HDMI3))
            return true;
        if (hippoSource == 12 && (ENABLE_HDMI4))
            return true;
        // 媒体信源始终可用
        if (hippoSource == 13)
            return true;
        // Any id not checked above is rejected, whatever the properties say.
        return false;
    }
}
