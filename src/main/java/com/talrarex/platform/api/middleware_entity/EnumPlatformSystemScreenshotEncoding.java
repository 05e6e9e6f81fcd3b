/*
 * Image formats a screenshot can be encoded in: JPEG or PNG.
 */
package com.talrarex.platform.api.middleware_entity;

public enum EnumPlatformSystemScreenshotEncoding {
    JPEG, PNG
}
