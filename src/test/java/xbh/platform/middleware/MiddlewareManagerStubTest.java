/*
 * Starts MiddleWareService under Robolectric, binds its manager binder and checks that the typed
 * binders it hands out change the simulated board and send their events back to a client. Before
 * each test the static board, ethernet and storage shadows are reset, Platforms.forget() is
 * called, a fresh service is created, and one listener records every callback as "id:value:data".
 * Most tests call a binder, check the Board field the call should have set, then idle the main
 * looper before asserting on the recorded events. The listen-alone test uses a second listener and
 * a second service action instead, and waits for its notification with Helpers.until.
 */
package xbh.platform.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;
import com.talrarex.middleware.hal.halApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import device.ShadowEthernetService;
import device.ShadowStorageService;
import xbh.com.standard.Helpers;
import xbh.platform.middleware.callback.IListenAloneStateListener;
import xbh.platform.middleware.callback.IMiddlewareListener;
import xbh.platform.middleware.enums.EnumAudioModeItem;
import xbh.platform.middleware.enums.EnumSourceItem;
import xbh.platform.middleware.stub.CallbackID;

/** The typed binders that a client gets from IMiddlewareManagerAidl. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class MiddlewareManagerStubTest {
    /**
     * Kept so halApi.getUuidList can be given the service and the listen-alone test can bind its
     * other action on the same instance.
     */
    private MiddleWareService service;
    private IMiddlewareManagerAidl manager;
    /**
     * A copy-on-write list, so iterating it in an assertion cannot throw
     * ConcurrentModificationException while a callback is still appending.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void bindManager() throws Exception {
        // Board and the shadows hold static state, so they are reset before the service is
        // created; otherwise a previous test's source, volume, cable or inserted stick would carry
        // over.
        Board.reset();
        ShadowEthernetService.reset();
        ShadowStorageService.reset();
        Platforms.forget();
        service = Robolectric.buildService(MiddleWareService.class).create().get();
        manager = IMiddlewareManagerAidl.Stub.asInterface(MiddleWareServiceTest.bind(service, MiddleWareService.MANAGER_ACTION));
        // Registered before any test step runs, so events from a test's first call are recorded
        // too.
        manager.registerListener(new IMiddlewareListener.Stub() {
            @Override
            public void onCallback(int id, int value, String data) {
                // For example, switching to HDMI1 records MSG_SOURCE_AFTER_SWITCH, then the HDMI1
                // ordinal, then empty data, so the entry ends with a colon.
                events.add(id + ":" + value + ":" + data);
            }
        });
    }

    @Test
    public void sourceAndAudioChangesReachTheChipAndTheirEventsTheListener() throws Exception {
        ISourceAidl source = manager.getSourceAidl();
        assertTrue(source.changeSource(EnumSourceItem.SOURCE_HDMI1));
        // The board's first source slot holds the chip's number for the current source, 9 for
        // HDMI1, the same number the next test writes into it directly.
        assertEquals(9, Board.get().source[0]);
        assertEquals(EnumSourceItem.SOURCE_HDMI1, source.getCurrSource());
        // Runs what the service queued on the main looper, so the switch event is in the list
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(),
                events.contains(CallbackID.MSG_SOURCE_AFTER_SWITCH + ":" + EnumSourceItem.SOURCE_HDMI1.ordinal() + ":"));

        // Unlike getSourceAidl, getAudioAidl gives back a plain binder here, so it is wrapped with
        // asInterface.
        IAudioAidl audio = IAudioAidl.Stub.asInterface(manager.getAudioAidl());
        assertTrue(audio.setVolume(30));
        assertEquals(30, Board.get().volume[0]);
        assertTrue(audio.setAudioMode(EnumAudioModeItem.AUDIO_MODE_2));
        assertEquals(EnumAudioModeItem.AUDIO_MODE_2, audio.getAudioMode());
        shadowOf(Looper.getMainLooper()).idle();
        // The volume event carries the new volume, 30, as its value and empty data.
        assertTrue(events.toString(), events.contains(CallbackID.MSG_AUDIO_VOLUME_CHANGED + ":30:"));
    }

    @Test
    public void sourceEventsGoOutUnderTheSourceCodesAndTheAvailableSourcesAnswer() throws Exception {
        ISourceAidl source = manager.getSourceAidl();
        // After the reset no input is plugged, so no source is available.
        assertEquals(List.of(), source.getAvailableSourceList());
        // Making HDMI1 current first means the following plug is on the current source; the signal
        // change with value 0 checked below is expected from that.
        Board.get().source[0] = 9;
        Board.get().plug(9, true); // a cable into HDMI1, the current source
        assertEquals(List.of(EnumSourceItem.SOURCE_HDMI1), source.getAvailableSourceList());
        // This plug is also expected to go out under a source code: an available-source change
        // carrying the SOURCE_ANDROID ordinal.
        Board.get().plug(23, true); // the line out's plug
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the data part so the checks compare only id and value: an entry "id:value:data"
        // becomes "id:value".
        List<String> sent = events.stream().map(e -> e.substring(0, e.lastIndexOf(':'))).toList();
        assertTrue(sent.toString(), sent.containsAll(List.of(CallbackID.MSG_SOURCE_AVAILABLE_SOURCE_CHANGED + ":"
                + EnumSourceItem.SOURCE_HDMI1.ordinal(), CallbackID.MSG_SOURCE_SIGNAL_CHANGED + ":0",
                CallbackID.MSG_SOURCE_AVAILABLE_SOURCE_CHANGED + ":" + EnumSourceItem.SOURCE_ANDROID.ordinal())));
        // Every recorded id must lie between MSG_SOURCE_BEFORE_SWITCH and
        // MSG_SOURCE_AVAILABLE_SOURCE_CHANGED, the range this test takes as the source codes, so
        // none of these plugs may be reported under another code.
        assertTrue(sent.toString(), sent.stream().map(e -> Integer.parseInt(e.split(":")[0])) // all under source codes
                .allMatch(id -> id >= CallbackID.MSG_SOURCE_BEFORE_SWITCH
                        && id <= CallbackID.MSG_SOURCE_AVAILABLE_SOURCE_CHANGED));
    }

    @Test
    public void systemNetworkAndTheOtherBindersAnswer() throws Exception {
        ISystemAidl system = manager.getSystemAidl();
        // A round trip through persistent storage: the text written with 0 and 16 is read back
        // with 16 and 0.
        assertTrue(system.writePersistent("panel-7", 0, 16));
        assertEquals("panel-7", system.readPersistent(16, 0));
        assertTrue(system.setKeyLockState(true));
        assertTrue(system.getKeyLockState());
        // Simulates a vfat stick with the uuid 1234-ABCD; getUuidList maps its mount point under
        // /mnt/media_rw to the uuid and file-system type.
        ShadowStorageService.insert("1234-ABCD", "vfat");
        assertEquals(Map.of("/mnt/media_rw/1234-ABCD", List.of("1234-ABCD", "vfat")), halApi.getUuidList(service));
        // A directory is refused; the update file on the same stick is accepted, and the board
        // gets the stick's /mnt/media_rw mount point rather than the /storage path given.
        assertFalse(system.updateSystem("/storage/1234-ABCD/"));
        assertTrue(system.updateSystem("/storage/1234-ABCD/update.zip"));
        assertEquals("/mnt/media_rw/1234-ABCD", Board.get().upgradePath);

        INetworkAidl network = manager.getNetworkAidl();
        assertTrue(network.setEthernetInterfaceState(false));
        assertFalse(network.getEthernetInterfaceState());

        // A null task is refused, and a fresh service has no task with id 1; the debug helper
        // reports 0 CPU usage here.
        assertFalse(manager.getTimeAidl().addTask(null));
        assertNull(manager.getTimeAidl().getTaskById(1));
        assertEquals(0, manager.getSystemDebugHelper().getCPUUsage());
    }

    @Test
    public void listenAloneStateReachesItsListener() throws Exception {
        ICustomFunctionAidl custom = manager.getCustomFunctionAidl();
        List<Boolean> states = new CopyOnWriteArrayList<>();
        custom.registerListenAloneStateListener(new IListenAloneStateListener.Stub() {
            @Override
            public void onListenAloneStateChange(boolean state) {
                states.add(state);
            }
        });
        // Turning the backlight off through the service's other action, not the custom binder, is
        // what should switch listen-alone on.
        IMiddleWareAidlInterface.Stub.asInterface(MiddleWareServiceTest.bind(service,
                xbh.com.standard.constants.Constant.MIDDLEWARE_SERVICE_ACTION)).enableBacklight(false);
        // The notification is not checked at once; the test waits until the listener has recorded
        // something.
        Helpers.until(() -> !states.isEmpty());
        assertTrue(custom.isListenAloneState());
        // Exactly one notification, carrying true.
        assertEquals(List.of(true), states);
    }
}
