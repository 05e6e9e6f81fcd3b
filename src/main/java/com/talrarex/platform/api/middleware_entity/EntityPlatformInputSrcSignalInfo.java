/*
 * Holds the signal reported for one input as public, unchecked fields: an int source index,
 * resolution and refresh rate as text, and a signal state.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformInputSrcSignalInfo {
    public int srcIndex;
    public String resolution;
    public String refreshRate;
    public EnumPlatformSignalState signalState;

    /**
     * Leaves srcIndex 0 and every other field null until assigned.
     */
    public EntityPlatformInputSrcSignalInfo() {
    }

    public EntityPlatformInputSrcSignalInfo(int srcIndex, String resolution, String refreshRate,
                                EnumPlatformSignalState signalState) {
        this.srcIndex = srcIndex;
        this.resolution = resolution;
        this.refreshRate = refreshRate;
        this.signalState = signalState;
    }
}
