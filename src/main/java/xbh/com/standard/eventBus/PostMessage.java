package xbh.com.standard.eventBus;

/**
 * Event posted when a burn step ends (what = Util.BURNING_SN_EDID_FINISH).
 */
public class PostMessage {

    /**
     * Nothing in the program subscribes to this event, so posting it has no receiver.
     */
    public static void PostMessage(int what, int arg) {
    }
}
