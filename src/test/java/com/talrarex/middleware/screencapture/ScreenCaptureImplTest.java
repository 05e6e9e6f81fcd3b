/*
 * Runs ScreenCaptureImpl, taken from Platforms.fresh, on a 960 x 540 mdpi screen. Global capture
 * becomes a screencap shell command on the board. Local capture adds a window overlay and claims
 * touch region 6 in ShadowTouchInterface. The test moves the overlay's crop rectangle with touch
 * events, and on pick the implementation saves the part of the snapshot under the crop and shows a
 * toast. The board and the touch regions are static and reset before each test. Each step idles
 * the main looper because the capture calls are posted to a handler.
 */
package com.talrarex.middleware.screencapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;
import com.talrarex.middleware.R;
import com.talrarex.platform.api.middleware_interface.ScreenCaptureInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.ShadowTouchInterface;

/**
 * Screen capture as the program runs it on a 960 x 540 panel: the capture calls post to PlatformInterface's handler,
 * which runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX, qualifiers = "w960dp-h540dp-land-mdpi")
public class ScreenCaptureImplTest {
    /**
     * Gives global capture its own directory, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ScreenCaptureInterface capture;
    /**
     * The default directory for global capture when no path is given.
     */
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

    @Before
    public void newBoard() {
        Board.reset();
        ShadowTouchInterface.reset();
        app = RuntimeEnvironment.getApplication();
        // Taken only after the static board and touch regions are reset, so the capture starts
        // from a clean state.
        capture = Platforms.fresh(app).getmScreenCapture();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        // Overlays are views added through the window manager, so its shadow lists them.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** What the chip's sample_snap leaves: the screen at twice the panel's size, red left, blue right. */
    private void snapshot() throws Exception {
        // Twice the panel's 960 x 540 in each axis, so one crop pixel on the panel covers two
        // snapshot pixels each way.
        Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        int[] red = new int[960 * 1080];
        Arrays.fill(red, Color.RED);
        // The left 960 columns are red and the rest blue, so a crop that spans the middle starts
        // red and ends blue.
        screen.setPixels(red, 0, 960, 0, 0, 960, 1080);
        // where LocalScreenshotNew reads it: the external storage of the test that loaded the class
        File dir = new File((String) ReflectionHelpers.getStaticField(LocalScreenshotNew.class, "SCREEN_CAPTURE_DIR"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "snap3840-2160-0.bmp"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drag(View view, int x, int y, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, so the view sees a press, a single move to the end
        // point and a release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A frame: the handles drawn and the button bar placed beside the crop, then laid out. */
    private static void frame(View overlay) {
        // The canvas is panel-sized and thrown away; only the draw's side effects on placement
        // matter.
        overlay.draw(new Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Taps a button of the bar by touch events at its place on the overlay. */
    private static void tap(View overlay, int id) {
        // A frame comes first so that the button's position is current before its centre is
        // computed.
        frame(overlay);
        View button = overlay.findViewById(id);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // A drag that starts and ends on the button's centre acts as a tap.
        drag(overlay, at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2,
                at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2);
        idle();
    }

    private View openOverlay() {
        capture.screenCaptureLocal();
        idle();
        // touches anywhere on the overlay stay with Android
        assertArrayEquals(new int[]{0, 0, 32767, 32767}, ShadowTouchInterface.regions.get(6));
        return overlays().get(0);
    }

    private void assertClosed() {
        assertTrue(overlays().isEmpty());
        // Closing must remove the overlay, clear the static flag and release the touch region
        // together, since the next capture starts from this state.
        assertFalse(ScreenCaptureImpl.isLocalCapturing);
        assertFalse(ShadowTouchInterface.regions.containsKey(6));
    }

    @Test
    public void globalCaptureRunsTheScreencapToThePath() {
        File shots = new File(tmp.getRoot(), "shots");
        capture.screenCaptureGlobal(shots.getPath(), "board.png");
        idle();
        // The path is single-quoted in the command, and the missing directory is created first.
        assertEquals("screencap -p '" + shots.getPath() + "/board.png'", Board.get().shell.get(0));
        assertTrue(shots.isDirectory());
        capture.screenCaptureGlobal();
        idle();
        // Without arguments the name is a timestamp under Pictures: eight digits, an underscore,
        // six digits and .png.
        assertTrue(Board.get().shell.get(1).matches("screencap -p '" + pictures.getPath() + "/\\d{8}_\\d{6}\\.png'"));
        assertFalse(ScreenCaptureImpl.isCapturing);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the buttons' words measured in real fonts
    public void localCaptureSavesTheCropThatPickTakes() throws Exception {
        snapshot();
        View overlay = openOverlay();
        View fullscreen = overlay.findViewById(R.id.bt_fullscreen);
        View exit = overlay.findViewById(R.id.bt_exit_fullscreen);
        LocalScreenshotImageViewNew view = overlay.findViewById(R.id.local_screenshot);
        Rect centred = new Rect(view.getCaptureRect());
        // 5/12 of 960 is 400 wide, centred from 280 to 680; 5/9 of 540 is 300 tall, from 120 to
        // 420.
        assertEquals(new Rect(280, 120, 680, 420), centred); // 5/12 of the width by 5/9 of the height
        tap(overlay, R.id.bt_fullscreen);
        assertEquals(new Rect(0, 0, 960, 540), view.getCaptureRect());
        assertEquals(View.GONE, fullscreen.getVisibility());
        tap(overlay, R.id.bt_exit_fullscreen);
        // Leaving fullscreen restores the centred rectangle instead of keeping the full screen.
        assertEquals(centred, view.getCaptureRect());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());
        frame(overlay);
        drag(view, 280, 120, 290, 110); // the top-left handle
        drag(view, 400, 300, 390, 300); // inside: moves the rectangle
        // The handle drag moves the top-left corner by (10, -10) to 290,110 over 680,420; the
        // inner drag shifts the whole rectangle by -10 in x, giving 280,110 to 670,420.
        assertEquals(new Rect(280, 110, 670, 420), view.getCaptureRect());
        frame(overlay);
        ViewGroup bar = overlay.findViewById(R.id.bt_layout);
        // The bar ends at the crop's right edge, 670, starts 12 below its bottom, 420 + 12 = 432,
        // and is 240 wide for four 60-wide buttons.
        assertEquals(new Rect(430, 432, 670, 480),
                new Rect(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom()));
        List<String> shown = new ArrayList<>(); // each visible button's place in the bar and size
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button.getLeft() + "+" + button.getWidth() + "x" + button.getHeight());
            }
        }
        // fullscreen, place, cancel, save: each 40 x 40 icon whole, Place's word on one line
        assertEquals(List.of("0+60x48", "60+60x48", "120+60x48", "180+60x48"), shown);
        // A second line would mean the word Place no longer fits its button.
        assertEquals(1, ((TextView) overlay.findViewById(R.id.bt_place)).getLineCount());
        // Pick saves the crop and closes the overlay.
        tap(overlay, R.id.bt_pick);
        assertClosed();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Screenshots").listFiles();
        Bitmap jpg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The 390 x 310 crop at the snapshot's double scale gives 780 x 620.
        assertEquals(780, jpg.getWidth()); // the snapshot's pixels under the crop
        assertEquals(620, jpg.getHeight());
        // The crop's left edge, 280, maps to 560 in the red half, and its right edge, 670, maps to
        // 1340 in the blue half.
        assertTrue(Color.red(jpg.getPixel(0, 0)) > 200 && Color.blue(jpg.getPixel(779, 0)) > 200);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        // The toast names the saved file under the storage label shown to the user.
        assertEquals("Saved to Internal storage/Screenshots/" + saved[0].getName(), toast.getText().toString());
    }

    @Test
    public void backOrCancelClosesTheOverlayForTheNextCapture() throws Exception {
        snapshot();
        // Back on key up closes the overlay, just as Cancel does.
        openOverlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed();
        tap(openOverlay(), R.id.bt_cancel);
        assertClosed();
        // Neither way out saves anything, so the Screenshots directory is never created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Screenshots").exists());
    }

    @Test
    public void cleaningDeletesTheScreenshotsUnderAPath() throws Exception {
        File dir = tmp.newFolder("Pictures");
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(new File(dir, "old").mkdir());
        assertTrue(new File(dir, "old/b.png").createNewFile());
        capture.clearScreenShot(dir.getPath());
        // Files are deleted at every depth, while directories are kept.
        assertArrayEquals(new String[]{"old"}, dir.list());
        assertArrayEquals(new String[0], new File(dir, "old").list());
    }
}
