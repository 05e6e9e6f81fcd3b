/*
 * Checks CusEx's board-facing calls against the Board model. Each setter's value must be read back
 * through CusEx and through the HitvManager sub-APIs. Detectors must follow the Board's flags, and
 * power, audio and source changes must reach their listeners in order. Board.reset before each
 * test gives every test a fresh board, while HitvManager and CusEx are shared singletons, so each
 * event test unregisters the listeners it added. Events are posted to the main looper, so those
 * tests idle it before unregistering and asserting.
 */
package com.selnelor.android.tvapi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.constant.PowerState;
import com.selnelor.android.tvapi.listener.AudioListener;
import com.selnelor.android.tvapi.listener.ITVListener;
import com.selnelor.android.tvapi.listener.PowerStateNotifyListener;
import com.selnelor.android.tvapi.listener.TVMessage;
import com.selnelor.android.tv.TvSourceManager;
import com.selnelor.android.tvapi.vo.CusRtcTime;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CusExImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final HitvManager hitv = HitvManager.getInstance();
    private final CusEx cus = hitv.getCusEx();
    /**
     * Filled by the listeners in the order their callbacks run; the event tests compare its text
     * with the expected sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void newBoard() {
        // Drops the board state an earlier test left, such as volume, line out or plugged sources.
        Board.reset();
    }

    @Test
    public void boardControlsReadBack() throws Exception {
        assertTrue(cus.setVolume(35));
        assertEquals(35, cus.getVolume());
        // With no line-out plug, the CusEx volume is channel 0's.
        assertEquals(35, hitv.getAudio().getVolume(0));
        Board.get().lineOut = true; // a plug in the line out: the volume is the line out's (channel 1)
        hitv.getAudio().setVolume(1, 12);
        // With the line out plugged, CusEx reads channel 1 instead, so the 12 set there comes
        // back, not the 35.
        assertEquals(12, cus.getVolume());
        assertTrue(cus.setMute(true));
        assertTrue(cus.getMute());
        // Mute, too, follows the line out and lands on channel 1.
        assertTrue(hitv.getAudio().getMute(1));

        hitv.excuteCommandSet(4098, 70);
        assertEquals(70, hitv.getPicture().getBrightness());

        CusRtcTime set = new CusRtcTime();
        set.setRtcYear(54);
        set.setRtcMonth(2);
        set.setRtcDate(29);
        set.setRtcHour(23);
        set.setRtcMinute(58);
        assertEquals(0, cus.cus_set_hym8563_rtc_time(set));
        CusRtcTime read = new CusRtcTime();
        assertEquals(0, cus.cus_get_hym8563_rtc_time(read));
        // The week is never set; the 4 is filled in on the read.
        assertEquals("54-2-29 w4 23:58", read.getRtcYear() + "-" + read.getRtcMonth() + "-" + read.getRtcDate()
                + " w" + read.getRtcWeek() + " " + read.getRtcHour() + ":" + read.getRtcMinute());

        cus.cus_set_gpio_value(3, 1, 0);
        assertEquals(0, cus.cus_get_gpio_value(3, 1));

        assertTrue(cus.cus_set_persistent("hello", 16, 8));
        // The string comes back from the same two numbers it was written with.
        assertEquals("hello", cus.cus_get_persistent(16, 8));
        assertTrue(cus.cus_set_persistent_bytes(new byte[] {1, 2, 3}, 3, 100));
        assertArrayEquals(new byte[] {1, 2, 3}, cus.cus_get_persistent_bytes(3, 100));
        // A one-byte array written with the 3 that the three-byte write used is refused.
        assertFalse(cus.cus_set_persistent_bytes(new byte[] {1}, 3, 0));

        String edid = tmp.newFile("edid14.bin").getPath();
        assertTrue(cus.setHdmi14Edid(3, edid));
        // An accepted EDID path is stored under a key made from the HDMI version and the port,
        // here hdmi1.4.3.
        assertEquals(edid, Board.get().edid.get("hdmi1.4.3"));
        // A path with no file behind it is refused.
        assertFalse(cus.setHdmi14Edid(3, edid + ".missing"));

        assertEquals(0, cus.cus_set_soc_serialnumber("SOC-42"));
        assertEquals("SOC-42", cus.cus_get_soc_serialnumber());
        assertEquals(16, cus.cus_get_serialnumber().length()); // none set: a random one
        cus.cus_set_serialnumber("SN-7");
        assertEquals("SN-7", cus.cus_get_serialnumber());

        assertTrue(cus.setPanelSize("86"));
        assertEquals("86", cus.getPanelSize());

        assertTrue(cus.setUsbOnSource(9));
        // Source 9 routes the USB to hdmi1.
        assertEquals("hdmi1", Board.get().usbRoute);
        assertTrue(cus.setUsbOnSource(12));
        assertFalse(cus.setUsbOnSource(5));
        // Still ops: source 12 set the route to ops, and the refused 5 left it unchanged.
        assertEquals("ops", Board.get().usbRoute);
    }

    @Test
    public void detectorsAnswerFromTheBoard() {
        Board b = Board.get();
        // A fresh board reports nothing present, detected or connected.
        assertFalse(cus.cus_get_presence_value());
        assertFalse(cus.cus_get_presence_1_value());
        assertFalse(cus.cus_get_h1_usb3_detect());
        assertFalse(cus.cus_get_f_usb3_detect());
        assertFalse(cus.IsLineoutConnected());
        b.presence[0] = b.presence[1] = b.usb3[0] = b.usb3[1] = b.lineOut = true;
        assertTrue(cus.cus_get_presence_value());
        assertTrue(cus.cus_get_presence_1_value());
        assertTrue(cus.cus_get_h1_usb3_detect());
        assertTrue(cus.cus_get_f_usb3_detect());
        assertTrue(cus.IsLineoutConnected());
        cus.cus_set_f_usb3_disable(true);
        // Disabling the front USB3 masks its detection even though the board still flags it.
        assertFalse(cus.cus_get_f_usb3_detect());

        // The 24 V supply is on for a fresh board.
        assertTrue(cus.cus_get_24v_power_status());
        cus.cus_set_24v_power_supply(false);
        assertFalse(cus.cus_get_24v_power_status());
        cus.cus_set_bl_power_supply(false);
        assertFalse(cus.cus_get_bl_power_supply());
        assertTrue(cus.enableInternalSpeakers(false));
        assertFalse(cus.IsInternalSpeakersEnabled());
    }

    @Test
    public void vendorFrameworkMembersAnswerOrFallBackWhereAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh board starts ON; requestPowerState then changes what getPowerState reports.
        assertEquals(PowerState.ON, cus.getPowerState(context));
        cus.requestPowerState(PowerState.STANDBY_S5, context);
        assertEquals(PowerState.STANDBY_S5, cus.getPowerState(context));
        // output device taken as the speakers: the internal ones play, else the external on the line out
        assertEquals(0, cus.getAudioOutputState(context));
        Board.get().internalSpeakers = false;
        // 2 when the internal speakers are off and nothing is on the line out.
        assertEquals(2, cus.getAudioOutputState(context));
        Board.get().lineOut = Board.get().externalSpeakers = true;
        assertEquals(1, cus.getAudioOutputState(context));
    }

    @Test
    public void powerStateChangeReachesItsListener() {
        PowerStateNotifyListener listener = new PowerStateNotifyListener() {
            public void onPowerStateChange(PowerState state) {
                events.add(state.name());
            }

            public void onNextPowerState(PowerState state, int result) {
                events.add("next");
            }

            public void onPresenceDetected() {
                events.add("presence");
            }

            public void onPowerButtonPressed4Seconds() {
                events.add("button");
            }
        };
        cus.registerPowerStateListener(listener);
        // The expected list below has three entries and no "next", so onNextPowerState is not
        // called in this sequence.
        assertTrue(cus.setPowerState(3));
        Board.get().emit(TVMessage.HI_TV_EVT_STATE, 3, 1);
        Board.get().emit(TVMessage.HI_TV_EVT_STATE, 4, 1);
        cus.onStateChange(7, 9); // a report to the room control, no power event
        // Callbacks are posted to the main looper; idling it delivers them before the listener is
        // unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        cus.unregisterPowerStateListener(listener);
        assertEquals("[STANDBY_S3, presence, button]", events.toString());
        // getPowerState without a context returns the raw number 3 set above.
        assertEquals(3, cus.getPowerState());
    }

    @Test
    public void volumeAndMuteChangesReachEveryListener() {
        // a listener that reads the event first, as SoundImpl does: the Parcel is rewound for the next one
        ITVListener first = (what, arg1, arg2, parcel) -> events.add("first " + parcel.readInt());
        // Registered only for volume changes, so the mute change reaches just the AudioListener.
        hitv.registerListener(TVMessage.HI_TV_EVT_VOLUME_CHANGE, first);
        AudioListener listener = new AudioListener() {
            public void onVolumeChange(int volume) {
                events.add("volume " + volume);
            }

            public void onMuteChange(boolean mute) {
                events.add("mute " + mute);
            }
        };
        cus.registerAudioListener(listener);
        cus.setVolume(40);
        cus.setMute(true);
        cus.requestVolume(55); // asked for by the room control
        shadowOf(Looper.getMainLooper()).idle();
        cus.unregisterAudioListener(listener);
        hitv.unregisterListener(TVMessage.HI_TV_EVT_VOLUME_CHANGE, first);
        // requestVolume emits a volume change just as setVolume does, so both listeners hear 55.
        assertEquals("[first 40, volume 40, mute true, first 55, volume 55]", events.toString());
        assertEquals(55, cus.getVolume());
    }

    @Test
    public void sourceChangeIsReportedToTheRoomControlWhenAsked() {
        // A state event carries two ints and a selection event one; each read takes the next int
        // from the event's Parcel.
        ITVListener listener = (what, arg1, arg2, p) -> events.add(what == TVMessage.HI_TV_EVT_STATE
                ? "state " + p.readInt() + " " + p.readInt() : "selected " + p.readInt());
        hitv.registerListener(TVMessage.HI_TV_EVT_STATE, listener);
        hitv.registerListener(TVMessage.HI_TV_EVT_SELECT_SOURCE_COMPLETE, listener);
        // With the report off, changeSource(9) gives only its selection event.
        cus.enableSelectedSourceReportToRoomControl(false);
        cus.changeSource(9);
        cus.enableSelectedSourceReportToRoomControl(true);
        cus.changeSource(10);
        shadowOf(Looper.getMainLooper()).idle();
        hitv.unregisterListener(TVMessage.HI_TV_EVT_STATE, listener);
        hitv.unregisterListener(TVMessage.HI_TV_EVT_SELECT_SOURCE_COMPLETE, listener);
        // Only the second change brings a state event, after its selection event, carrying 7 and
        // the source 10.
        assertEquals("[selected 9, selected 10, state 7 10]", events.toString());
        assertEquals(10, TvSourceManager.getInstance().getCurSourceId(0));

        assertEquals(1, cus.getCurrSourceStatus()); // no cable in HDMI2
        assertFalse(cus.getSourcePlugIn(10));
        // Plugging source 10 on the board turns the current source's status to 0 and its plug-in
        // check to true.
        Board.get().plug(10, true);
        assertEquals(0, cus.getCurrSourceStatus());
        assertTrue(cus.getSourcePlugIn(10));
    }
}
