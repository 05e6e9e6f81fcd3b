// Stand-in for the TV chip SDK (absent here): the chip's HdmiTx; the project calls none of its members.
package com.selnelor.android.tvapi.impl;

import com.selnelor.android.tvapi.HdmiTx;

public class HdmiTxImpl extends HdmiTx {
    private static final HdmiTxImpl INSTANCE = new HdmiTxImpl();

    public static HdmiTxImpl getInstance() {
        return INSTANCE;
    }
}
