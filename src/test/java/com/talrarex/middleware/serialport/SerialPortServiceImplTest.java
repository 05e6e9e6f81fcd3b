/*
 * Runs SerialPortServiceImpl against a socat pseudo-terminal pair, with the test acting as the
 * MCU. setUp points persist.product.uartMcuPath at one end. start builds the module and opens the
 * other end, writing to it directly and reading it with a daemon thread that appends each received
 * character to heard. send writes a command ending in a carriage return. await marks the current
 * length of heard, runs an action and waits until the expected text appears after that mark; ask
 * combines the two for one prompt-terminated answer. The tests cover get and set answers,
 * unsolicited chip messages, error replies, test mode, broadcast bridges, network switches and
 * direct binder calls.
 */
package com.talrarex.middleware.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.view.KeyEvent;

import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.listener.TVMessage;
import com.talrarex.middleware.Platforms;
import com.talrarex.middleware.doubleUsbTouch.DoubleUsbTouchInterfaceImpl;
import com.talrarex.middleware.ethernetsetting.EthernetSettingImpl;
import com.talrarex.middleware.wifimanager.WifiManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import device.ShadowEthernetService;
import device.ShadowTouchInterface;
import xbh.com.standard.Helpers;

/** The MCU's line is a pseudo-terminal pair made by socat: the program opens one end, the test the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialPortServiceImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private Process socat;
    private File line;
    private FileOutputStream mcu;
    /**
     * A StringBuffer, so appends on the reader thread and reads on the test thread are
     * synchronized.
     */
    private final StringBuffer heard = new StringBuffer();
    private SerialPortServiceImpl serial;

    @Before
    public void setUp() throws Exception {
        Board.reset();
        app = RuntimeEnvironment.getApplication();
        File board = new File(tmp.getRoot(), "board");
        line = new File(tmp.getRoot(), "mcu");
        // Both ends are raw with echo off, so the test hears only what the program writes, not its
        // own commands echoed back.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + board, "pty,raw,echo=0,link=" + line).start();
        // socat creates the link files while it starts, so the property is set only once both
        // links exist.
        Helpers.until(() -> board.exists() && line.exists());
        // The module itself is built later in start; tests that need other properties set them
        // before calling start.
        SystemProperties.set("persist.product.uartMcuPath", board.getPath());
    }

    /** The program's serial module, as PlatformInterface creates it, and the MCU's end of the line. */
    private void start() throws IOException {
        serial = new SerialPortServiceImpl(app);
        mcu = new FileOutputStream(line);
        FileInputStream in = new FileInputStream(line);
        Thread reader = new Thread(() -> {
            try {
                // Reads one byte at a time until end of stream and stores each as a char, so only
                // single-byte text compares as expected.
                for (int c; (c = in.read()) >= 0; ) {
                    heard.append((char) c);
                }
            } catch (IOException e) {
                // the line is gone
            }
        });
        // A daemon, so a reader still blocked on the line does not keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void tearDown() {
        if (serial != null) {
            // serial is null when a test ended before start; the module is closed before its line
            // is destroyed.
            serial.CloseSerialPortService();
        }
        socat.destroy();
    }

    /** What the program sends from now until it has sent text. */
    private String await(String text, Runnable action) throws Exception {
        // The mark is taken before the action runs, so output the action triggers at once is not
        // missed. E.g. ask("get volume") marks, sends "get volume\r" and returns "volume=20\r\n>",
        // the text from the mark through the first '>' after it.
        int from = heard.length();
        action.run();
        Helpers.until(() -> heard.indexOf(text, from) >= 0);
        return heard.substring(from, heard.indexOf(text, from) + text.length());
    }

    private String ask(String command) throws Exception {
        return await(">", () -> send(command + "\r"));
    }

    private void send(String text) {
        try {
            mcu.write(text.getBytes());
            mcu.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void getAndSetCommandsAreAnswered() throws Exception {
        start();
        assertEquals("volume=20\r\n>", ask("get volume"));
        assertEquals("mute=off\r\n>", ask("GETMUTE"));
        assertEquals("input=android\r\n>", ask("getinput"));
        send("#fwversion=2.7\r"); // the MCU's version line, unanswered
        assertEquals("fwvermcu=2.7\r\n>", ask("getfwvermcu"));
        // a change on the chip is told unsolicited
        assertEquals("#inactivetimeout=600\r\n>", await(">", () -> Board.get().emit(TVMessage.HI_TV_EVT_STATE, 6, 600)));
        // A set is answered with the '#' form of the new value, and this value is also stored in
        // persist.smart.proximity_timeout.
        assertEquals("#inactivetimeout=120\r\n>", ask("setinactivetimeout=120"));
        assertEquals("120", SystemProperties.get("persist.smart.proximity_timeout"));
        assertEquals("#brightness=50\r\n>", ask("setbrightness=50"));
        assertEquals("brightness=50\r\n>", ask("getbrightness"));
        // the chip confirms a volume request with its state event
        assertEquals("#volume=30\r\n>", ask("setvolume=30"));
        assertEquals(30, Board.get().volume[0]);
        // The immediate answer to setmute is a bare line end and prompt, and the #mute=on message
        // follows it, so the wait is for that message.
        assertEquals("\r\n>#mute=on\r\n>", await("#mute=on\r\n>", () -> send("setmute=on\r")));
        assertTrue(Board.get().systemMute);
    }

    @Test
    public void inputShadeAndPowerStateGoThroughTheSystem() throws Exception {
        // Set before start so the module is built with this property.
        SystemProperties.set("ro.sys.powerstate.enable", "true");
        start();
        assertEquals("#input=hdmi1\r\n>", await("#input=hdmi1\r\n>", () -> send("setinput=hdmi1\r")));
        assertEquals("input=hdmi1\r\n>", ask("getinput"));
        assertEquals("#screenshade=on\r\n>", await("#screenshade=on\r\n>", () -> send("setscreenshade=on\r")));
        // setpowerstate also answers with a bare prompt first; the state line that follows has no
        // '#'.
        assertEquals("\r\n>powerstate=standby\r\n>", await("powerstate=standby\r\n>",
                () -> send("setpowerstate=standby\r")));
        assertEquals("powerstate=standby\r\n>", ask("getpowerstate"));
    }

    @Test
    public void unknownCommandsAndArgumentsAreRefused() throws Exception {
        start();
        // Errors repeat the raw line and give a reason in parentheses, still followed by a prompt.
        assertEquals("invalid cmd: fly (unknown command: fly)\r\n>", ask("fly"));
        assertEquals("invalid cmd: setalc=sometimes (invalid argument \"sometimes\" for command setalc)\r\n>",
                ask("setalc=sometimes"));
        // Without '=', the text after the command name is taken as its argument, here -200, and
        // rejected.
        assertEquals("invalid cmd: setvolume-200 (invalid argument \"-200\" for command setvolume)\r\n>",
                ask("setvolume-200"));
        // DEL erases, so the line reads getmute
        assertEquals("mute=off\r\n>", ask("getmutx\u007fe"));
        // two lines at once are two commands
        assertEquals("mute=off\r\n>volume=20\r\n>", await("volume=20\r\n>", () -> send("getmute\rgetvolume\r")));
    }

    @Test
    public void testModeReportsTheLightSensorAndTheKeys() throws Exception {
        start();
        // Test mode answers have spaces around '=', unlike the other answers, and turning it on
        // sets sys.key.lock.mode.
        assertEquals("testmode=off\r\n>", ask("gettestmode"));
        assertEquals("testmode = on\r\n>", ask("settestmode=on"));
        assertEquals("true", SystemProperties.get("sys.key.lock.mode"));
        // An empty action just waits for the next prompt-terminated line, which in test mode is
        // expected to be a light sensor report.
        assertTrue(await("\r\n>", () -> { }).startsWith("#als="));
        // A volume-up key from the device named Hi Keypad, broadcast on the test-mode action, is
        // reported as vplus.
        await("#buttonpress=vplus\r\n>", () -> app.sendBroadcast(new Intent("android.intent.action..mcu.testmode")
                .putExtra("keycode", KeyEvent.KEYCODE_VOLUME_UP).putExtra("device", "Hi Keypad")));
        // A close-system-dialogs broadcast with reason homekey is reported as the home button.
        await("#buttonpress=home\r\n>", () -> app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                .putExtra("reason", "homekey")));
        await("testmode = off\r\n>", () -> send("settestmode=off\r"));
        assertEquals("false", SystemProperties.get("sys.key.lock.mode"));
    }

    @Test
    public void extDataIsBroadcastOutAndBack() throws Exception {
        start();
        // The text after "ext " is broadcast on EXTENSION_IN with a sequence number, the first
        // being 0.
        send("ext hello\r");
        Helpers.until(() -> !broadcasts("com.smarttech.roomcontrol.EXTENSION_IN").isEmpty());
        Intent in = broadcasts("com.smarttech.roomcontrol.EXTENSION_IN").get(0);
        assertEquals("hello", in.getStringExtra("com.smarttech.roomcontrol.DATA"));
        assertEquals(0, in.getLongExtra("com.smarttech.roomcontrol.SEQ", -1));
        // A bare ext is not taken as an extension command and gets the unknown-command error.
        assertEquals("invalid cmd: ext (unknown command: ext)\r\n>", ask("ext"));

        app.sendBroadcast(new Intent("com.smarttech.roomcontrol.EXTENSION_OUT")); // no data, nothing sent
        app.sendBroadcast(new Intent("com.smarttech.roomcontrol.OVERRIDE_OUT"));
        // The OVERRIDE_OUT without its extra is likewise expected to write nothing, so the next
        // output is the data world followed by a prompt.
        assertEquals("world\r\n>", await(">", () -> app.sendBroadcast(
                new Intent("com.smarttech.roomcontrol.EXTENSION_OUT").putExtra("com.smarttech.roomcontrol.DATA", "world"))));
    }

    private List<Intent> broadcasts(String action) {
        // Keeps only the broadcasts the shadow application recorded with the given action.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).toList();
    }

    @Test
    public void overridesDivertCommandsAndSuppressMessages() throws Exception {
        File overrides = tmp.newFile("overrides");
        // The file lists a command to divert, prefixed '>', and a chip message to hold back,
        // prefixed '#'; the typed getvolume matches >getVolume despite the different case.
        Files.writeString(overrides.toPath(), ">getVolume\n#mute\n");
        SystemProperties.set("ro.sys.roomctrl.overrides", overrides.getPath());
        start();
        send("getvolume\r");
        Helpers.until(() -> !broadcasts("com.smarttech.roomcontrol.OVERRIDE_IN").isEmpty());
        // The diverted command is broadcast on OVERRIDE_IN in the form it was typed.
        assertEquals("getvolume", broadcasts("com.smarttech.roomcontrol.OVERRIDE_IN").get(0)
                .getStringExtra("com.smarttech.roomcontrol.EXTRA_IN"));
        // the chip's mute message is held back, the next answer comes alone
        Board.get().emit(TVMessage.HI_TV_EVT_STATE, 12, 1);
        assertEquals("mute=off\r\n>", ask("getmute"));
        // An override reply is written with a line end but no prompt, so the wait ends at the line
        // end.
        assertEquals("volume=3\r\n", await("\r\n", () -> app.sendBroadcast(new Intent(
                "com.smarttech.roomcontrol.OVERRIDE_OUT").putExtra("com.smarttech.roomcontrol.EXTRA_OUT", "volume=3"))));
    }

    @Test
    public void networkSwitchesAreAnsweredOnceDone() throws Exception {
        // Resets the ethernet shadow's static state, which the MAC address answer and the enable
        // flag read.
        ShadowEthernetService.reset();
        start();
        assertEquals("lanmacaddress=02:00:00:00:00:01\r\n>", ask("getlanmacaddress"));
        EthernetSettingImpl ethernet = EthernetSettingImpl.getEthernetSettingImpl(app);
        WifiManagerImpl wifi = WifiManagerImpl.getWifiManagerImpl(app);
        // Each switch is answered once it has taken effect, so the state is checked after the
        // answer arrives: Wi-Fi on turns Ethernet off, and LAN on turns Wi-Fi off.
        await("wifi=on\r\n>", () -> send("setwifi=on\r"));
        assertTrue(wifi.isWifiOpen());
        assertFalse(ethernet.getEthernetEnable());
        await("lan=on\r\n>", () -> send("setlan=on\r"));
        assertFalse(wifi.isWifiOpen());
        assertTrue(ethernet.getEthernetEnable());
    }

    @Test
    public void nextPowerStateAndAWifiNameWithASpace() throws Exception {
        Platforms.forget(); // the Wi-Fi module is made for this test's Application
        start();
        // Board power state 1 is reported as ready and 2 as standby, and the space after get is
        // accepted.
        Board.get().powerState = 1;
        assertEquals("powernext=ready\r\n>", ask("get powernext"));
        Board.get().powerState = 2;
        assertEquals("powernext=standby\r\n>", ask("get powernext"));
        // the network joined is the one named, space included
        WifiManager wm = app.getSystemService(WifiManager.class);
        send("set wifissid=My Net\r");
        // WifiConfiguration keeps an SSID inside double quotes, so the whole name, space included,
        // must appear between them.
        Helpers.until(() -> wm.getConfiguredNetworks().stream().anyMatch(c -> "\"My Net\"".equals(c.SSID)));
    }

    @Test
    public void binderCallsOnTheSerialLineAndTheOps() throws Exception {
        start();
        assertEquals("#hello\r\n>", await(">", () -> assertTrue(serial.sendSerialMessage(3, "#hello\r\n>", false))));
        assertEquals("AB>", await(">", () -> assertTrue(serial.sendSerialMessage(3, "41 42 3e", true))));
        assertFalse(serial.sendSerialMessage(2, "41", true)); // the OPS line is not open
        assertFalse(serial.getOpsDevice());
        // getOpsDevice follows Board.opsPresent on each call: false before the flag is set, true
        // after.
        Board.get().opsPresent = true;
        assertTrue(serial.getOpsDevice());
        // the screenshot's touch zone goes to the dual-USB touch frame
        ShadowTouchInterface.reset();
        // The dual-USB touch module is initialised before setThroughZoom, whose zone ends up in
        // that module's touch regions.
        DoubleUsbTouchInterfaceImpl.getDoubleUsbTouchImpl(app).init();
        assertEquals(0, serial.setThroughZoom(6, 0, 0, 3840, 2160));
        // The zone is scaled from screen pixels to 0..32767, so the full 3840 by 2160 screen
        // becomes 0, 0, 32767, 32767.
        assertArrayEquals(new int[]{0, 0, 32767, 32767}, ShadowTouchInterface.regions.get(6));
        assertEquals(0, serial.deleteThroughZoom(6));
    }
}
