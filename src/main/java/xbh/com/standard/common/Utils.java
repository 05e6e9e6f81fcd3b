package xbh.com.standard.common;

import xbh.com.standard.utils.Util;

public class Utils extends Util {
    // Starts the LTV manage service; the same action as xbhreceiver.Constants.ACTION_SYSTEM_CLICK.
    public static final String XBH_LTV_MANAGE_SERVER = "xbh.intent.action.start_ltvmanageservice";
}
