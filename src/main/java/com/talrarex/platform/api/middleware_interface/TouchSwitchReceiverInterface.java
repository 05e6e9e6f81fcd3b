/*
 * Declares registering and unregistering a broadcast receiver, and enabling or disabling USB touch
 * data.
 */
package com.talrarex.platform.api.middleware_interface;

public interface TouchSwitchReceiverInterface {
    void registerRecvBroadcast();
    void unregisterRecvBroadcast();
    void processUsbTouchData(boolean enable);
}
