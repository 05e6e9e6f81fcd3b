/*
 * Callback that reports whether the Ethernet link is up or down.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IEthernetLinkedListener {
    void ethernetLinked(boolean isLinked);
}
