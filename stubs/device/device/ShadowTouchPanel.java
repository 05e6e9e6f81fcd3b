// Stand-in for the device: a USB touch panel of the kind UsbTouchPanelUpgrade updates, as a Robolectric shadow
// of UsbDeviceConnection on Robolectric's USB shadows (they carry its replies to the UsbRequest). In app mode it
// answers the version request FC A3 00 with its firmware header and goes to its bootloader on FC AA; the
// bootloader (which answers the version request too) takes the image in 64-byte packets (reply byte 1: 4 next,
// 5 done) and starts the new firmware. Its firmware header (first 64 bytes) holds the packet count in bytes 2-3
// and the version in bytes 5, 6, 22, 23. Tests put the panel on the bus with plugIn(). A silent panel answers
// nothing: requestWait() gives a read queued on it back, empty, only once it is cancelled, as Android does.
package device;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@Implements(UsbDeviceConnection.class)
public class ShadowTouchPanel extends ShadowUsbDeviceConnection {
    private static UsbDevice app, boot;
    /** The firmware the panel runs (its header first). */
    public static byte[] firmware = new byte[64];
    private static ByteArrayOutputStream image;
    /** Set by a test: the panel answers nothing. */
    public static volatile boolean silent;

    /** Puts a panel on the USB bus in app mode, with or without the app's permission to use it. */
    public static UsbDevice plugIn(int vendor, int product, boolean permitted) {
        app = device("/dev/bus/usb/001/002", vendor, product);
        boot = device("/dev/bus/usb/001/003", vendor, vendor == 8183 ? 61694 : 65280);
        usb().addOrUpdateUsbDevice(app, permitted);
        return app;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] data, int length, int timeout) {
        if (length == 3 && data[0] == (byte) 0xFC && data[1] == (byte) 0xA3) {
            writeIncomingData(Arrays.copyOf(firmware, 64));
        } else if (image != null) {
            image.write(data, 0, length);
            byte[] got = image.toByteArray();
            boolean done = got.length >= ((got[2] & 0xFF) | (got[3] & 0xFF) << 8) * 64;
            byte[] reply = new byte[64];
            reply[1] = (byte) (done ? 5 : 4);
            writeIncomingData(reply);
            if (done) {
                firmware = got;
                image = null;
                enumerate(app, boot);
            }
        } else if (length == 6 && data[0] == (byte) 0xFC && data[1] == (byte) 0xAA) {
            image = new ByteArrayOutputStream();
            enumerate(boot, app);
        }
        return length;
    }

    /** On a silent panel, waits until the read is cancelled; the USB host gives a cancelled read back 100 ms later. */
    @Implementation
    @Override
    protected UsbRequest requestWait() {
        UsbRequest request = super.requestWait();
        if (silent) {
            try {
                Shadow.<ShadowUsbRequestReuse>extract(request).pending.await();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return request;
    }

    @Resetter
    public static void reset() {
        app = boot = null;
        firmware = new byte[64];
        image = null;
        silent = false;
    }

    private static void enumerate(UsbDevice on, UsbDevice off) {
        usb().removeUsbDevice(off);
        usb().addOrUpdateUsbDevice(on, true);
    }

    private static org.robolectric.shadows.ShadowUsbManager usb() {
        return Shadows.shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
    }

    /** One interface with a bulk IN endpoint (0) and a bulk OUT endpoint (1) of 64-byte packets. */
    private static UsbDevice device(String name, int vendor, int product) {
        UsbInterface face = new UsbInterface(0, 0, "touch", 3, 0, 0);
        face.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "touch", 0x80, 50);
        config.setInterfaces(new UsbInterface[] {face});
        return new UsbDevice.Builder(name, vendor, product, 0, 0, 0, "panel", "touch panel", "1.0",
                new UsbConfiguration[] {config}, "0", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0";
                    }
                });
    }
}
