/*
 * Holds one public constant, the content-provider authority string.
 */
package com.talrarex.middleware.contentprovider.support;

public class SupportPlatformProviderInfo {
    public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";
}
