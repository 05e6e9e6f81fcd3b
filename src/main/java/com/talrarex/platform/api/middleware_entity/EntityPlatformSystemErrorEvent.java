/*
 * Plain data holder for one reported error, with every field, the timestamp included, kept as a
 * string.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformSystemErrorEvent {

    /**
     * 扩展用, 默认为空
     */
    public String errorCode;

    /**
     * errorDescription错误描述，例如 java.lang.NullPointerException
     */
    public String errorDescription;

    /**
     * 错误stack trace
     */
    public String errorStackTrace;

    /**
     * 时间戳 1564160604013
     */
    public String errorTimeStamp;

    /**
     * Leaves all four strings null.
     */
    public EntityPlatformSystemErrorEvent() {

    }

    /**
     * Stores the arguments unchanged, with no formatting or checking of the timestamp text.
     */
    public EntityPlatformSystemErrorEvent(String errorCode, String errorDescription, String errorStackTrace, String errorTimeStamp) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorStackTrace = errorStackTrace;
        this.errorTimeStamp = errorTimeStamp;
    }
}
