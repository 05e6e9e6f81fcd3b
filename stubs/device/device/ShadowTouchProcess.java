// Stand-in for the device: the native library touchprocess of TouchProcess, the serial touch frame on its UART,
// as a Robolectric shadow keeping the frame's state: the port it was opened on, the OSD and penetration regions
// by id (its callers pass the id first), the touch status, the touch state by channel (0 Android, 1 source),
// the keys and USB messages sent on to the MCU and the frame, and the last touch point. Tests call reset().
package device;

import com.talrarex.middleware.touchpanel.TouchProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(TouchProcess.class)
public class ShadowTouchProcess {
    public static String port;
    public static int baudRate, status, panelSize, pointX, pointY;
    public static boolean calibration;
    public static final Map<Integer, int[]> osdRegions = new HashMap<>(), penetrationRegions = new HashMap<>();
    public static final int[] touchState = {1, 1};
    public static final List<int[]> keys = new ArrayList<>();
    public static final List<byte[]> usbMessages = new ArrayList<>();

    public static void reset() {
        port = null;
        baudRate = status = panelSize = pointX = pointY = 0;
        calibration = false;
        osdRegions.clear();
        penetrationRegions.clear();
        touchState[0] = touchState[1] = 1;
        keys.clear();
        usbMessages.clear();
    }

    @Implementation
    protected void InitProcess(String path, int baud) {
        port = path;
        baudRate = baud;
    }

    @Implementation
    protected FileDescriptor getSerialFileDescriptor() {
        return null;
    }

    @Implementation
    protected int setOsdRegion(int id, int x1, int y1, int x2, int y2) {
        osdRegions.put(id, new int[]{x1, y1, x2, y2});
        return 0;
    }

    @Implementation
    protected int removeOsdRegion(int id) {
        return osdRegions.remove(id) != null ? 0 : -1;
    }

    @Implementation
    protected int setPenetrationRegion(int id, int x1, int y1, int x2, int y2) {
        penetrationRegions.put(id, new int[]{x1, y1, x2, y2});
        return 0;
    }

    @Implementation
    protected int addPenetrationRegion() {
        int id = 0;
        while (penetrationRegions.containsKey(id)) {
            id++;
        }
        penetrationRegions.put(id, new int[4]);
        return id;
    }

    @Implementation
    protected void removePenetrationRegion(int id) {
        penetrationRegions.remove(id);
    }

    @Implementation
    protected int getCurrentPointX() {
        return pointX;
    }

    @Implementation
    protected int getCurrentPointY() {
        return pointY;
    }

    @Implementation
    protected int sendMessageByUsb(byte[] message) {
        usbMessages.add(message);
        return message == null ? -1 : message.length;
    }

    @Implementation
    protected int isMdTouchConnected() {
        return port != null ? 1 : 0;
    }

    @Implementation
    protected void setTouchStatus(int value) {
        status = value;
    }

    @Implementation
    protected int getTouchStatus() {
        return status;
    }

    @Implementation
    protected void setTouchCalibrationMode(boolean enable) {
        calibration = enable;
    }

    @Implementation
    protected int getTouchState(int channel) {
        return touchState[channel];
    }

    @Implementation
    protected int setTouchState(int channel, int on) {
        touchState[channel] = on;
        return 0;
    }

    @Implementation
    protected void setPanelSize(int size) {
        panelSize = size;
    }

    @Implementation
    protected int sendKeyToMCU(int key, int state) {
        keys.add(new int[]{key, state});
        return 0;
    }
}
