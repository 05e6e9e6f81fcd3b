package xbh.com.android_standard.utils;

import xbh.com.standard.utils.SystemPropertiesUtil;

/**
 * The older library's name for SystemPropertiesUtil.
 */
public class SystemPropertiesUtils extends SystemPropertiesUtil {
}
