package xbh.com.android_standard.utils;

import xbh.com.standard.utils.LogUtil;

/**
 * The older library's name for LogUtil.
 */
public class LogUtils extends LogUtil {

    /**
     * LogUtil's properties switch logging for every tag at once, so a tag needs no registering.
     */
    public static void addFilterTAG(String tag) {
    }
}
