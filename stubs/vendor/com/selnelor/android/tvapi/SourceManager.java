// Stand-in for the TV chip SDK (absent here): the input source control of the board, by window (0 main).
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.vo.RectInfo;

import java.util.ArrayList;

public abstract class SourceManager {
    /** 0 supported, 1 no signal, 2 unsupported, 3 unstable */
    public abstract int getSignalStatus();

    public abstract int getCurSourceId(int window);

    public abstract int deselectSource(int source, boolean stop);

    public abstract int selectSource(int source, int window);

    public abstract ArrayList<Integer> getAvailSourceList();

    public abstract int setWindowRect(RectInfo rect, int window);

    public abstract RectInfo getWindowRect(int window);
}
