/*
 * Holds one input source's description as public, unchecked fields: its enum id, display name,
 * availability, a show flag and an ordering value.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformInputSrcInfo {
    public EnumPlatformInputSource sourceIndex;
    public String sourceName;
    public boolean isAvailable;
    public boolean show;
    public int order;

    /**
     * The no-arg form leaves the enum and name null, both flags false and order 0.
     */
    public EntityPlatformInputSrcInfo() {
    }

    public EntityPlatformInputSrcInfo(EnumPlatformInputSource sourceIndex, String sourceName,
                             boolean isAvailable, boolean show, int order) {
        this.sourceIndex = sourceIndex;
        this.sourceName = sourceName;
        this.isAvailable = isAvailable;
        this.show = show;
        this.order = order;
    }
}
