/*
 * Constants shared by the provider, its open helper and callers: the authority, database, table
 * and column names (the columns also serve as URI subpaths) and the UriMatcher codes.
 */
package com.talrarex.middleware.contentprovider;

public class XBHContentProviderInfo {
    public static final String AUTOHORITY = "xbh.platform.middleware.contentprovider.XBHContentProviderBean";
    public static final String DBNAME = "middlewaredb";
    public static final String CURR_SOURCE_INDEX = "curr_source_index";
    public static final String BOOT_SOURCE_INDEX = "boot_source_index";
    public static final String SNTP_SERVICE_ENABLE = "sntp_service_onoff";

    public static final String T_CUSTOM_DATA = "table_custom_data";
    public static final int T_CUSTOM_DATA_CODE = 1;
    public static final int CUSTOM_ITEM_SOURCE_CODE = 2;
    public static final int CUSTOM_ITEM_BOOTSOURCE_CODE = 3;
    public static final int CUSTOM_SNTP_SERVICE_CODE = 4;
    /**
     * Raising VERSION makes the helper run onUpgrade, which moves matching columns into a freshly
     * built table.
     */
    public static final int VERSION = 6;
    public static final int START_VERSION = 4;
}
