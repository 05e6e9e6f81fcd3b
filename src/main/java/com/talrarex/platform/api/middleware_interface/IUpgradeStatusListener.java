/*
 * A single callback delivering an upgrade status and two companion ints.
 */
package com.talrarex.platform.api.middleware_interface;

public interface IUpgradeStatusListener {
    void notifyMessage(int status,int usestate,int usedata);
}
