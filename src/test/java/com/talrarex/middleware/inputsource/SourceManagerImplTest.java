/*
 * Exercises SourceManagerImpl, reached through its static getSourceManagerImpl, against the Board
 * singleton. Source changes by id or by enum must land in the board's per-window source array and
 * read back. Plug and timing events emitted by the board must reach an ISourceListener on the main
 * looper. Source lists and names come from the uiconfig XML named by a system property or from the
 * provider, and automatic switching follows plugs only while enabled. The manager's platform ids
 * differ from the board's numbers, as the asserted pairs show, for example platform 10 against
 * board 9.
 */
package com.talrarex.middleware.inputsource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemProperties;

import com.google.gson.Gson;
import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.R;
import com.talrarex.middleware.contentprovider.support.SupportPlatformProviderImpl;
import com.talrarex.platform.api.middleware_entity.EnumPlatformInputSource;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSignalState;
import com.talrarex.platform.api.middleware_interface.ISourceListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xbh.com.android_standard.provider.XBHContentProviderImpl;

@RunWith(RobolectricTestRunner.class)
public class SourceManagerImplTest {
    /**
     * Holds the hand-written uiconfig XML, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SourceManagerImpl sources;
    /**
     * Records listener callbacks as short strings in arrival order, so a whole sequence can be
     * compared in one assertion.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void newBoard() {
        // The reset comes before the manager is fetched, so whichever instance the static getter
        // returns talks to a fresh board.
        Board.reset();
        sources = SourceManagerImpl.getSourceManagerImpl(RuntimeEnvironment.getApplication());
        // Automatic switching is turned off so that a plug in one test does not change the source
        // by itself; only the automatic-change test turns it on again.
        sources.stopAutoChangeInputSource();
    }

    private static void idle() {
        // Runs every message now due on the paused main looper, where the manager delivers
        // listener callbacks and automatic changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeInBothFormsReachesTheChipAndReadsBack() {
        // A fresh board shows Android: the board's 13 reads back as platform id 16.
        assertEquals(16, sources.getCurSourceId()); // the chip's 13, Android
        // Platform id 10 is HDMI1, which the board holds as 9 in source[0], the main window's
        // slot.
        sources.changeToSource(10);
        assertEquals(9, Board.get().source[0]);
        assertEquals(EnumPlatformInputSource.SOURCE_HDMI1, sources.getCurrSource());
        sources.changeToSource(EnumPlatformInputSource.SOURCE_OPS);
        assertEquals(12, Board.get().source[0]);
        assertEquals(14, sources.getCurSourceId());
        // An id with no matching source falls back to Android, the board's 13.
        sources.changeToSource(99); // no such source: Android
        assertEquals(13, Board.get().source[0]);
        sources.setSmallWindowSourceInput(11); // HDMI2 in the small window; the main window keeps its source
        // source[1] is the small window's slot: platform id 11 is stored there as the board's 10.
        assertEquals(10, Board.get().source[1]);
        assertEquals(13, Board.get().source[0]);
    }

    @Test
    public void chipEventsReachTheListener() {
        sources.setOnSourceListener(new ISourceListener() {
            public void onSourcePlugStatus(int code, EnumPlatformInputSource source) {
                events.add("plug " + code + " " + source);
            }

            public void onSourceSignalChanged(int code, EnumPlatformSignalState state) {
                events.add("signal " + state);
            }

            public void onActiveDisplayWindowChange(int code, Rect rect) {
            }

            public void onActiveVideoSignalResolutionChange(int code, int width, int height) {
                events.add("timing " + width + "x" + height);
            }

            public void onSourceSelectComplete(int code, EnumPlatformInputSource source) {
                events.add("selected " + source);
            }
        });
        // The board reports the plug under its own number 10, which the listener receives as
        // SOURCE_HDMI2 with code 0.
        Board.get().plug(10, true);
        sources.changeToSource(EnumPlatformInputSource.SOURCE_HDMI2);
        // Callbacks are posted rather than called directly, so nothing reaches the list until the
        // looper runs.
        idle();
        // timing of the signal: width, height, frame rate, interlace, HDMI, 3D, colour space, MHL; a new frame rate alone
        // is no new resolution
        Board.get().emit(65541, 1920, 1080, 60, 0, 0, 0, 0, 0);
        Board.get().emit(65541, 1920, 1080, 50, 0, 0, 0, 0, 0);
        Board.get().emit(65541, 3840, 2160, 60, 0, 0, 0, 0, 0);
        idle();
        // Three timings give only two timing events, because the 50 Hz timing repeats 1920x1080;
        // the selection and the signal state arrive once each.
        assertEquals(Arrays.asList("plug 0 SOURCE_HDMI2", "selected SOURCE_HDMI2", "signal SIGSTAT_SUPPORT",
                "timing 1920x1080", "timing 3840x2160"), events);
        assertEquals(EnumPlatformSignalState.SIGSTAT_SUPPORT, sources.getSignalStatus());
        // Only the plugged HDMI2 is listed as available, under its platform id 11.
        assertEquals(Arrays.asList(11), sources.getAvailSourceList());
    }

    @Test
    public void listsAndNamesComeFromUiConfig() throws Exception {
        SystemProperties.set("persist.product.uiconfigPath", "stubs/device/etc/uiconfig.xml"); // the start's sample
        // The property is read on each call, so setting it again below changes the list without a
        // new manager.
        assertEquals(Arrays.asList(10, 11, 12, 14, 6, 3, 8), sources.getAllSourceIdList());
        File xml = tmp.newFile("uiconfig.xml");
        // In this XML a hidden item is dropped and a numeric cusid replaces the platform id. HDMI1
        // therefore stays 10, VGA1 disappears, and OPS appears as 21 named PC.
        Files.writeString(xml.toPath(), "<root><UiNode attri=\"source\">"
                + "<Item order=\"1\"><name>HDMI1</name><show>true</show><cusname>null</cusname><cusid>null</cusid></Item>"
                + "<Item order=\"2\"><name>VGA1</name><show>false</show><cusname>null</cusname><cusid>null</cusid></Item>"
                + "<Item order=\"3\"><name>OPS</name><show>true</show><cusname>PC</cusname><cusid>21</cusid></Item>"
                + "</UiNode></root>");
        SystemProperties.set("persist.product.uiconfigPath", xml.getPath());
        assertEquals(Arrays.asList(10, 21), sources.getAllSourceIdList());
        assertEquals(Arrays.asList("HDMI1", "PC"), sources.getSourcesInfoStringList());
        // getAllSources gives string resource ids as names instead of the custom name, and numbers
        // its entries from 0 in list order.
        assertEquals("{\"sources\":[{\"index\":0,\"sourceID\":10,\"sourceName\":" + R.string.android_source_digital_pc
                        + "},{\"index\":1,\"sourceID\":21,\"sourceName\":" + R.string.android_source_ops + "}]}",
                new Gson().toJson(sources.getAllSources()));
    }

    @Test
    public void powerOnSourceIsKeptInTheProvider() {
        sources.setPowerOnSource(EnumPlatformInputSource.SOURCE_VGA1);
        assertEquals(EnumPlatformInputSource.SOURCE_VGA1, sources.getPowerOnSource());
        // the boot source the binder starts the panel on
        assertEquals(6, XBHContentProviderImpl.getCurBootSourceFromContentProvider(RuntimeEnvironment.getApplication()));
        sources.setInitSource();
        assertEquals(6, Board.get().source[0]);
    }

    @Test
    public void compassSourcesAndNamesComeFromTheProvider() {
        SupportPlatformProviderImpl.setCustomCompassIndexFor4th(RuntimeEnvironment.getApplication(), 15);
        SupportPlatformProviderImpl.setCustomSourceNameBySourceID(RuntimeEnvironment.getApplication(), "Podium", 15);
        // The first slot holds the custom index 15 stored in the provider; the second, 11, and its
        // empty name come with nothing set here.
        assertArrayEquals(new int[]{15, 11}, sources.getCustomizeCompassSourceIds());
        assertArrayEquals(new String[]{"Podium", ""}, sources.getCustomizeCompassSourceNames());
    }

    @Test
    public void automaticChangeFollowsAPlugInOnlyWhileOn() {
        // With automatic change on, plugging the board's 11 makes it current, which reads back as
        // platform id 12.
        sources.autoChangeInputSource();
        Board.get().plug(11, true);
        idle();
        assertEquals(12, sources.getCurSourceId());
        sources.stopAutoChangeInputSource();
        // After automatic change stops, a plug on the board's 9 leaves the current source at 12.
        Board.get().plug(9, true);
        idle();
        assertEquals(12, sources.getCurSourceId());
    }

    @Test
    public void theFirstSourceOrderGatesHdmi1ByItsOwnPort() {
        // Only HDMI1's port property is set, so the customer list keeps HDMI1 and leaves out
        // HDMI2.
        SystemProperties.set("ro.lango.SOURCE_HDMI1", "1"); // HDMI2's port stays off
        List<Integer> shown = new ArrayList<>();
        for (CusSourceItem item : SourceCustomerHelper.getCustomerSourceList()) {
            shown.add(item.platformSourceId);
        }
        // Items carry the enum ordinal as their platform id, so the check compares against
        // ordinal().
        assertTrue(shown.contains(EnumPlatformInputSource.SOURCE_HDMI1.ordinal()));
        assertFalse(shown.contains(EnumPlatformInputSource.SOURCE_HDMI2.ordinal()));
    }
}
