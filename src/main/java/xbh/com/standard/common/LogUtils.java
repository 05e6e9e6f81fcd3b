package xbh.com.standard.common;

import xbh.com.standard.utils.LogUtil;

/**
 * The name under which the middleware calls LogUtil.
 */
public class LogUtils extends LogUtil {
}
