// Stand-in for the TV chip SDK (absent here): the chip's SystemSetting, kept in the board state model.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.SystemSetting;
import com.selnelor.android.tvapi.board.Board;

/**
 * Each call sets or reads shared Board.get() state; shutdown only sets its shutDown flag.
 */
public class SystemSettingImpl extends SystemSetting {
    private static final SystemSettingImpl INSTANCE = new SystemSettingImpl();

    public static SystemSettingImpl getInstance() {
        return INSTANCE;
    }

    public int shutdown() {
        Board.get().shutDown = true;
        return 0;
    }

    public int setResumeTimer(int seconds) {
        Board.get().resumeTimer = seconds;
        return 0;
    }

    public int enablePowerOnPanel(boolean enable) {
        Board.get().powerOnPanel = enable;
        return 0;
    }

    public boolean isPowerOnPanelEnable() {
        return Board.get().powerOnPanel;
    }

    public int restoreDefault() {
        Board.get().userDefaults();
        return 0;
    }
}
