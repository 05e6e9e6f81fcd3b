/*
 * Carries device identity as public strings: serial number, product, panel, Android and main code
 * versions, and a mode name. SystemInterface.getSystemInformation returns this type.
 */
package com.talrarex.platform.api.middleware_entity;

public class EntityPlatformSystemInfo {
    public String serialNumber;
    public String productVersion;
    public String panelVersion;
    public String androidVersion;
    public String mainCodeVersion;
    public String modeName;

    /**
     * Every field stays null until set, so readers see null for any value that was never filled
     * in.
     */
    public EntityPlatformSystemInfo() {
    }

    public EntityPlatformSystemInfo(String serialNumber, String productVersion, String panelVersion,
                                String androidVersion, String mainCodeVersion, String modeName) {
        this.serialNumber = serialNumber;
        this.productVersion = productVersion;
        this.panelVersion = panelVersion;
        this.androidVersion = androidVersion;
        this.mainCodeVersion = mainCodeVersion;
        this.modeName = modeName;
    }
}
