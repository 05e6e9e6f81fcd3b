/*
 * Checks OpsProcessImpl reading the OPS presence and power flags from the Board singleton and
 * toggling OPS power, where each setOpsCtrl acts as one press of the power button, so two calls
 * switch it on and then off.
 */
package com.talrarex.middleware.opsprocess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpsProcessImplTest {

    @Test
    public void readsOpsStateAndPressesItsPowerButton() {
        Board.reset();
        OpsProcessImpl ops = OpsProcessImpl.getOpsProcessImpl(RuntimeEnvironment.getApplication());
        assertFalse(ops.isOpsDetect());
        Board.get().opsPresent = true;
        // Presence is read from the board on each call, so setting the flag afterwards changes the
        // answer without a new instance.
        assertTrue(ops.isOpsDetect());
        // the board reports 1 while the OPS is powered (CusExImpl.cus_get_ops_power_status)
        assertFalse(ops.isOpsPowerOn());
        ops.setOpsCtrl();
        assertTrue(Board.get().opsPower);
        assertTrue(ops.isOpsPowerOn());
        ops.setOpsCtrl();
        assertFalse(ops.isOpsPowerOn());
    }
}
