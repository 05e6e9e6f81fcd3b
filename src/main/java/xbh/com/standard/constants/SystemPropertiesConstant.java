/*
 * Collects the Android system property keys that the program reads and writes for touch, locks,
 * UART baud rates, backlight, input sources, boot behaviour and debug flags. The key prefix sets
 * each property's lifetime under Android's rules: ro. keys are fixed at boot and read-only after
 * that, persist. keys survive a reboot, and sys. keys last only until the next boot. Property
 * values are always strings, so callers must parse any number or boolean themselves.
 */
package xbh.com.standard.constants;

public class SystemPropertiesConstant {
    //系统属性-----------------------------------------------------
    public static final String RO_CUSTOMER_CODE = "ro.product.customer.code";
    public static final String SYS_ANDROID_NOTE_MODE = "sys.product.androidNoteMode";
    /**
     * Touch lock has both a sys. key and a persist. key. They are separate properties, so writing
     * one never updates the other.
     */
    public static final String SYS_TOUCH_LOCK = "sys.product.touchLock";
    public static final String PROPERTIES_USER_NAME = "persist.sys.username";
    public static final String PERSIST_TOUCH_TYPE = "persist.product.touchType";
    public static final String PERSIST_TOUCH_UART_PATH = "persist.product.uartTouchPath";
    public static final String PERSIST_TOUCH_LOCK = "persist.product.touchLock";
    public static final String PERSIST_CHILD_LOCK = "persist.product.childLock";
    public static final String PERSIST_TOUCH_LIB = "persist.sys.TouchLib";
    public static final String RO_FIRMWARE_VERSION = "ro.xbh.firmware.version";
    public static final String SYS_COMPASS_IS_OPENABLE = "sys.compass.isopen";
    public static final String SYS_TVPLAYER_SHOWN = "sys.tvplayer.shown";
    public static final String SYS_SOURCE_INDEX = "sys.current.source.index";
    public static final String SYSTEM_PROPERTIES_SINGLE_USB_TOUCH = "persist.sys.singleUsbTouch";
    /**
     * Baud rates for the touch, OPS and RS232 UARTs are each stored as text under their own key,
     * and each must be parsed to an int before use.
     */
    public static final String PERSIST_TOUCH_UART_PORT = "persist.touch.uartport";
    public static final String PERSIST_TOUCH_UART_PORT_BAUDRATE = "persist.touchUart.baudrate";
    public static final String PERSIST_OPS_UART_PORT_BAUDRATE = "persist.opsUart.baudrate";
    public static final String PERSIST_RS232_UART_PORT_BAUDRATE = "persist.rs232Uart.baudrate";
    public static final String PERSIST_SYS_CMD_DELAY_TIME = "persist.sys.cmdDelayTime";
    /**
     * Automatic and manual backlight use separate keys. Whether the two conflict is left to the
     * code that reads them.
     */
    public static final String SYS_BACKLIGHT = "sys.backlight.enable";
    public static final String SYSTEM_PROPERTIES_MANUAL_BACKLIGHT = "persist.manual.backlight";
    public static final String PERSIST_CHANGE_SOURCE_AUTO = "persist.changesource.auto";
    public static final String PERSIST_SMT_CHANGE_SOURCE_AUTO = "persist.smt.changesource.auto";
    public static final String PERSIST_OPS_ON_ONBOOT = "persist.ops.on.onboot";
    public static final String PERSIST_SYS_DISPLAY_4K2K = "persist.sys.display.4k2k";
    public static final String SYSTEM_PROPERTIES_KEY_ONLY_TV = "persist.sys.onlytv";
    /**
     * 获取源
     */
    public static final String SYSTEM_PROPERTIES_DEFAULT_BOOT_SOURCE = "ro.default.boot.source";
    public static final String SYSTEM_PROPERTIES_OPS_DEVICE_TYPE = "persist.ops.device.type";
    public static final String SYSTEM_PROPERTIES_DEFAULT_TIME_FORMAT = "ro.default.time.format";
    public static final String SYSTEM_PROPERTIES_SMART_SETUPWIZARD_COMPLETE = "persist.setupwizard.complete";
    public static final String SYSTEM_PROPERTIES_BACKLIGHT_AUTO = "ro.backlight.auto";

    /**
     * Android's init process sets init.svc.<name> to the state of the service with that name, here
     * touch, for example running or stopped.
     */
    public static final String INIT_TOUCH_PANEL_PRODUCT = "init.svc.touch";

    /**
     * ro. keys ending in .def hold build-time defaults. Because they are read-only, any change
     * made at runtime has to be stored under some other key.
     */
    public static final String SYSTEM_PROPERTIES_SOURCE_AUTO_SWITCH = "ro.sys.sourceAutoSwitch.def";

    public static final String PERSIST_SHUTDOWN_ASK_OPTION = "persist.shutdown.ask.option";
    /**
     * 上电开机源类型的系统属性
     */
    public static final String SYSTEM_PROPERTIES_BOOT_SOURCE_MODE = "ro.sys.bootSourceMode.def";
    /**
     * 配置是否支持自动修改DNS
     */
    public static final String RO_DHCP_PATCH_OPEN = "ro.dhcppatch.open";

    /***************自动背光相关***************/
    public static final String SYS_LANGO_FATTMODE = "sys.lango.fattmode";

    //背光临界值 ： 5,10,15
    public static final String sys_AUTOBL_THRESHOLDS="persist.autobacklight.thresholds";

    /**
     * Separate read-only key kept beside the persist. thresholds key above. They are distinct
     * properties, and neither one updates the other.
     */
    public static final String RO_AUTOBL_THRESHOLDS="ro.autobacklight.thresholds";

    //MIDDLEWARE DEBUG : [0,1] 0 false  1 true
    public static final String SYS_MIDDLEWARAE_DEBUG = "sys.middleware.debug";

    //是否初始化完成 : [0,1] 0  没有初始化  1 初始化完成
    public static final String SYS_TOUCH_LIB_INIT_STATE = "sys.touchlib.inited";

    //产品硬件标识
    public static final String RO_PRODUCT_BOARDTYPE = "ro.product.board.type";
}
