// Stand-in for the TV chip's board (absent here): the one state model of the whole board. The stand-in SDK
// classes of stubs/vendor and the hitvjni shadow of stubs/device (native_invoke by command id) read and set it,
// so a value set one way is the value read back the other; the events the board sends go back through
// HitvManager's event path. Tests call reset() for a board as it comes from the factory, set what a cable or
// sensor would (lineOut, plug(), presence, i2c devices...) and read what the code has set.
package com.selnelor.android.tvapi.board;

import android.os.Parcel;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.listener.TVMessage;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Board {
    private static Board board = new Board();

    public static Board get() {
        return board;
    }

    /** A new board with factory state (tests start from it). */
    public static void reset() {
        board = new Board();
    }

    // sound: volume and mute by channel (0 speakers, 1 line out); a channel is muted while any reason bit is
    // set (1 the user's mute, 14 forced); effect 2 is the balance offset, 3..7 the EQ bands
    public final int[] volume = new int[9];
    public final int[] muteMask = new int[9];
    public final int[] effect = new int[8];
    public int soundMode;
    public boolean systemMute, lineOut, internalSpeakers = true, externalSpeakers, audioMixing, towpan;

    // picture; colour temperatures are {r, g, b gain, r, g, b offset}, picture modes {brightness, contrast,
    // saturation, hue}; histogram is the luma of the picture shown, in 32 bins
    public int brightness, contrast, hue, saturation, backlight, colorTemp, pictureMode, testPattern;
    public int clock = 50, phase = 50, hPosition = 50, vPosition = 50, backlightToZero = -1;
    public boolean backlightOn = true, freeze, pwmOn = true, globalDimming;
    public final int[] histogram = new int[32];
    public final Map<Integer, int[]> colorTempByMode = new HashMap<>(), colorTempByScenario = new HashMap<>();
    public final Map<Integer, int[]> pictureModeByScenario = new HashMap<>();
    public int globalMotion, pwmMax = 100, pwmMin, dimmingBrightness;
    public final int[] brightnessStatic = new int[3];           // Tj, Qv, Qu
    public final double[] brightnessDynamic = new double[3];    // Tj, Qv, Qu

    // inputs: 13 Android, 3 AV, 6 VGA, 7 YPbPr, 9..11 HDMI1..3, 12 OPS; source by window (0 main)
    public final int[] source = {13, 13};
    public int bootSource = 13;
    public String sourceHolder = "";
    public final List<Integer> plugged = new ArrayList<>();
    public final int[] window = {0, 0, 3840, 2160};             // x, y, w, h of the main window
    public Object videoSurface;

    // panel, power and system
    public String[] panels = {"1366X768", "1920X1080", "3840X2160"};
    public int panelIndex = 2, poweronMode = 2, powerState, resumeTimer;
    public boolean agingMode, uartEnabled, powerOnPanel = true, shutDown, sata, mcuAction, reportSource = true;
    public String panelSize = "75", barcode = "", upgradePath;
    public int presenceTimer, menuTime, sleepTime;

    // board I/O: GPIO levels by group << 8 | pin (pins idle high), USB routing, supplies, detectors
    public final Map<Integer, Integer> gpio = new HashMap<>();
    public String usbRoute = "android";
    public int usbStatus, xxx, wol, wolPowerSave, led = 1, ethStatus;
    public boolean ethernetPower = true, opsPower, opsPresent, opsSupply = true, v12 = true, v24Supply = true;
    public boolean blSupply = true, frontUsb3Disabled, spdifToGpio;
    public final boolean[] presence = new boolean[3];           // presence sensor, sensor 1, sensor 2
    public final boolean[] usb3 = new boolean[4];               // front, HDMI1, HDMI2, VGA port in use

    // identity, keys, stores; I2C devices present by bus << 8 | (8-bit address >> 1), each with its registers (the
    // panel's light sensor, a TSL2561T on bus 7 at 0x52, reads 300, low byte first)
    public String wifiMac = "02:00:00:00:00:00", ethernetMac = "02:00:00:00:00:01", socSerial = "", widevine = "";
    public final Map<Integer, byte[]> hdcpKey = new HashMap<>();
    public final Map<Integer, String> hdcpKeyName = new HashMap<>();
    public final byte[] persistent = new byte[4096];
    public final Map<Integer, Map<Integer, Integer>> i2c = new HashMap<>(Map.of(7 << 8 | 0x52 >> 1,
            new HashMap<>(Map.of(0xAC, 0x2C, 0xAD, 0x01))));
    public final Map<String, String> edid = new HashMap<>();
    public boolean vgaEdidInFlash;
    public long rtcOffset;                                      // ms the RTC runs ahead of this machine's clock
    public int[] rtcAlarm;
    public final List<String> shell = new ArrayList<>();        // shell commands asked for; none is run here

    public Board() {
        userDefaults();
    }

    /** Picture and sound settings as the factory sets them. */
    public void userDefaults() {
        Arrays.fill(volume, 20);
        Arrays.fill(effect, 0);
        Arrays.fill(effect, 3, 8, 50);
        soundMode = 1;
        brightness = contrast = hue = saturation = 50;
        backlight = 100;
        colorTemp = pictureMode = 0;
    }

    /** The channel the sound plays on: the line out while a plug is in it, else the speakers. */
    public int outputChannel() {
        return lineOut ? 1 : 0;
    }

    public void setVolume(int channel, int value) {
        int before = volume[channel];
        volume[channel] = value;
        if (channel == outputChannel() && before != value) {
            emit(TVMessage.HI_TV_EVT_VOLUME_CHANGE, value);
        }
    }

    public void setMute(int channel, boolean mute, int reasons) {
        muteMask[channel] = mute ? muteMask[channel] | reasons : muteMask[channel] & ~reasons;
    }

    public void setSystemMute(boolean mute) {
        if (mute != systemMute) {
            systemMute = mute;
            emit(TVMessage.HI_TV_EVT_MUTE_CHANGE, mute ? 1 : 0);
        }
    }

    /** 0 a signal, 1 none: the main window's input has a signal while a cable is in it. */
    public int signal() {
        return plugged.contains(source[0]) ? 0 : 1;
    }

    public int selectSource(int src, int win) {
        source[win] = src;
        emit(TVMessage.HI_TV_EVT_SELECT_SOURCE_COMPLETE, src, win, 0);
        emit(TVMessage.HI_TV_EVT_SIGNAL_STATUS, signal());
        return 0;
    }

    /** A cable put into or pulled from an input. */
    public void plug(int src, boolean in) {
        plugged.remove(Integer.valueOf(src));
        if (in) {
            plugged.add(src);
        }
        emit(in ? TVMessage.HI_TV_EVT_PLUGIN : TVMessage.HI_TV_EVT_PLUGOUT, 1, src);
        if (src == source[0]) {
            emit(TVMessage.HI_TV_EVT_SIGNAL_STATUS, signal());
        }
    }

    public void setPowerState(int state) {
        powerState = state;
        emit(TVMessage.HI_TV_EVT_STATE, 0, state);
    }

    public int[] colorTemp(Map<Integer, int[]> table, int key) {
        return table.computeIfAbsent(key, k -> new int[] {256, 256, 256, 0, 0, 0});
    }

    /** Sends an event the way the native library does: a Parcel of ints to HitvManager.postEventFromNative. */
    public void emit(int what, int... values) {
        Parcel p = Parcel.obtain();
        for (int v : values) {
            p.writeInt(v);
        }
        p.setDataPosition(0);
        try {
            Method post = HitvManager.class.getDeclaredMethod("postEventFromNative", Object.class, int.class,
                    int.class, int.class, Parcel.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(HitvManager.getInstance()), what, 0, 0, p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
