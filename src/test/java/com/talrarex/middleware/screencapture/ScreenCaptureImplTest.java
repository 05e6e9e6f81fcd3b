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
import android.view.MotionEvent;
import android.view.View;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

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

    /** What the chip's sample_snap leaves: the screen, 320 x 470, red on the left half and blue on the right. */
    private void snapshot() throws Exception {
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLUE);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 470; y++) {
                screen.setPixel(x, y, Color.RED);
            }
        }
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "xbhfreeze.bmp"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drag(View view, int x, int y, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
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
    public void localCaptureCropsWhatOkSaves() throws Exception {
        snapshot();
        capture.screenCaptureLocal();
        idle();
        View overlay = overlays().get(0);
        overlay.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))); // a frame: the handles drawn
        LocalScreenshotImageView view = overlay.findViewById(R.id.local_screenshot);
        Rect crop = view.getCaptureRect();
        assertEquals(new Rect(64, 141, 256, 329), crop); // centred, 3/5 of the width by 2/5 of the height
        drag(view, crop.left, crop.top, 150, 100); // the top-left handle
        drag(view, 200, 200, 210, 200); // inside: moves the rectangle
        assertEquals(new Rect(160, 100, 266, 329), view.getCaptureRect());

        overlay.findViewById(R.id.ok_bt).performClick();
        idle();
        assertTrue(overlays().isEmpty());
        assertFalse(ScreenCaptureImpl.isLocalCapturing);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Screenshots").listFiles();
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(106, png.getWidth());
        assertEquals(229, png.getHeight());
        assertEquals(Color.BLUE, png.getPixel(0, 0));
        assertEquals("Saved to Internal storage/Screenshots/" + saved[0].getName(), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pictures, "xbhfreeze.bmp").exists());
    }

    @Test
    public void cancelClosesTheOverlay() throws Exception {
        snapshot();
        capture.screenCaptureLocal();
        idle();
        overlays().get(0).findViewById(R.id.canel_bt).performClick();
        assertTrue(overlays().isEmpty());
        assertFalse(ScreenCaptureImpl.isLocalCapturing);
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
