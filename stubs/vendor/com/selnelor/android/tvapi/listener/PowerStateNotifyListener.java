// Stand-in for the TV chip SDK (absent here): the listener of the board's power events
// (CusEx.registerPowerStateListener).
package com.selnelor.android.tvapi.listener;

import com.selnelor.android.tvapi.constant.PowerState;

public interface PowerStateNotifyListener {
    void onPowerStateChange(PowerState state);

    void onNextPowerState(PowerState state, int result);

    void onPresenceDetected();

    void onPowerButtonPressed4Seconds();
}
