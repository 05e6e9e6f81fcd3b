/*
 * Drives the USB touch panel's firmware version reads and its upgrade through the CusEx API
 * against the panel that ShadowTouchPanel provides. It checks the listener's progress steps, the
 * bytes the panel ends up holding and the version the panel reports afterwards. Listener events
 * land in a thread-safe list, and the latch opens on success or on failure, so the test can wait
 * for the asynchronous upgrade and then read every step. The retry test counts the log lines each
 * version query leaves, to check that a silent panel is asked a fixed number of times, one after
 * another.
 */
package com.selnelor.android.tvapi.function.tpupgrade.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.function.tpupgrade.common.listener.IFirmwareUpdateListener;

import device.ShadowTouchPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsbTouchPanelUpgradeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final CusEx cus = HitvManager.getInstance().getCusEx();
    private final List<String> steps = new CopyOnWriteArrayList<>();
    /**
     * Counted down by both success and failure, so await returns as soon as the upgrade ends
     * either way.
     */
    private final CountDownLatch ended = new CountDownLatch(1);

    private final IFirmwareUpdateListener listener = new IFirmwareUpdateListener() {
        public void updateStarted(int totalBytesToSend) {
            steps.add("started " + totalBytesToSend);
        }

        public void updateProgress(String debugMessage, int byteLeftToSend) {
            steps.add("left " + byteLeftToSend);
        }

        public void updateCompletedSuccessfully() {
            steps.add("done");
            ended.countDown();
        }

        public void updateFailed(String errorMessage) {
            steps.add("failed " + errorMessage);
            ended.countDown();
        }
    };

    /** A firmware of n 64-byte packets whose header holds n and the version 0x{v1}{v0}_{i1}{i0}. */
    private static byte[] firmware(int packets, int v1, int v0, int i1, int i0) {
        // Every byte starts as its own index, wrapping past 255, so a missed or reordered packet
        // changes the image the panel receives.
        byte[] image = new byte[packets * 64];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        // Bytes 2 and 3 hold the packet count with the upper byte zero; for 5 packets they read 5,
        // 0.
        image[2] = (byte) packets;
        image[3] = 0;
        // The version bytes are stored low first: firmware(1, 1, 2, 3, 4) puts 4 and 3 at indexes
        // 5 and 6, and 2 and 1 at 22 and 23, which reads back as 0x0102_0304.
        image[5] = (byte) i0;
        image[6] = (byte) i1;
        image[22] = (byte) v0;
        image[23] = (byte) v1;
        return image;
    }

    @Test
    public void firmwareUpdateGoesThroughThePanelsBootloader() throws Exception {
        // vendor 2956's panel, whose bootloader is 2956/65280
        ShadowTouchPanel.plugIn(2956, 1, true);
        ShadowTouchPanel.firmware = firmware(1, 1, 2, 3, 4);
        assertEquals("0x0102_0304", cus.getCurrentFirmwareVersion(context));

        byte[] image = firmware(5, 2, 0, 3, 4);
        File bin = tmp.newFile("tp_v2.bin");
        Files.write(bin.toPath(), image);
        cus.setListener(context, listener);
        UsbTouchPanelUpgrade.upgradeRetryCount = 3; // as three upgrades before this one leave it
        cus.beginFirmwareUpdate(context, bin.getPath());
        // The await is asserted, so an upgrade that never ends fails the test after 60 s instead
        // of hanging it.
        assertTrue(ended.await(60, TimeUnit.SECONDS));
        // Five packets of 64 bytes make the 320 announced; the progress lines then count down in
        // 64-byte steps.
        assertEquals("[started 320, left 256, left 192, left 128, done]", steps.toString());
        assertArrayEquals(image, ShadowTouchPanel.firmware);
        String version;
        // Right after the upgrade the version query answers "updating...", so the loop polls every
        // 100 ms until a real version comes back.
        while ((version = cus.getCurrentFirmwareVersion(context)).equals("updating...")) {
            Thread.sleep(100);
        }
        assertEquals("0x0200_0304", version); // the panel runs the new firmware
        // The version that was read is also stored in this system property.
        assertEquals(version, SystemProperties.get("persist.sys.tp.version"));
    }

    @Test
    public void panelNotPermittedGivesNoVersion() {
        // The third argument false plugs in a panel the app may not use, so no version can be read
        // from it.
        ShadowTouchPanel.plugIn(8183, 1, false);
        assertEquals("", cus.getCurrentFirmwareVersion(context)); // no version, no NullPointerException
    }

    /** Each try's watchdog cancels the unanswered read after 2 s and tries again, once that try has returned. */
    @Test(timeout = 30000)
    public void silentPanelIsAskedSixTimesOneAfterAnother() throws Exception {
        ShadowTouchPanel.plugIn(8183, 1, true);
        // A silent panel never answers, so each version read waits for its watchdog.
        ShadowTouchPanel.silent = true;
        new UsbTouchPanelUpgrade(context).getCurrentFirmwareVersion();
        while (tries() < 6) {
            Thread.sleep(100);
        }
        Thread.sleep(5000); // the sixth try's watchdog (2 s), then the one a seventh call would leave (2 s)
        // Still six after the wait, so the retries stop at six and none runs after the last one.
        assertEquals(6, tries());
    }

    /** Tries logged so far, each of which waits 2 s for the panel's answer. */
    private static int tries() {
        int n = 0;
        // Each try logs one line starting with this text under the class's tag, so counting those
        // lines counts the tries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UsbTouchPanelUpgrade")) {
            n += item.msg.startsWith("[STEP]getTPVersion: retry time") ? 1 : 0;
        }
        return n;
    }
}
