// Stand-in for the TV chip SDK (absent here): the chip's HdmiCEC; the project calls none of its members.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HdmiCEC;

public class HdmiCECImpl extends HdmiCEC {
    private static final HdmiCECImpl INSTANCE = new HdmiCECImpl();

    public static HdmiCECImpl getInstance() {
        return INSTANCE;
    }
}
