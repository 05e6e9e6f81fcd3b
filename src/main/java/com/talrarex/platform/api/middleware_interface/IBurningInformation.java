/*
 * A pair of callbacks, each passed a single message string.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IBurningInformation {

    void BurningInformation(String message);

    void BurningMacAddr(String message);
}
