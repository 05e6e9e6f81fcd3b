/*
 * Checks that SystemSettingImpl switches the panel TCON power through the Board fake and reads the
 * same flag back.
 */
package com.talrarex.middleware.systemsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingImplTest {

    @Test
    public void switchesThePanelTconPower() {
        Board.reset();
        SystemSettingImpl setting = new SystemSettingImpl(RuntimeEnvironment.getApplication());
        setting.setPanelTconPower(false);
        // Turning power off must clear Board's powerOnPanel, so the setter writes through to Board
        // rather than to a field of its own.
        assertFalse(Board.get().powerOnPanel);
        assertFalse(setting.getPanelTconPower());
        setting.setPanelTconPower(true);
        assertTrue(setting.getPanelTconPower());
    }
}
