/*
 * Holds touch panel error codes whose text equals the constant name, and two shared static retry
 * counters. The counters start at 0, are not final, and are global to the process, so every caller
 * reads and changes the same count.
 */
package xbh.com.standard.constants;

public class TouchPanelConstant {
    /**
     * The spelling inside these strings must stay exactly as written, because callers match the
     * text.
     */
    public static final String ERROR_NOT_FOUND_TP_DEVICE = "ERROR_NOT_FOUND_TP_DEVICE";
    public static final String ERROR_UPGRADE_FILE_NOT_EXIST = "ERROR_UPGRADE_FILE_NOT_EXIST";
    public static final String ERROR_CMD_WAIT_FIALED = "ERROR_CMD_WAIT_FIALED";
    public static final String ERROR_BULKTRANSFER_FAILED = "ERROR_BULKTRANSFER_FAILED";
    public static final String ERROR_GET_TP_VERSION_COUNT_OVER = "ERROR_GET_TP_VERSION_COUNT_OVER";
    public static final String ERROR_CAN_NOT_GET_NEXT_PACKET = "ERROR_CAN_NOT_GET_NEXT_PACKET";
    public static final String ERROR_GOTO_BOOT_LOADER_FAILED = "ERROR_GOTO_BOOT_LOADER_FAILED";
    public static final String ERROR_USB_WAIT_FIALED = "ERROR_USB_WAIT_FIALED";


    //升级状态查询重试次数
    public static int upgradeRetryCount = 0;
    //重置READ模式的重试次数
    public static int getTpVersionCount = 0;
}
