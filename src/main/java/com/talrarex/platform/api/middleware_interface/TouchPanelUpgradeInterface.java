/*
 * Single-method contract that starts a touch-panel upgrade.
 */
package com.talrarex.platform.api.middleware_interface;

public interface TouchPanelUpgradeInterface {
    /**
     * 触摸面板更新
     */
    void getTpUpgradeRun();
}
