// Stand-in for the device: the native library HuaXinSDK-lib of TouchInterface, a touch frame with two USB
// outputs (USB1 to Android, USB2 to the external PC), as a Robolectric shadow keeping the frame's state: the SDK
// opened while the frame is present, each output sending coordinates or not, the non-through regions by id
// and the keyboard commands sent. Tests call reset() (frame present, both outputs on) and set present.
package device;

import com.talrarex.middleware.doubleUsbTouch.TouchInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(TouchInterface.class)
public class ShadowTouchInterface {
    public static boolean present, inited, usb1, usb2;
    public static final Map<Integer, int[]> regions = new HashMap<>();
    public static final List<byte[]> keyboard = new ArrayList<>();

    public static void reset() {
        present = usb1 = usb2 = true;
        inited = false;
        regions.clear();
        keyboard.clear();
    }

    @Implementation
    protected boolean InitSDK() {
        inited = present;
        return inited;
    }

    @Implementation
    protected boolean DeInitSDK() {
        inited = false;
        return true;
    }

    @Implementation
    protected boolean GetSDKInitStatus() {
        return inited;
    }

    @Implementation
    protected int GetMaxPointCount() {
        return 20;
    }

    @Implementation
    protected int GetDeviceCount() {
        return 2;
    }

    @Implementation
    protected int SetNonThroughRegion(int id, int x1, int y1, int x2, int y2) {
        if (!inited) {
            return -1;
        }
        regions.put(id, new int[]{x1, y1, x2, y2});
        return 0;
    }

    @Implementation
    protected int DeleteNonThroughRegion(int id) {
        return inited && regions.remove(id) != null ? 0 : -1;
    }

    @Implementation
    protected boolean GetUsb1SendCoordEn() {
        return usb1;
    }

    @Implementation
    protected boolean SetUsb1Enable(boolean on) {
        usb1 = on;
        return inited;
    }

    @Implementation
    protected boolean GetUsb2SendCoordEn() {
        return usb2;
    }

    @Implementation
    protected boolean SetUsb2Enable(boolean on) {
        usb2 = on;
        return inited;
    }

    @Implementation
    protected boolean SendKeyBoardCmd(byte mode, byte key) {
        keyboard.add(new byte[]{mode, key});
        return inited;
    }
}
