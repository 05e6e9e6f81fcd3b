package com.talrarex.middleware.burning;

import android.content.Context;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.IBurningInformation;

import xbh.com.standard.eventBus.PostMessage;

public class BurningInfoImpl implements IBurningInformation {
    private Context mContext;

    public BurningInfoImpl(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public void BurningInformation(String sernum) {
        int produce;
        // The serial is written to the hardware before it is parsed, so any serial is stored.
        HitvManager.getInstance().getCusEx().cus_set_serialnumber(sernum);
        // Characters 3 and 4 are read as a decimal number, e.g. "ABC12X" gives 12; a serial under
        // five characters or with non-digits there gives -1, and the burn still completes.
        try {
            produce = Integer.parseInt(sernum.substring(3,5));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            produce = -1;
        }
        int sernum_topictes_bv[] = {0x42,0x4f};
        int produce_serconst[] = {1, 0};
        int area_bv_serconst[] = {1,0,0,0};
        PostMessage.PostMessage(0,0);
    }

    @Override
    public void BurningMacAddr(String macAddr) {

    }
}
