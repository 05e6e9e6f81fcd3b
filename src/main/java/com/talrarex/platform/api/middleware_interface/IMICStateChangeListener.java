/*
 * Callback that reports the microphone state as a boolean after a change.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IMICStateChangeListener {
    void onMICStateChange(boolean enable);
}
