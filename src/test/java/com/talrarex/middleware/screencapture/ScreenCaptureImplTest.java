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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import device.ShadowTouchInterface;

/** Screen capture as the program runs it: the capture calls post to PlatformInterface's handler, which runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class ScreenCaptureImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ScreenCaptureInterface capture;
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

    @Before
    public void newBoard() {
        Board.reset();
        ShadowTouchInterface.reset();
        app = RuntimeEnvironment.getApplication();
        capture = Platforms.fresh(app).getmScreenCapture();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /** What the chip's sample_snap leaves: the screen at twice the display's 320 x 470, red left, blue right. */
    private void snapshot() throws Exception {
        Bitmap screen = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 940; y++) {
                screen.setPixel(x, y, Color.RED);
            }
        }
        // where LocalScreenshotNew reads it: the external storage of the test that loaded the class
        File dir = new File((String) ReflectionHelpers.getStaticField(LocalScreenshotNew.class, "SCREEN_CAPTURE_DIR"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "snap3840-2160-0.bmp"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drag(View view, int x, int y, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private View openOverlay() {
        capture.screenCaptureLocal();
        idle();
        assertTrue(ShadowTouchInterface.regions.containsKey(6)); // touches on the overlay stay with Android
        return overlays().get(0);
    }

    private void assertClosed() {
        assertTrue(overlays().isEmpty());
        assertFalse(ScreenCaptureImpl.isLocalCapturing);
        assertFalse(ShadowTouchInterface.regions.containsKey(6));
    }

    @Test
    public void globalCaptureRunsTheScreencapToThePath() {
        File shots = new File(tmp.getRoot(), "shots");
        capture.screenCaptureGlobal(shots.getPath(), "board.png");
        idle();
        assertEquals("screencap -p '" + shots.getPath() + "/board.png'", Board.get().shell.get(0));
        assertTrue(shots.isDirectory());
        capture.screenCaptureGlobal();
        idle();
        assertTrue(Board.get().shell.get(1).matches("screencap -p '" + pictures.getPath() + "/\\d{8}_\\d{6}\\.png'"));
        assertFalse(ScreenCaptureImpl.isCapturing);
    }

    @Test
    public void localCaptureSavesTheCropThatPickTakes() throws Exception {
        snapshot();
        View overlay = openOverlay();
        View fullscreen = overlay.findViewById(R.id.bt_fullscreen);
        View exit = overlay.findViewById(R.id.bt_exit_fullscreen);
        LocalScreenshotImageViewNew view = overlay.findViewById(R.id.local_screenshot);
        Rect centred = new Rect(view.getCaptureRect());
        assertEquals(new Rect(93, 104, 226, 365), centred); // 5/12 of the width by 5/9 of the height
        fullscreen.performClick();
        assertEquals(new Rect(0, 0, 320, 470), view.getCaptureRect());
        assertEquals(View.GONE, fullscreen.getVisibility());
        exit.performClick();
        assertEquals(centred, view.getCaptureRect());
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());
        overlay.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))); // a frame: the handles drawn
        drag(view, 93, 104, 100, 100); // the top-left handle
        drag(view, 150, 200, 140, 200); // inside: moves the rectangle
        assertEquals(new Rect(90, 100, 216, 365), view.getCaptureRect());

        overlay.findViewById(R.id.bt_pick).performClick();
        idle();
        assertClosed();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Screenshots").listFiles();
        Bitmap jpg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(252, jpg.getWidth()); // the snapshot's pixels under the crop
        assertEquals(530, jpg.getHeight());
        assertTrue(Color.red(jpg.getPixel(0, 0)) > 200 && Color.blue(jpg.getPixel(251, 0)) > 200);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("Saved to Internal storage/Screenshots/" + saved[0].getName(), toast.getText().toString());
    }

    @Test
    public void backOrCancelClosesTheOverlayForTheNextCapture() throws Exception {
        snapshot();
        openOverlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed();
        openOverlay().findViewById(R.id.bt_cancel).performClick();
        assertClosed();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Screenshots").exists());
    }

    @Test
    public void cleaningDeletesTheScreenshotsUnderAPath() throws Exception {
        File dir = tmp.newFolder("Pictures");
        assertTrue(new File(dir, "a.png").createNewFile());
        assertTrue(new File(dir, "old").mkdir());
        assertTrue(new File(dir, "old/b.png").createNewFile());
        capture.clearScreenShot(dir.getPath());
        assertArrayEquals(new String[]{"old"}, dir.list());
        assertArrayEquals(new String[0], new File(dir, "old").list());
    }
}
