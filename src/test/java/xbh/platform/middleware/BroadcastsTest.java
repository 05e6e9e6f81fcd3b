/*
 * Starts MiddleWareService in a sandbox on a freshly reset board, sends it broadcasts, and checks
 * the effects on the board's recorded state, system properties, dialogs and shell commands. Before
 * each test, socat links two pseudo-terminals into a serial line. The program gets one end through
 * a system property, and the test speaks as the MCU on the other end. The send helper delivers a
 * broadcast and then runs the main looper, so every receiver has finished before the assertions.
 */
package xbh.platform.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import device.ShadowEthernetService;
import xbh.com.standard.Helpers;
import xbh.platform.middleware.xbhreceiver.Constants;

/** The actions the running program handles: BroadcastRecv's and AdverPlayerBroadcast's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class BroadcastsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private Process socat;

    @Before
    public void start() throws Exception {
        // Shared static state is reset before the service is built, so nothing carries over from
        // an earlier test.
        Board.reset();
        ShadowEthernetService.reset();
        Platforms.forget();
        // the MCU's line is a pseudo-terminal pair: the program opens one end, the test the other
        File board = new File(tmp.getRoot(), "board");
        File mcu = new File(tmp.getRoot(), "mcu");
        // raw and echo=0 keep the line from altering or echoing bytes, and link= gives each end a
        // fixed path inside the temporary folder.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + board, "pty,raw,echo=0,link=" + mcu).start();
        // socat creates the links asynchronously, so both paths must exist before one is handed to
        // the program.
        Helpers.until(() -> board.exists() && mcu.exists());
        SystemProperties.set("persist.product.uartMcuPath", board.getPath());
        // The MCU path property is set first so the service can find the line when it is created.
        Robolectric.buildService(MiddleWareService.class).create();
    }

    @After
    public void stop() {
        // Ending socat closes both pseudo-terminals so the next test starts a new pair.
        socat.destroy();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling runs the receivers before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent order(String order, int parameter) {
        // The order name goes under "order" and its argument under "parm1", the keys this test
        // expects the receiver to read.
        return new Intent("xbh.intent.action.test.order").putExtra("order", order).putExtra("parm1", parameter);
    }

    /** Whether the program answers the MCU's "get volume" (its answer ends with ">") within a second. */
    private boolean answersTheMcu() throws Exception {
        File mcu = new File(tmp.getRoot(), "mcu");
        StringBuilder answer = new StringBuilder();
        try (FileOutputStream out = new FileOutputStream(mcu); FileInputStream in = new FileInputStream(mcu)) {
            out.write("get volume\r".getBytes());
            // Allows up to 50 rounds of 20 ms, about a second. Each round runs the main looper so
            // the program can handle the request, then drains whatever bytes have arrived.
            for (int i = 0; i < 50 && answer.indexOf(">") < 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                while (in.available() > 0) {
                    // Bytes are taken one at a time as chars, which is enough to spot the ">" that
                    // ends an answer.
                    answer.append((char) in.read());
                }
            }
        }
        return answer.indexOf(">") >= 0;
    }

    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (java.io.IOException e) {
            // The checked exception is wrapped so read can be called inside the lambda given to
            // Helpers.until.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void broadcastRecvActions() throws Exception {
        Board b = Board.get();
        // An hour's offset is set first, so an offset under two seconds afterwards shows that the
        // time change was handled.
        b.rtcOffset = 3_600_000;
        send(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(Math.abs(b.rtcOffset) < 2000);                  // the RTC takes the system time

        assertTrue(answersTheMcu());
        send(new Intent("com.talrarex.interface.serialControl").putExtra("serialState", 0));
        // serialState 0 turns the MCU line off and 1 turns it back on. Each state is confirmed by
        // whether the program still answers.
        assertFalse(answersTheMcu());
        send(new Intent("com.talrarex.interface.serialControl").putExtra("serialState", 1));
        assertTrue(answersTheMcu());

        send(order("set_volume", 35));
        // Volume is stored per output channel, and the assertion reads the channel currently
        // selected.
        assertEquals(35, b.volume[b.outputChannel()]);
        send(new Intent("xbh.intent.action.test.order"));          // no order: nothing happens

        File stick = tmp.newFolder("storage", "stick");
        // An empty marker file sits at the root of the removable volume; mounting that volume
        // should set the property to "true".
        Files.writeString(new File(stick, "LANGO_FATT.txt").toPath(), "");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolume.Builder("stick",
                stick, "USB", UserHandle.SYSTEM, Environment.MEDIA_MOUNTED).setRemovable(true).build());
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
        assertEquals("true", SystemProperties.get("sys.lango.fattmode"));
    }

    @Test
    public void rtcAlarmDaysAfterTheMonthEnd() {
        // an offset to the 2nd of next month (the program counts from now, in GMT)
        Calendar alarm = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // This is the days left in the month plus 2. On the 30th of a 31-day month it is 31 - 30 +
        // 2 = 3, landing on the 2nd of the next month.
        int offset = alarm.getActualMaximum(Calendar.DATE) - alarm.get(Calendar.DATE) + 2;
        alarm.add(Calendar.DATE, offset);
        send(order("set_rtc_alarm_time", offset));
        int[] set = Board.get().rtcAlarm; // week, date, hour, minute, enable as the program passes them
        // set[0] counts weekdays from 0 for Sunday, so Calendar's DAY_OF_WEEK, which starts at 1
        // for Sunday, is shifted down by one.
        assertEquals(alarm.get(Calendar.DAY_OF_WEEK) - 1, set[0]);
        assertEquals(2, set[1]);
    }

    @Test
    public void adverPlayerActions() throws Exception {
        Board b = Board.get();
        send(new Intent(Constants.ACTION_GOTOSLEEP));
        assertFalse(b.backlightOn);
        send(new Intent(Constants.ACTION_EXITSLEEP));
        assertTrue(b.backlightOn);
        send(new Intent(Constants.ACTION_SOURCE_TO_VGA));
        assertEquals(6, b.source[0]);
        send(new Intent(Constants.ACTION_SCREENCAP));
        assertTrue(b.shell.contains("screencap -p '" + Environment.getExternalStorageDirectory() + "/screenshot.png'"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // timeon holds year, 1-based month, date, hour and minute for this time tomorrow. The
        // resume timer should therefore be about 86400 seconds; the 120 s of slack covers the
        // dropped seconds and the test's running time.
        send(new Intent(Constants.ACTION_SETPOWER_ONOFF).putExtra("timeon", new int[]{tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE), tomorrow.get(Calendar.HOUR_OF_DAY),
                tomorrow.get(Calendar.MINUTE)}));
        assertTrue(Math.abs(b.resumeTimer - 24 * 3600) < 120);
        File pmLog = new File(System.getenv("PM_LOG"));              // stubs/device/bin/pm records its calls there
        String apk = tmp.newFile("app.apk").getPath();
        send(new Intent(Constants.ACTION_INSTALLAPP).putExtra("apppath", apk));
        // The install finishes asynchronously, so the test waits until the pm log shows the call
        // with -r and -d for this path.
        Helpers.until(() -> pmLog.exists() && read(pmLog).contains("install -r -d " + apk));
        send(new Intent(Constants.ACTION_SHOW_TPUPGRADE_DIG));
        // Show and hide each produce a dialog, and the latest dialog's message tells which step
        // happened.
        assertEquals(app.getString(R.string.Tp_upgrade), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        send(new Intent(Constants.ACTION_HIDE_TPUPGRADE_DIG));
        assertEquals(app.getString(R.string.Tp_upgrade_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        send(new Intent(Constants.ACTION_REBOOT));
        assertTrue(b.shell.contains("reboot"));
    }
}
