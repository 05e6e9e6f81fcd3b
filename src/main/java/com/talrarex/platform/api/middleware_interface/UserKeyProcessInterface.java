/*
 * A single entry point taking a key code and a key status as ints.
 */
package com.talrarex.platform.api.middleware_interface;

public interface UserKeyProcessInterface {
    void processImmediately(int keyCode, int keyStatus);
}
