// Stands in for the device side of UsbRequest: Robolectric's shadow puts each reply at the buffer's position, so
// a buffer queued a second time overflows; Android writes every reply from the start of the buffer. This shadow
// does the same, so that UsbTouchPanelUpgrade's one read buffer carries all the panel's replies.
package device;

import android.hardware.usb.UsbRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbRequest;

import java.nio.ByteBuffer;

@Implements(UsbRequest.class)
public class ShadowUsbRequestReuse extends ShadowUsbRequest {
    @Implementation
    @Override
    protected boolean queue(ByteBuffer buffer, int length) {
        buffer.clear();
        return super.queue(buffer, length);
    }
}
