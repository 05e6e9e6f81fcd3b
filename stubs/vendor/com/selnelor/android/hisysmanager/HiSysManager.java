// Stand-in for the TV chip SDK (absent here): the chip's system manager (storage, factory reset, CA files, system
// upgrade), on the board state model.
package com.selnelor.android.hisysmanager;

import com.selnelor.android.tvapi.board.Board;

import java.io.File;

public class HiSysManager {
    public boolean isSata() {
        return Board.get().sata;
    }

    /** Puts the chip's settings back to the factory's. */
    public int reset() {
        Board.get().userDefaults();
        return 0;
    }

    public int updateCAFile(String source, String target) {
        return new File(source).isFile() ? 0 : -1;
    }

    /** The board would reboot to install the upgrade found at this path; the stand-in keeps the path. */
    public int upgrade(String path) {
        Board.get().upgradePath = path;
        return 0;
    }
}
