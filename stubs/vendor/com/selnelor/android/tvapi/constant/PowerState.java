// Stand-in for the TV chip SDK (absent here): the power states of the board.
package com.selnelor.android.tvapi.constant;

public enum PowerState {
    ON, READY, UPDATE_ON, UPDATE_READY, STANDBY_CHARGING, STANDBY_S3, STANDBY_S5, POWERSAVE_CHARGING, POWERSAVE_S5
}
