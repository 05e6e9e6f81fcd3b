/*
 * Checks RestoreSettingsImpl. A user restore resets the board's menu and sleep timers and its
 * brightness, broadcasts a sleep-time change, sets the media volume and turns sound effects off. A
 * system restore also resets brightness and then asks RecoverySystem to wipe user data, which
 * shows up as the master-clear broadcast.
 */
package com.talrarex.middleware.restoresettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class RestoreSettingsImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Board.reset();
        // Non-default starting values make each assertion prove that the restore wrote the field.
        Board.get().brightness = 80;
        Board.get().sleepTime = 30;
        Settings.System.putInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        // The restored media volume is read on this 100-step scale and must come back as 25.
        shadowOf(audio()).setStreamMaxVolume(100); // the panel's 100 steps
    }

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void userRestoreResetsTheBoardTimersVolumeAndSoundEffects() throws Exception {
        new RestoreSettingsImpl(app).restoreUserSettings();
        assertEquals(2, Board.get().menuTime);
        assertEquals(0, Board.get().sleepTime);
        assertEquals(50, Board.get().brightness);
        // The sleep broadcast comes first and carries -1, not the 0 that getIntExtra would return
        // if the extra were missing.
        Intent sleep = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("aly.rock.msg.sleep.time", sleep.getAction());
        assertEquals(-1, sleep.getIntExtra("SLEEP_TIME", 0));
        assertEquals(25, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));
    }

    @Test
    public void systemRestoreAlsoAsksRecoveryToWipeUserData() throws Exception {
        new RestoreSettingsImpl(app).restoreSystemSettings();
        assertEquals(50, Board.get().brightness);
        // RecoverySystem.rebootWipeUserData announces the wipe before it reboots into recovery
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The wipe runs asynchronously, so the test waits for its broadcast instead of checking at
        // once.
        Helpers.until(() -> sent.stream().anyMatch(i -> "android.intent.action.MASTER_CLEAR_NOTIFICATION"
                .equals(i.getAction())));
    }
}
