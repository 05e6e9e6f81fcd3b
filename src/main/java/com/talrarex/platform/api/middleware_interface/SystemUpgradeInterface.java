/*
 * Contract for a local package upgrade, a status listener that reports the upgrade's steps, and
 * touch-panel firmware updates.
 */
package com.talrarex.platform.api.middleware_interface;

public  interface SystemUpgradeInterface {
    /**
     * 本地文件升级
     */
    void localUpgrade(String upgradeFilePath);

    /**
     * 注册升级相关
     */
    void registerUpgradeListener(IUpgradeStatusListener upgradeStatusIf);

    /**
     * 更新TP固件
     */
    void upgradeTouchFw(String tpusbdev);
}
