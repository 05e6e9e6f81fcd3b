/*
 * Plain data holder for one input source: its enum index, an optional numeric id, display name,
 * signal state, visibility and position in the source picker, and a nested signal-info object.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformInputSource {
    /*
     * 信号源标志
     */
    public EnumPlatformInputSource sourceIndex;

    /*
     * ott Source 信号源标识
     */
    public int hippoSourceId;

    /*
     * 信号源名称
     */
    public String sourceName;

    /*
     * 信号源状态
     */
    public EnumPlatformSignalState state;

    /*
     * 信号源是否显示在信号源选择界面中
     */
    public boolean show = true;

    /*
     * 信号源在信号源选择界面中的顺序
     */
    public int order;

    /*
     * 信号源信息标识
     */
    public EntityPlatformInputSourceInfo info;

    /**
     * Leaves show true, order and hippoSourceId 0, and every reference null.
     */
    public EntityPlatformInputSource() {

    }

    /**
     * hippoSourceId stays 0 here; the seven-argument form is the one that sets it.
     */
    public EntityPlatformInputSource(EnumPlatformInputSource sourceIndex, String sourceName, EnumPlatformSignalState state, boolean show, int order, EntityPlatformInputSourceInfo info) {
        this.sourceIndex = sourceIndex;
        this.sourceName = sourceName;
        this.state = state;
        this.show = show;
        this.order = order;
        this.info = info;
    }

    /**
     * Same as the six-argument form, plus hippoSourceId.
     */
    public EntityPlatformInputSource(EnumPlatformInputSource sourceIndex, int hippoSourceId, String sourceName, EnumPlatformSignalState state, boolean show, int order, EntityPlatformInputSourceInfo info) {
        this.sourceIndex = sourceIndex;
        this.hippoSourceId = hippoSourceId;
        this.sourceName = sourceName;
        this.state = state;
        this.show = show;
        this.order = order;
        this.info = info;
    }

}
