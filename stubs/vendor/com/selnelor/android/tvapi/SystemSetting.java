// Stand-in for the TV chip SDK (absent here): the system settings of the board (power, resume timer, factory
// defaults).
package com.selnelor.android.tvapi;

public abstract class SystemSetting {
    public abstract int shutdown();

    public abstract int setResumeTimer(int seconds);

    public abstract int enablePowerOnPanel(boolean enable);

    public abstract boolean isPowerOnPanelEnable();

    public abstract int restoreDefault();
}
