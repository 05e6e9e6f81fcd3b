/*
 * Contract for clearing an app's user data, by name or through the UI variant, and for clearing
 * its preferred-activity settings.
 */
package com.talrarex.platform.api.middleware_interface;

public interface ClearPackageDataInterface {
    /**
     * 清所APP数据
     */
    void clearApplicationUserData(final String appName);

    /**
     * 清所APP数据
     */
    void clearApplicationUserData_UI();

    /**
     * 清除app偏好设置
     */
    void clearPackagePreferredActivities(String ActivityName);
}
