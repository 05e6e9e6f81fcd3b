/*
 * Declares a query for the listen-alone state and a way to register a listener for its changes.
 */
package com.talrarex.platform.api.middleware_interface;

public interface CustomFunctionInterface {
    boolean isListenAloneState();
    void setOnListenAloneStateListener(IListenerAloneStateListener listener);
}
