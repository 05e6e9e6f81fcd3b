package xbh.com.android_standard.utils;

/**
 * The older library's name for the touch panel constants.
 */
public class TouchPanelConstant extends xbh.com.standard.constants.TouchPanelConstant {
}
