/*
 * Creates MiddleWareService the way a client's bind would and drives it through its AIDL
 * interface. Results are checked on the recorded board state, system properties, the shell command
 * list, and Robolectric's records of receivers and started services. One test prepares boot
 * properties, a sensor's I2C registers, a UI config and a user code before binding, then checks
 * what start-up did. The other calls methods across picture, sound, sources, system values,
 * network, power, RTC, restore, touch and upgrade. The bind helpers are public and static so other
 * tests can reuse them.
 */
package xbh.platform.middleware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.function.tpupgrade.common.constant.Constant;
import com.talrarex.middleware.Platforms;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.ShadowEthernetService;
import xbh.com.android_standard.provider.XBHContentProviderImpl;
import xbh.com.standard.common.Utils;
import xbh.com.standard.receiver.XbhLockReceiver;
import xbh.platform.middleware.xbhreceiver.Constants;

/** The program as a client app meets it: MiddleWareService started by a bind, its flat binder called. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class MiddleWareServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newBoard() {
        // Board, Ethernet and platform state are static, so each test starts from a reset.
        Board.reset();
        ShadowEthernetService.reset();
        Platforms.forget();
    }

    /** Binds as a client would; the service is created by the first bind. */
    public static IBinder bind(String action) {
        return bind(Robolectric.buildService(MiddleWareService.class, new Intent(action)).create().get(), action);
    }

    public static IBinder bind(MiddleWareService service, String action) {
        // onBind is called directly on the created service, and idling the main looper lets work
        // posted during start-up finish before the binder is used.
        IBinder binder = service.onBind(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return binder;
    }

    @Test
    public void startDoesTheBootSetupAndStartsItsParts() throws Exception {
        SystemProperties.set("persist.changesource.auto", "false");
        SystemProperties.set("ro.default.boot.source", "10");       // the provider's boot source: HDMI1
        SystemProperties.set("ro.product.lightSensor.support", "1");
        Map<Integer, Integer> lightSensor = new HashMap<>(Map.of(0xAC, 0x2C, 0xAD, 0x01));
        // Registers are stored under 0x52 >> 1, which is 0x29. The map is a mutable copy so the
        // program's write to register 0x80 can be read back afterwards.
        Board.get().i2c.put(0x52 >> 1, lightSensor);
        File uiconfig = tmp.newFile("uiconfig.xml");
        Files.writeString(uiconfig.toPath(), "<root><UiNode attri=\"DeamonApp\"><Item order=\"1\">"
                + "<name>com.lango.flowmenu</name></Item></UiNode></root>");
        SystemProperties.set("persist.product.uiconfigPath", uiconfig.getPath());
        // This user code is stored before binding, so the binder's getCurrentUserCode can be
        // compared with what the provider holds.
        XBHContentProviderImpl.setUsercode(app, " ");

        IMiddleWareAidlInterface mw = IMiddleWareAidlInterface.Stub.asInterface(
                bind(xbh.com.standard.constants.Constant.MIDDLEWARE_SERVICE_ACTION));
        try {
            assertEquals(9, Board.get().source[0]);                 // the chip's HDMI1
            assertEquals(3, (int) lightSensor.get(0x80));           // auto backlight powered the sensor
            assertEquals(mw.getCurrentUserCode(), XBHContentProviderImpl.getUsercodeFromContentProvider(app));
            ShadowApplication shadowApp = shadowOf(app);
            for (String action : new String[]{Intent.ACTION_TIME_TICK, "xbh.intent.action.test.order",
                    Utils.XBH_LTV_MANAGE_SERVER, Constants.ACTION_REBOOT, XbhLockReceiver.ACTION_XBH_SCREEN_LOCK}) {
                assertTrue(action, shadowApp.hasReceiverForIntent(new Intent(action)));
            }
            assertTrue(shadowApp.getBroadcastIntents().stream()
                    .anyMatch(i -> "com.talrarex.android.BOOT_COMPLETED".equals(i.getAction())));
            // the daemon restarts the listed app's service when it is not running
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // After five seconds of main-looper time the daemon has checked its list. The started
            // intent names the listed package as its target, with ".Menu" added to form the
            // action.
            Intent started = shadowApp.getNextStartedService();
            assertEquals("com.lango.flowmenu.Menu", started.getAction());
            assertEquals("com.lango.flowmenu", started.getPackage());
        } finally {
            // Start-up turned auto backlight on; switching it off in finally stops it even when an
            // assertion fails.
            mw.setAutoBacklightEnable(false);
        }
    }

    @Test
    public void flatBinderReachesEachModuleAndTheChip() throws Exception {
        IMiddleWareAidlInterface mw = IMiddleWareAidlInterface.Stub.asInterface(
                bind(xbh.com.standard.constants.Constant.MIDDLEWARE_SERVICE_ACTION));
        Board b = Board.get();
        // picture and sound
        mw.setBacklight(40);
        assertEquals(40, b.backlight);
        assertTrue(mw.setPCHPos(60));
        assertEquals(60, mw.getPCHPos());
        assertTrue(mw.setBass(70));
        assertEquals(70, mw.getBass());
        // sources: automatic switching follows a plug-in, a change reaches the chip
        b.plug(9, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, mw.getCurSourceId());
        mw.changeToSource(14);
        assertEquals(12, b.source[0]);
        // system values, network, screen capture
        mw.setSystemValue("persist.sys.test", "on");
        assertEquals("on", mw.getSystemValue("persist.sys.test", "off"));
        mw.setEthernetEnable(false);
        assertFalse(mw.getEthernetEnable());
        mw.screenCaptureGlobal_Path(tmp.getRoot().getPath(), "shot.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.shell.contains("screencap -p '" + tmp.getRoot().getPath() + "/shot.png'"));
        // power, RTC alarm (hour, minute, day of month, day of week, on), restore, MD touch
        mw.reboot();
        assertTrue(b.shell.contains("reboot"));
        mw.setRTCAlamTime(2026, 12, 3, 16, 7, 30, true);
        assertArrayEquals(new int[]{7, 30, 16, 3, 1}, b.rtcAlarm);
        mw.restoreUserSettings();
        assertEquals(2, b.menuTime);
        mw.setTouchStatus(2);
        assertTrue(b.shell.contains("echo Stop_Usb_Data > /proc/zmsg_proc"));
        // local upgrade, its steps told to the listener
        List<Integer> steps = new ArrayList<>();
        mw.registerUpgradeListener(new IUpgradeStatusListener.Stub() {
            @Override
            public void notifyMessage(int msgId, int code, int status) {
                steps.add(msgId);
            }
        });
        mw.startLocalUpgrade(tmp.newFile("update.zip").getPath());
        // With an empty update.zip, only the start step has been reported by the time the call
        // returns.
        assertEquals(List.of(Constant.MSG_TYPE_UPGRADE_START), steps);
    }
}
