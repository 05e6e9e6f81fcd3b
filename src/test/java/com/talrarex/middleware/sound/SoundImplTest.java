/*
 * Checks SoundImpl, fetched as the platform fetches it, against a fresh fake Board. Each setter is
 * expected to change the Board, and its getter to read the value back. Volume and mute changes are
 * expected to reach an IAudioListener once the main looper runs. A second test checks that the
 * reported audio output follows the internal speaker switch, not mute.
 */
package com.talrarex.middleware.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.platform.api.middleware_interface.IAudioListener;
import com.talrarex.platform.api.middleware_interface.SoundInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SoundInterface sound;

    @Before
    public void newBoard() {
        // Reset before the instance is fetched, so each test works on a fresh Board.
        Board.reset();
        sound = SoundImpl.getSoundImpl(app); // as PlatformInterface gets it
    }

    @Test
    public void soundSettingsReachTheChipAndItsEventsTheListener() {
        List<String> events = new ArrayList<>();
        // Each callback is recorded as text, so the values and their order can be compared as one
        // list.
        sound.setOnAudioListener(new IAudioListener() {
            public void onVolumeChanged(int volume) {
                events.add("volume " + volume);
            }

            public void onMuteStateChanged(boolean mute) {
                events.add("mute " + mute);
            }

            public void onLineOutDetected(boolean plugIn) {
                events.add("line out " + plugIn);
            }
        });
        Board b = Board.get();

        assertTrue(sound.setVolume(12, false));
        assertEquals(12, b.volume[0]);
        assertEquals(12, sound.getVolume());
        assertTrue(sound.setMuteState(true, false));
        assertTrue(b.systemMute);
        assertTrue(sound.getMuteState());
        // Events are checked only after the main looper is drained, and no line-out event is
        // expected here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("volume 12", "mute true"), events);

        // bass and treble are the outer EQ bands (effects 3 and 7), balance is sent less 50
        assertTrue(sound.setBass(60));
        assertTrue(sound.setTreble(40));
        assertTrue(sound.setBalance(70));
        // Indices 2 to 7 hold balance 70 stored as 20 at index 2, bass 60 at 3 and treble 40 at 7,
        // with 4 to 6 left at 50.
        assertArrayEquals(new int[] {20, 60, 50, 50, 50, 40}, Arrays.copyOfRange(b.effect, 2, 8));
        assertEquals(60, sound.getBass());
        assertEquals(40, sound.getTreble());
        assertEquals(70, sound.getBalance());
        // Here mode 2 is stored on the Board as 3 and read back as 2.
        assertTrue(sound.setSoundMode(2));
        assertEquals(3, b.soundMode);
        assertEquals(2, sound.getSoundMode());

        // Both switches write Board flags that the matching Is getters read back.
        assertTrue(sound.enableInternalSpeakers(false));
        assertFalse(b.internalSpeakers);
        assertFalse(sound.IsInternalSpeakersEnabled());
        assertTrue(sound.enableAudioMixing(true));
        assertTrue(b.audioMixing);
        assertTrue(sound.IsAudioMixingEnabled());
    }

    @Test
    public void audioOutputIsTheSpeakersWhileTheyPlay() {
        // the framework here has no vendor media-out device: the speakers (2) are taken
        assertEquals(0, sound.getAudioOutputState());
        sound.setMuteState(true, false);
        assertEquals(0, sound.getAudioOutputState()); // muted, but the speakers stay enabled
        sound.enableInternalSpeakers(false);
        // Disabling the internal speakers turns the state from 0 to 1.
        assertEquals(1, sound.getAudioOutputState());
    }
}
