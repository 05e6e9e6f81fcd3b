/*
 * Holds a few action strings and a display check that reads one boolean system property.
 */
package xbh.com.standard.utils;

public class Util {
    public static String CUSTOMER_ACTION_LIGHTSENSOR_SWITCH = "setting.lightsensor.switch";
    public static  String CUSTOMER_ACTION_EXTERNAL_NOTE_SHOW = "action.external.note.show";
    public static  String CUSTOMER_ACTION_EXTERNAL_NOTE_HIDE = "action.external.note.hide";
    public static final int BURNING_SN_EDID_FINISH = 0;
    public static  String XBH_NFC_CARD_DETECTED ="android.action.nfc.device.found";
    public static  String XBH_USBMOUNT = "com.talrarex.usbmount";

    /**
     * Returns false whenever the property is unset, because false is passed as the default to
     * SystemPropertiesUtil.getBoolean.
     */
    public static boolean is4k() {
        String _4k_2K = "persist.sys.display.4k2k";
        boolean is4K = SystemPropertiesUtil.getBoolean(_4k_2K,false);
        return is4K;
    }
}
