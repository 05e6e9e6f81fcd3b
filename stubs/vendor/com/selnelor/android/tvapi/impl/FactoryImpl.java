// Stand-in for the TV chip SDK (absent here): the chip's Factory, kept in the board state model. Shell commands
// are recorded, never run.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Factory;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.vo.ColorTempInfo;

/**
 * Each call reads or writes the shared Board.get() state, and every setter returns 0; shellExcute
 * only appends the command to Board.shell, and each colour temperature mode keeps six gains and
 * offsets in colorTempByMode.
 */
public class FactoryImpl extends Factory {
    private static final FactoryImpl INSTANCE = new FactoryImpl();

    public static FactoryImpl getInstance() {
        return INSTANCE;
    }

    public ColorTempInfo getColorTemp(int mode) {
        int[] t = Board.get().colorTemp(Board.get().colorTempByMode, mode);
        ColorTempInfo info = new ColorTempInfo();
        info.setrGain(t[0]);
        info.setgGain(t[1]);
        info.setbGain(t[2]);
        info.setrOffset(t[3]);
        info.setgOffset(t[4]);
        info.setbOffset(t[5]);
        return info;
    }

    public int setColorTemp(int mode, ColorTempInfo info) {
        Board.get().colorTempByMode.put(mode, new int[] {info.getrGain(), info.getgGain(), info.getbGain(),
                info.getrOffset(), info.getgOffset(), info.getbOffset()});
        return 0;
    }

    public int setTestPattern(int pattern) {
        Board.get().testPattern = pattern;
        return 0;
    }

    public int shellExcute(String command) {
        Board.get().shell.add(command);
        return 0;
    }

    public String getMacAddress() {
        return Board.get().ethernetMac;
    }

    public String[] getPanelDescription() {
        return Board.get().panels.clone();
    }

    public int[] getPanelIndex() {
        return new int[] {Board.get().panelIndex, Board.get().panels.length};
    }

    public int setPanelIndex(int index) {
        Board.get().panelIndex = index;
        return 0;
    }

    public int getPoweronMode() {
        return Board.get().poweronMode;
    }

    public int setPoweronMode(int mode) {
        Board.get().poweronMode = mode;
        return 0;
    }

    public boolean isAgingModeEnable() {
        return Board.get().agingMode;
    }

    public int enableAgingMode(boolean enable) {
        Board.get().agingMode = enable;
        return 0;
    }

    public boolean isUartEnable() {
        return Board.get().uartEnabled;
    }

    public int enableUart(boolean enable) {
        Board.get().uartEnabled = enable;
        return 0;
    }
}
