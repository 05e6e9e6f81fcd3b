/*
 * Shared constants for the tpupgrade code: the message types that IFirmwareConvertListener
 * dispatches on, protocol command codes, two numeric IDs, system property key names and a firmware
 * directory path.
 */
package com.selnelor.android.tvapi.function.tpupgrade.common.constant;

public class Constant {
    /**
     * These are final with constant values, so they are compile-time constants and
     * IFirmwareConvertListener can use them as switch case labels.
     */
    public static final int MSG_TYPE_FILE_NOT_FOUND = 0;
    public static final int MSG_TYPE_UPGRADE_BOOT = 1;
    public static final int MSG_TYPE_UPGRADE_START = 2;
    public static final int MSG_TYPE_UPGRADE_RUNNING = 3;
    public static final int MSG_TYPE_UPGRADE_FINISH = 4;
    public static final int MSG_TYPE_REBOOT = 5;
    public static final int MSG_TYPE_SHOW_VERSION = 6;
    public static final int MSG_TYPE_TP_NOT_FOUND = 7;
    public static final int MSG_TYPE_UPGRADE_FAILED = 8;

    /**
     * Unlike the message types, these are public mutable statics, so they cannot serve as case
     * labels and any code can reassign them.
     */
    public static int CMD_ACK = 1;
    public static int CMD_NACK = 2;
    public static int CMD_VERSION_PAUSE = 3;
    public static int CMD_GET_NEXT_PACKET = 4;
    public static int CMD_FINISH = 5;
    public static int CMD_IAP_ENABLE = 6;
    public static int CMD_DOWNLOAD = 7;
    public static int CMD_VERSION = 8;
    public static int TP_VID_HUAXIN = 8183;
    public static int TP_PID_HUAXIN = 61694;

    /**
     * Only the key strings are held here; this class reads no property itself.
     */
    public static String RO_BOARD_TYPE = "ro.product.board.type";
    public static String SYS_TP_UPGRAE_BY_USB = "sys.tpUpgradeByUsb.running";

    /**
     * The path ends in a slash, so a file name can be appended directly.
     */
    public static String TP_FIRMWARE_PATH = "/atv/tpfw/";
}
