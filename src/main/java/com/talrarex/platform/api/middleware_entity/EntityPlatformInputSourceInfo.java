/*
 * Plain data holder for a source's signal details; resolution and refresh rate are kept as
 * strings, not parsed numbers.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformInputSourceInfo {

    /**
     * 分辨率 xxxx*xxxx 举例 1920*1080
     */
    public String resolution;

    /**
     * 刷新率
     */
    public String refreshRate;

    /**
     * 是否有音频
     */
    public boolean hasAudio;

    /**
     * 信号源是否有信号
     */
    public boolean signalState;

    /**
     * 色深
     */
    public float colorDepth;

    /**
     * Fields stay null, false and 0.0f until assigned.
     */
    public EntityPlatformInputSourceInfo() {

    }

    public EntityPlatformInputSourceInfo(String resolution, String refreshRate, boolean hasAudio, boolean signalState, float colorDepth) {
        this.resolution = resolution;
        this.refreshRate = refreshRate;
        this.hasAudio = hasAudio;
        this.signalState = signalState;
        this.colorDepth = colorDepth;
    }

}
