// Stand-in for the TV chip SDK (absent here): the chip's SourceManager, kept in the board state model (the board
// reports a switch as events).
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.SourceManager;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.vo.RectInfo;

import java.util.ArrayList;

/**
 * Keeps sources and one window rectangle in the shared Board.get() state; deselectSource does
 * nothing, and setWindowRect and getWindowRect ignore the window argument.
 */
public class SourceManagerImpl extends SourceManager {
    private static final SourceManagerImpl INSTANCE = new SourceManagerImpl();

    public static SourceManagerImpl getInstance() {
        return INSTANCE;
    }

    public int getSignalStatus() {
        return Board.get().signal();
    }

    public int getCurSourceId(int window) {
        return Board.get().source[window];
    }

    public int deselectSource(int source, boolean stop) {
        return 0;
    }

    public int selectSource(int source, int window) {
        return Board.get().selectSource(source, window);
    }

    public ArrayList<Integer> getAvailSourceList() {
        return new ArrayList<>(Board.get().plugged);
    }

    public int setWindowRect(RectInfo rect, int window) {
        int[] w = Board.get().window;
        w[0] = rect.getX();
        w[1] = rect.getY();
        w[2] = rect.getW();
        w[3] = rect.getH();
        return 0;
    }

    public RectInfo getWindowRect(int window) {
        int[] w = Board.get().window;
        RectInfo rect = new RectInfo();
        rect.setX(w[0]);
        rect.setY(w[1]);
        rect.setW(w[2]);
        rect.setH(w[3]);
        return rect;
    }
}
