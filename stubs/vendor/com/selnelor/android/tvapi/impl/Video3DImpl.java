// Stand-in for the TV chip SDK (absent here): the chip's Video3D; the project calls none of its members.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.Video3D;

public class Video3DImpl extends Video3D {
    private static final Video3DImpl INSTANCE = new Video3DImpl();

    public static Video3DImpl getInstance() {
        return INSTANCE;
    }
}
