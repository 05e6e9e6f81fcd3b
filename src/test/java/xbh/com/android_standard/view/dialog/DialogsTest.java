/*
 * Checks the source overlays and BaseDialog through Robolectric's window manager and dialog
 * shadows. The source overlays are attached as window views, so overlays() lists them; each one
 * sends an XBH_SOURCE_CONNECT_VIEW_SHOW broadcast with show true when it appears and false when it
 * goes, which overlayBroadcasts() collects in order. Timers run on the main looper, so idle()
 * advances that looper's clock instead of waiting in real time.
 */
package xbh.com.android_standard.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import xbh.com.android_standard.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<View> overlays() {
        // Views attached through the window manager at the moment of the call; an empty list means
        // no overlay is up.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The "show" extras of the overlay broadcasts sent so far. */
    private List<Boolean> overlayBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.XBH_SOURCE_CONNECT_VIEW_SHOW".equals(i.getAction()))
                .map(i -> i.getBooleanExtra("show", false)).collect(Collectors.toList());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper's messages that fall due within the given seconds; idle(0) runs only
     * those already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void sourceConnectedOverlayShowsSourceUpdatesAndClosesOnOk() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo lockScreen = new ActivityManager.RunningTaskInfo();
        lockScreen.topActivity = new ComponentName("com.talrarex.unlock", "com.talrarex.unlock.Main");
        // While the unlock app's activity is on top, showSourceConnectedDialog adds no overlay.
        shadowOf(am).setTasks(List.of(lockScreen));
        DialogManager manager = DialogManager.getInstance();
        manager.showSourceConnectedDialog(app, 10);
        assertTrue(overlays().isEmpty());

        shadowOf(am).setTasks(List.of());
        manager.showSourceConnectedDialog(app, 10);
        View overlay = overlays().get(0);
        assertEquals("Signal connected: HDMI1", text(overlay, R.id.tvChangeSourceNotice));
        // A call while the overlay is up updates its text in place instead of adding a window, so
        // HDMI1 is replaced by AV.
        manager.showSourceConnectedDialog(app, 3);
        assertEquals(1, overlays().size());
        assertEquals("Signal connected: AV", text(overlay, R.id.tvChangeSourceNotice));

        overlay.findViewById(R.id.btnOk).performClick();
        assertTrue(overlays().isEmpty());
        // Only one show and one hide broadcast, even though the source changed once.
        assertEquals(List.of(true, false), overlayBroadcasts());
    }

    @Test
    public void sourceConnectedOverlayHidesAfterFiveSeconds() {
        new SourceConnectedDialog(app, 14).show();
        assertEquals("Signal connected: OPS", text(overlays().get(0), R.id.tvChangeSourceNotice));
        // Still up after 4 s and gone by 6 s, so the overlay closes about 5 s after it appears.
        idle(4);
        assertEquals(1, overlays().size());
        idle(2);
        assertTrue(overlays().isEmpty());
        assertEquals(List.of(true, false), overlayBroadcasts());
    }

    @Test
    public void sourceChangeDialogCountsDownThenHides() {
        List<String> events = new ArrayList<>();
        SourceChangeDialog dialog = new SourceChangeDialog(app, 11);
        dialog.setOnCountDownFinishedListener(() -> events.add("finished"));
        dialog.show();
        // Lets the messages posted by show() run before the texts are read.
        idle(0);
        View overlay = overlays().get(0);
        assertEquals("Detected HDMI2 source signal. Switch to it?", text(overlay, R.id.tvChangeSourceNotice));
        // The cancel button shows the seconds left, counting down once a second from 5.
        assertEquals("No(5)", text(overlay, R.id.btnCancel));
        idle(1);
        assertEquals("No(4)", text(overlay, R.id.btnCancel));
        // After 6 s in all the countdown has ended, the overlay is gone and the finished listener
        // has run once.
        idle(5);
        assertTrue(overlays().isEmpty());
        assertEquals(List.of("finished"), events);
        assertEquals(List.of(true, false), overlayBroadcasts());
    }

    @Test
    public void sourceChangeDialogButtonsHideAndCallTheirListener() {
        List<String> events = new ArrayList<>();
        SourceChangeDialog accept = new SourceChangeDialog(app, 15);
        accept.setPositiveButtonListener(() -> events.add("yes"));
        accept.show();
        // Each button hides its own overlay, so the second dialog is again the first view in the
        // list.
        overlays().get(0).findViewById(R.id.btnOk).performClick();
        SourceChangeDialog refuse = new SourceChangeDialog(app, 15);
        refuse.setNegativeButtonListener(() -> events.add("no"));
        refuse.show();
        overlays().get(0).findViewById(R.id.btnCancel).performClick();
        assertTrue(overlays().isEmpty());
        assertEquals(List.of("yes", "no"), events);
        // Each of the two dialogs sends its own show and hide pair.
        assertEquals(List.of(true, false, true, false), overlayBroadcasts());
    }

    @Test
    public void baseDialogShowsTextsAndReportsWhichButton() {
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);
        // Builder is an inner class, so it is created from a BaseDialog instance; create() both
        // builds and shows the dialog.
        BaseDialog.Builder builder = new BaseDialog(app).new Builder(app);
        builder.setTitle("Reset").setMessage("Reset all settings?").setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener).setMiddleButton("Later", listener).create();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Reset", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Reset all settings?", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.bt_confirm).performClick();
        dialog.findViewById(R.id.bt_cancel).performClick();
        dialog.findViewById(R.id.bt_middle).performClick();
        // Confirm, cancel and middle report BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL to
        // the one shared listener.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL), clicks);
        assertEquals(false, builder.dismiss());
        assertEquals(false, dialog.isShowing());

        // A null middle text hides the whole middle row.
        builder.setMiddleButton((String) null, null).create();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_middle).getVisibility());
    }

    /**
     * On a 960x540 landscape mdpi screen each button must still fit its word on a single line.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words measured in real fonts
    public void baseDialogIsWideEnoughForEachButtonsWord() {
        new BaseDialog(app).new Builder(app).setTitle("Update").setMessage("Restart now?")
                .setPositiveButton("Restart", null).setNegativeButton("Cancel", null).setMiddleButton("Later", null)
                .create();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.bt_cancel, R.id.bt_middle, R.id.bt_confirm}) {
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
        }
    }
}
