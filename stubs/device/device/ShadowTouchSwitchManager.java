// Stand-in for the device: the native library nativeTouch-lib of TouchSwitchManager (the KTC touch switch
// /dev/ktc_touch), as a Robolectric shadow: the switch opens, and keeps the on (1) / off (0) state it is set to.
package device;

import com.galtalin.main.service.touch.TouchSwitchManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(TouchSwitchManager.class)
public class ShadowTouchSwitchManager {
    private static int status = 1;

    @Implementation
    protected static int Touch_open() {
        return 0;
    }

    @Implementation
    protected static int TouchSet(int on) {
        status = on;
        return 0;
    }

    @Implementation
    protected static int GetTouchStatus() {
        return status;
    }

    @Resetter
    public static void reset() {
        status = 1;
    }
}
