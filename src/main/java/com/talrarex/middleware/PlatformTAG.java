/*
 * Holds log tag strings for platform areas (content provider, audio, display, system, network,
 * input source, serial port, light sensor); each starts with "platform-", so filtering logs on
 * that prefix shows them all.
 */
package com.talrarex.middleware;

/**
 *   TAG 设置渠道便于过滤信息
 */

public class PlatformTAG {
    /**
     * contentprovider
     */
    public static final String TAG_CONTENTPROVIDER = "platform-contentprovider";
    /**
     * 音频
     */
    public static final String TAG_AUDIO = "platform-audio";
    /**
     * 显示
     */
    public static final String TAG_DISPLAY = "platform-display";
    /**
     *  system
     */
    public static final String TAG_SYSTEM = "platform-system";

    /**
     * network 网络TAG
     */
    public static final String TAG_NETWORK = "platform-network";
    /**
     * source 输入源TAG
     */
    public static final String TAG_SOURCE = "platform-source";

    /**
     * serial 串口TAG
     */
    public static final String TAG_SERIAL = "platform-serial";

    /**
     * The light sensor tag keeps the same prefix.
     */
    public static final String TAG_LIGHTSENSOR = "platform-lightsensor";

}
