/*
 * Callback that reports the listen-alone state after each change.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IListenerAloneStateListener {
    void onListenAloneStateChange(boolean enable);
}
