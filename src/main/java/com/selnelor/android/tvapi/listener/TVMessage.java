/*
 * Holds the integer event codes that middleware notifications carry, so a listener can switch on
 * one int. Each code is a group base plus a small offset; the 3D code is written as the literal
 * 0x50001, which equals HI_MW_3DSIGNAL + 1. OnPlayerListener.notifyMessage switches on the player,
 * source-detect, volume and CEC select-source codes, and logs an error for any other.
 */
package com.selnelor.android.tvapi.listener;

public abstract class TVMessage {
    /**
     * Group bases are spaced 0x10000 apart, so offsets below 0x10000 never collide across groups;
     * for example HI_TV_EVT_SIGNAL_STATUS is 0x10000 + 0x2 = 0x10002.
     */
    public static final int HI_MW_ATV_PLAYER        = 0x10000;
    public static final int HI_MW_ATV_SCAN          = 0x20000;
    public static final int HI_MW_FACTOY            = 0x30000;
    public static final int HI_MW_SRCDETECT         = 0x40000;
    public static final int HI_MW_3DSIGNAL          = 0x50000;
    public static final int HI_MW_VOLUME            = 0x60000;
    public static final int HI_MW_HDMIARC           = 0x70000;
    public static final int HI_MW_HDMICEC           = 0x80000;


    /** 播放器相关事件定义 */
    public static final int HI_TV_EVT_SIGNAL_STATUS = (HI_MW_ATV_PLAYER + 0x2);
    public static final int HI_TV_EVT_PC_ADJ_STATUS = (HI_MW_ATV_PLAYER + 0x6);
    public static final int HI_TV_EVT_SELECT_SOURCE_COMPLETE = (HI_MW_ATV_PLAYER + 0x7);
    public static final int HI_TV_EVT_PLAYER_LOCK_CHANGED = (HI_MW_ATV_PLAYER + 0x8);
    public static final int HI_TV_EVT_PLAYER_WIN_CHANGED = (HI_MW_ATV_PLAYER + 0x9);
    public static final int HI_TV_EVT_STATE                = (HI_MW_ATV_PLAYER + 0xA);
    /**
     * Timing uses offset 0x5, below PC_ADJ_STATUS at 0x6, although it is declared last;
     * declaration order has no effect on the values.
     */
    public static final int HI_TV_EVT_TIMMING_CHANGED = (HI_MW_ATV_PLAYER + 0x5);

    /** 搜台相关事件定义 */
    public static final int HI_TV_EVT_SCAN_BEGIN      = (HI_MW_ATV_SCAN + 0x2);
    public static final int HI_TV_EVT_SCAN_PROGRESS   = (HI_MW_ATV_SCAN + 0x3);
    public static final int HI_TV_EVT_SCAN_LOCK       = (HI_MW_ATV_SCAN + 0x4);
    public static final int HI_TV_EVT_SCAN_FINISH     = (HI_MW_ATV_SCAN + 0x5);

    /** 源检测相关事件定义 */
    public static final int HI_TV_EVT_PLUGIN          = (HI_MW_SRCDETECT + 0x1);
    /**
     * Plug-in and plug-out are 0x40001 and 0x40002; OnPlayerListener reads a length-prefixed list
     * of ints from the Parcel for both.
     */
    public static final int HI_TV_EVT_PLUGOUT         = (HI_MW_SRCDETECT + 0x2);

    /** 3d 事件定义 */
    public static final int HI_TV_EVT_3DSIGNAL = 0x50001;

    /** 工厂事件定义 */
    public static final int HI_TV_EVT_ADC_ADJ_STATUS  = (HI_MW_FACTOY + 0x2);
    public static final int HI_TV_EVT_COLORTEMP_ADJ_STATUS  = (HI_MW_FACTOY + 0x3);

    /** HDMI ARC 事件定义 */
    public static final int HI_TV_EVT_PLUGIN_HDMIARC = (HI_MW_HDMIARC + 0x2);
    public static final int HI_TV_EVT_PLUGOUT_HDMIARC = (HI_MW_HDMIARC + 0x3);
    public static final int HI_TV_EVT_ENABLE_HDMIARC = (HI_MW_HDMIARC + 0x4);

    /** HDMI CEC 事件定义 */
    public static final int HI_TV_EVT_CEC_SELECT_SOURCE        = (HI_MW_HDMICEC + 0x02);
    /**
     * Of the CEC codes, OnPlayerListener handles only SELECT_SOURCE (0x80002); these others reach
     * its default branch.
     */
    public static final int HI_TV_EVT_CEC_STANDBY              = (HI_MW_HDMICEC + 0x03);
    public static final int HI_TV_EVT_CEC_IMAGE_VIEW_ON        = (HI_MW_HDMICEC + 0x04);
    public static final int HI_TV_EVT_CEC_TEXT_VIEW_ON         = (HI_MW_HDMICEC + 0x05);
    public static final int HI_TV_EVT_CEC_MUTE_CHANGE          = (HI_MW_HDMICEC + 0x06);
    public static final int HI_TV_EVT_CEC_DEVICE_MENU_STATE    = (HI_MW_HDMICEC + 0x07);

    /**
     * Volume-group codes run from 0x60001 to 0x60004, and OnPlayerListener handles all four.
     */
    public static final int HI_TV_EVT_VOLUME_CHANGE      = (HI_MW_VOLUME + 0x1);
    public static final int HI_TV_EVT_MUTE_CHANGE        = (HI_MW_VOLUME + 0x2);
    public static final int HI_TV_EVT_AUDIO_STREAM_TYPE_CHANGE = (HI_MW_VOLUME + 0x3);
    public static final int HI_TV_EVT_AUDIO_OUTPUT_STATE_CHANGE = (HI_MW_VOLUME + 0x4);


}
