/*
 * Queries OPS power and detection state; setOpsCtrl takes no arguments.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IOpsProcessInterface {
    boolean isOpsPowerOn();

    boolean isOpsDetect();

    void setOpsCtrl();
}
