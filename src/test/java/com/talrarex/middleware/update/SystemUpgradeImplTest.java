/*
 * Checks that localUpgrade hands a package to the Board fake and broadcasts MASTER_CLEAR only when
 * the file exists, and that the registered listener is told each outcome. The steps list keeps
 * growing over both calls, so the last assertion expects the not-found status followed by the
 * start status.
 */
package com.talrarex.middleware.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemUpgradeImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void localUpgradeHandsAnExistingPackageToTheChip() throws Exception {
        Board.reset();
        Application app = RuntimeEnvironment.getApplication();
        SystemUpgradeImpl upgrade = new SystemUpgradeImpl(app);
        List<Integer> steps = new ArrayList<>();
        // Only the status argument is recorded; state and data are ignored here.
        upgrade.registerUpgradeListener((status, state, data) -> steps.add(status));
        String missing = new File(folder.getRoot(), "update.zip").getPath();
        // The path lies in the temporary folder, but the file has not been created yet.
        upgrade.localUpgrade(missing);
        assertNull(Board.get().upgradePath);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(List.of(Constant.MSG_TYPE_FILE_NOT_FOUND), steps);

        String path = folder.newFile("update.zip").getPath();
        upgrade.localUpgrade(path);
        assertEquals(path, Board.get().upgradePath);
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MASTER_CLEAR", intent.getAction());
        // The broadcast carries the package path in its mount_point extra, the same path that was
        // set on the Board.
        assertEquals(path, intent.getStringExtra("mount_point"));
        assertEquals(List.of(Constant.MSG_TYPE_FILE_NOT_FOUND, Constant.MSG_TYPE_UPGRADE_START), steps);
    }
}
