// Stand-in for the TV chip SDK (absent here): the TV service's source manager, on the same board state as
// tvapi.SourceManager.
package com.selnelor.android.tv;

import com.selnelor.android.tvapi.board.Board;

public class TvSourceManager {
    private static final TvSourceManager INSTANCE = new TvSourceManager();

    public static TvSourceManager getInstance() {
        return INSTANCE;
    }

    public int getCurSourceId(int window) {
        return Board.get().source[window];
    }

    public int getSignalStatus() {
        return Board.get().signal();
    }

    /** Names the app that holds the source being selected. */
    public void setSourceHolder(String holder) {
        Board.get().sourceHolder = holder;
    }

    public int deselectSource(int source, boolean stop) {
        return 0;
    }

    public int selectSource(int source, int window) {
        return Board.get().selectSource(source, window);
    }

    public void setBootSource(int source) {
        Board.get().bootSource = source;
    }
}
