// Stands in for the device side of UsbRequest: Robolectric's shadow puts each reply at the buffer's position, so
// a buffer queued a second time overflows; Android writes every reply from the start of the buffer. This shadow
// does the same, so that UsbTouchPanelUpgrade's one read buffer carries all the panel's replies. A read queued on a
// silent panel (ShadowTouchPanel.silent) is left pending until cancel().
package device;

import android.hardware.usb.UsbRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbRequest;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

@Implements(UsbRequest.class)
public class ShadowUsbRequestReuse extends ShadowUsbRequest {
    /** The read queued last on a silent panel; cancel() ends it. */
    volatile CountDownLatch pending = new CountDownLatch(0);

    @Implementation
    @Override
    protected boolean queue(ByteBuffer buffer, int length) {
        buffer.clear();
        if (ShadowTouchPanel.silent) {
            pending = new CountDownLatch(1);
            return true;
        }
        return super.queue(buffer, length);
    }

    @Implementation
    protected boolean cancel() {
        pending.countDown();
        return true;
    }
}
