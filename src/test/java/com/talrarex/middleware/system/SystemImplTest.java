/*
 * Exercises SystemImpl against the fake Board, Robolectric shadows and system properties. Before
 * each test the Board is reset and the private static mSystemImpl is cleared by reflection, so
 * getSystemImpl builds an instance for this test's Application. Tests cover the burn-in activity
 * and its keys, shell commands, settings that must read back, and the persistent area and EDID.
 * They also cover files on a USB stick, which stick writes and announces through
 * processUSBMountChange.
 */
package com.talrarex.middleware.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.KeyEvent;
import android.view.View;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.R;
import com.talrarex.platform.api.middleware_entity.EnumPlatformPowerSupplyStatusItem;
import com.talrarex.platform.api.middleware_entity.EnumPlatformSystemPowerStatusItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class SystemImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private SystemImpl system;

    /** A new board and a new SystemImpl on this test's application (it is a process singleton). */
    @Before
    public void newBoard() throws Exception {
        Board.reset();
        app = RuntimeEnvironment.getApplication();
        Field single = SystemImpl.class.getDeclaredField("mSystemImpl");
        single.setAccessible(true);
        single.set(null, null);
        system = SystemImpl.getSystemImpl(app);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int shownImage(View background) {
        // The resource id the background drawable was created from tells which aging image is
        // shown.
        return shadowOf(background.getBackground()).getCreatedFromResId();
    }

    private void press(AgingActivity aging, int keyCode) {
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        // The key comes from an input device named IR remote and is passed to onKeyDown directly.
        shadowOf(key).setDevice(ShadowInputDevice.makeInputDeviceNamed("IR remote"));
        aging.onKeyDown(keyCode, key);
    }

    @Test
    public void burnInModeShowsTheScreenUntilTurnedOff() throws Exception {
        // 1565 minutes is 26 hours and 5 minutes, which the activity shows as 1d 02h 05m.
        SystemProperties.set("persist.sys.lango.agingtime", "1565");
        assertTrue(system.setBurnInModeState(true));
        assertTrue(system.getBurnInModeState());
        // Turning burn-in on starts AgingActivity, and the test builds it from that very intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        AgingActivity aging = Robolectric.buildActivity(AgingActivity.class, started).setup().get();
        View background = aging.findViewById(R.id.aging_background_layout);
        assertEquals(R.mipmap.aging_black1, shownImage(background));
        assertEquals("1d 02h 05m", field(aging.findViewById(R.id.agingtime), "textContent"));
        // Right steps from aging_black1 to aging_black2; left twice goes back to black1 and then
        // wraps to aging_yellow12.
        press(aging, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.mipmap.aging_black2, shownImage(background));
        press(aging, KeyEvent.KEYCODE_DPAD_LEFT);
        press(aging, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.mipmap.aging_yellow12, shownImage(background));

        system.setBurnInModeState(false);
        // The main looper is drained before checking that the activity finishes and that the Board
        // flag and the stored time are reset.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aging.isFinishing());
        assertFalse(Board.get().agingMode);
        assertEquals("0", SystemProperties.get("persist.sys.lango.agingtime"));
    }

    @Test
    public void commandsAndInstallsRunOnTheChipShell() throws Exception {
        system.executeCommand("ls /data");
        assertTrue(system.installAPK("/sdcard/my app.apk"));
        assertFalse(system.installAPK(""));
        // The test polls until the Board has four shell lines, since the commands may reach it
        // after these calls return.
        Helpers.until(() -> Board.get().shell.size() == 4);
        // Each command is preceded by su, the APK path is single-quoted so its space survives, and
        // the empty path adds no lines.
        assertEquals(Arrays.asList("su", "ls /data", "su", "pm install -r -d '/sdcard/my app.apk'"), Board.get().shell);
    }

    @Test
    public void settingsReachTheBoardAndReadBack() {
        assertTrue(system.setRS232Status(true));
        assertFalse(Board.get().uartEnabled); // the chip's UART flag is the RS232 console's inverse
        assertTrue(system.getRS232Status());
        system.setWOLStatus(true);
        assertTrue(system.getWOLStatus());
        system.setIRLockState(true);
        system.setKeyLockState(false);
        assertTrue(system.getIRLockState());
        assertFalse(system.getKeyLockState());
        // Every value of the enum must read back as itself after being set.
        for (EnumPlatformSystemPowerStatusItem state : EnumPlatformSystemPowerStatusItem.values()) {
            system.setPowerOnState(state);
            assertEquals(state, system.getPowerOnState());
        }
        system.setUsbStatus(false);
        assertFalse(system.getUsbStatus());
        // The GPIO key puts 11 above the low eight bits and 5 in them: 11 << 8 | 5 = 2821.
        Board.get().gpio.put(11 << 8 | 5, 0); // the 12 V supply's detector reads low
        assertFalse(system.getPowerSupplyStatus(EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_12V));
        // Only the 12 V detector was set low, so the 24 V supply still reads true.
        assertTrue(system.getPowerSupplyStatus(EnumPlatformPowerSupplyStatusItem.POWER_SUPPLY_24V));
        assertTrue(system.setSerialNumber("SN123"));
        assertEquals("SN123", system.getSystemInformation().serialNumber);
    }

    @Test
    public void persistentAreaAndEdidReachTheChip() {
        // Writes panel-42 with 16 and 8 and reads back with the same two values.
        assertTrue(system.writePersistent("panel-42", 16, 8));
        assertEquals("panel-42", system.readPersistent(16, 8));
        // After cleanPersistent the same range reads back as an empty string.
        assertTrue(system.cleanPersistent());
        assertEquals("", system.readPersistent(16, 8));
        int[] block = {1, 2, 3, 4};
        assertTrue(system.setHdmiEdid14(block, block, block, 3, 1, 0, "sum", "123"));
        assertTrue(system.setVgaEdid(block, block, block, 3, 1, 0, "sum", "123"));
        // The HDMI 1.4 and VGA EDIDs are stored on the Board under the keys 1.4 and vga.
        assertTrue(Board.get().edid.containsKey("1.4") && Board.get().edid.containsKey("vga"));
    }

    private File stick(String... files) throws Exception {
        // The folder is named after the number of files, e.g. storage/2 for two files.
        File root = new File(tmp.getRoot(), "storage/" + files.length);
        root.mkdirs();
        for (String file : files) {
            // The split is at the first '=' only, so the text may itself contain '='; an entry
            // without '=' becomes an empty file.
            String[] nameAndText = file.split("=", 2);
            Files.writeString(new File(root, nameAndText[0]).toPath(), nameAndText.length > 1 ? nameAndText[1] : "");
        }
        // A removable, mounted volume rooted at the folder is registered with the StorageManager
        // shadow before the mount change is reported.
        StorageVolume volume = new StorageVolume.Builder("stick", root, "USB", UserHandle.SYSTEM,
                Environment.MEDIA_MOUNTED).setRemovable(true).build();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(volume);
        system.processUSBMountChange(Intent.ACTION_MEDIA_MOUNTED);
        return root;
    }

    @Test
    public void fattStickStartsTheSerialService() throws Exception {
        stick("LANGO_FATT.txt");
        // LANGO_FATT.txt sets fattmode and turns RS232 on at once; the started serial service is
        // checked after the main looper is drained.
        assertEquals("true", SystemProperties.get("sys.lango.fattmode"));
        assertTrue(system.getRS232Status());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.talrarex.xbhserialservice.SerialService", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void panelSettingAndSnEdidSticksApply() throws Exception {
        // PanelSetting.txt carries seri:0 and index:1. With SN_EDID.txt also present, the stick is
        // expected to enable the UART, set debug mode and panel index 1, run reboot through the
        // shell and set the sn_edid burn flag.
        stick("PanelSetting.txt=seri:0\nindex:1\n", "SN_EDID.txt");
        assertTrue(Board.get().uartEnabled);
        assertEquals("true", SystemProperties.get("sys.lango.debugmode"));
        assertEquals(1, Board.get().panelIndex);
        assertTrue(Board.get().shell.contains("reboot"));
        assertEquals("true", SystemProperties.get("sys.xbh.burn.sn_edid"));
    }
}
