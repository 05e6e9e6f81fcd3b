// Stand-in for the TV chip SDK (absent here): the factory menu of the board (white balance, panel, power-on mode,
// burn-in, UART, shell).
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.vo.ColorTempInfo;

public abstract class Factory {
    public abstract ColorTempInfo getColorTemp(int mode);

    public abstract int setColorTemp(int mode, ColorTempInfo info);

    public abstract int setTestPattern(int pattern);

    public abstract int shellExcute(String command);

    public abstract String getMacAddress();

    public abstract String[] getPanelDescription();

    /** {current panel index, number of panels} */
    public abstract int[] getPanelIndex();

    public abstract int setPanelIndex(int index);

    /** 0 on, 1 off, 2 last state */
    public abstract int getPoweronMode();

    public abstract int setPoweronMode(int mode);

    public abstract boolean isAgingModeEnable();

    public abstract int enableAgingMode(boolean enable);

    public abstract boolean isUartEnable();

    public abstract int enableUart(boolean enable);
}
