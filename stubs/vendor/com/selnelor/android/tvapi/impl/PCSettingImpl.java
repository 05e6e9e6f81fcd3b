// Stand-in for the TV chip SDK (absent here): the chip's PCSetting, kept in the board state model.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.PCSetting;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.listener.TVMessage;

public class PCSettingImpl extends PCSetting {
    private static final PCSettingImpl INSTANCE = new PCSettingImpl();

    public static PCSettingImpl getInstance() {
        return INSTANCE;
    }

    /** Adjusts to the signal of a VGA or YPbPr input only, and reports the result as an event. */
    public int autoAdjust() {
        Board b = Board.get();
        if ((b.source[0] != 6 && b.source[0] != 7) || b.signal() != 0) {
            return -1;
        }
        b.emit(TVMessage.HI_TV_EVT_PC_ADJ_STATUS, 0);
        return 0;
    }

    public int getClock() {
        return Board.get().clock;
    }

    public int setClock(int value) {
        Board.get().clock = value;
        return 0;
    }

    public int getPhase() {
        return Board.get().phase;
    }

    public int setPhase(int value) {
        Board.get().phase = value;
        return 0;
    }

    public int getVPosition() {
        return Board.get().vPosition;
    }

    public int setVPosition(int value) {
        Board.get().vPosition = value;
        return 0;
    }

    public int getHPosition() {
        return Board.get().hPosition;
    }

    public int setHPosition(int value) {
        Board.get().hPosition = value;
        return 0;
    }
}
