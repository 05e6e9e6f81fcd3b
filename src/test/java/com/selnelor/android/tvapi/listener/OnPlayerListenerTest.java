/*
 * Checks that every player event the Board emits reaches the matching OnPlayerListener callback
 * with its Parcel decoded into the right arguments. Each event id is registered with the one
 * listener, then emitted with the ints after the id as its payload. The main looper is then idled
 * so the posted callbacks run. The calls are compared in order as one string.
 */
package com.selnelor.android.tvapi.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.vo.TimingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnPlayerListenerTest {
    /**
     * Appended in delivery order by each callback; the assertion reads it once at the end.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnPlayerListener listener = new OnPlayerListener() {
        public void onPlayLock(ArrayList<Integer> status) {
            calls.add("lock " + status);
        }

        public void onTimmingChanged(TimingInfo timing) {
            calls.add("timing " + timing.getiWidth() + "x" + timing.getiHeight());
        }

        public void onSelectSourceComplete(int source, int dispLayer, int status) {
            calls.add("selected " + source + " " + dispLayer + " " + status);
        }

        public void onSignalStatus(int status) {
            calls.add("signal " + status);
        }

        public void onStatus(int type, int value) {
            calls.add("status " + type + " " + value);
        }

        public void onSrcDetectPlugin(ArrayList<Integer> status) {
            calls.add("plugin " + status);
        }

        public void onSrcDetectPlugout(ArrayList<Integer> status) {
            calls.add("plugout " + status);
        }

        public void onPCAutoAdjustStatus(int status) {
            calls.add("adjusted " + status);
        }

        public void onVolumeChange(int vol) {
            calls.add("volume " + vol);
        }

        public void onMuteChange(boolean states) {
            calls.add("mute " + states);
        }

        public void onSelectSource(int value) {
            calls.add("cec source " + value);
        }

        public void onActiveVideoSignalResolutionChange(int width, int height) {
            calls.add("resolution " + width + " " + height);
        }

        public void onActiveDisplayWindowChange(Rect window) {
            calls.add("window " + window.toShortString());
        }

        public void onAudioStreamChanged(int type, int layer) {
            calls.add("stream " + type + " " + layer);
        }

        public void onAudioOutputStateChange() {
            calls.add("output");
        }
    };

    @Test
    public void eachEventParcelReachesItsCallback() {
        Board.reset();
        Board b = Board.get();
        // The window is x, y, width, height: 10, 20, 1920, 1080 becomes the Rect
        // [10,20][1930,1100], whose right and bottom are x plus width and y plus height.
        b.window[0] = 10;
        b.window[1] = 20;
        b.window[2] = 1920;
        b.window[3] = 1080;
        // Each row holds an event id followed by the ints its Parcel carries; a row with only an
        // id sends an empty payload.
        int[][] events = {
            {TVMessage.HI_TV_EVT_TIMMING_CHANGED, 1920, 1080, 60, 1, 2, 0, 1, 0},
            {TVMessage.HI_TV_EVT_SIGNAL_STATUS, 3},
            {TVMessage.HI_TV_EVT_PC_ADJ_STATUS, 0},
            {TVMessage.HI_TV_EVT_SELECT_SOURCE_COMPLETE, 9, 0, 0},
            {TVMessage.HI_TV_EVT_PLAYER_LOCK_CHANGED, 1, 0, 1},
            {TVMessage.HI_TV_EVT_PLAYER_WIN_CHANGED},
            {TVMessage.HI_TV_EVT_STATE, 5, 2},
            {TVMessage.HI_TV_EVT_PLUGIN, 2, 9, 12},
            {TVMessage.HI_TV_EVT_PLUGOUT, 1, 6},
            {TVMessage.HI_TV_EVT_VOLUME_CHANGE, 33},
            {TVMessage.HI_TV_EVT_MUTE_CHANGE, 2},
            {TVMessage.HI_TV_EVT_CEC_SELECT_SOURCE, 10},
            {TVMessage.HI_TV_EVT_AUDIO_STREAM_TYPE_CHANGE, 1, 0},
            {TVMessage.HI_TV_EVT_AUDIO_OUTPUT_STATE_CHANGE},
            {TVMessage.HI_TV_EVT_3DSIGNAL, 1},
        };
        HitvManager hitv = HitvManager.getInstance();
        for (int[] e : events) {
            // Registered just before its own emit, so each event finds its listener already in
            // place.
            hitv.registerListener(e[0], listener);
            // copyOfRange drops the id, leaving just the payload ints.
            b.emit(e[0], Arrays.copyOfRange(e, 1, e.length));
        }
        // Runs every callback posted to the main looper before the listeners are removed and the
        // calls compared.
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] e : events) {
            hitv.unregisterListener(e[0], listener);
        }
        // A timing change gives two calls, timing and resolution; plugin 2, 9, 12 and plugout 1, 6
        // lead with a count, so only 9, 12 and 6 reach the lists; a mute value of 2 arrives as
        // false; the 3D signal event calls nothing.
        assertEquals("[timing 1920x1080, resolution 1920 1080, signal 3, adjusted 0, selected 9 0 0, lock [1, 0, 1], "
                + "window [10,20][1930,1100], status 5 2, plugin [9, 12], plugout [6], volume 33, mute false, "
                + "cec source 10, stream 1 0, output]", calls.toString());
    }
}
