/*
 * Holds AUTOHORITY, a single public string constant: a dotted path ending in XBHContentProvider.
 */
package com.talrarex.middleware.contentprovider;

public class ContentProviderInfo {

    public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProvider";
}
