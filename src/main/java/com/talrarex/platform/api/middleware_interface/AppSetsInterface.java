package com.talrarex.platform.api.middleware_interface;

/**
 * Stops a running app by package name, or installs one silently from a file path.
 */
public interface AppSetsInterface {
    /**
     * 结束运行app
     *
     * @param packageName
     */
    void killRunningApp(String packageName);

    /**
     * 静默安装app
     * @param path
     */
    void staticInstallApp(String path);

}
