/*
 * Contract with two reset levels: full factory settings, or only the user's settings.
 */
package com.talrarex.platform.api.middleware_interface;

public interface RestoreSettingsInterface {

    /**
     * 恢复出厂设置
     */
    void restoreSystemSettings();

    /**
     * 恢复用户所设置
     */
    void restoreUserSettings();
}
