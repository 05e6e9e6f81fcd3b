/*
 * Callback for detected RS232 events, and for OPS UART data given as a buffer plus a byte count.
 */
package com.talrarex.platform.api.middleware_interface;

import com.talrarex.platform.api.middleware_entity.EntityPlatformSystemRS232Event;

public interface ISerialPortListener {
    void onSystemRS232Detected(EntityPlatformSystemRS232Event event);
    void onSystemOPSUartDetected(byte[] buffer, int size);
}
