// Stand-in for the device: the TV chip's native library hitvjni, as a Robolectric shadow of HitvManager's
// natives. native_invoke answers each command id from the board state model (Board in stubs/vendor), the way
// the chip's middleware would: it reads the request's arguments in order, writes the reply and rewinds it.
package device;

import android.os.Parcel;
import android.view.Surface;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.board.Board;
import com.selnelor.android.tvapi.listener.TVMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Map;

@Implements(HitvManager.class)
public class ShadowHitvManager {
    private static final int CUS = 0xF100; // CusExImpl's CMD_CUSTOMER_START: case n below is its id CUS + n
    private static final String[] USB_ROUTES = {"android", "ops", "front", "hdmi1", "hdmi2", "vga"};

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup(Object self) {
    }

    @Implementation
    protected int native_setVideoDisplay(Surface surface) {
        Board.get().videoSurface = surface;
        return 0;
    }

    @Implementation
    protected int native_clearVideoDisplay(Surface surface) {
        if (Board.get().videoSurface == surface) {
            Board.get().videoSurface = null;
        }
        return 0;
    }

    @Implementation
    protected int native_invoke(Parcel in, Parcel out) {
        in.setDataPosition(0);
        int status = answer(in.readInt(), in, out, Board.get());
        out.setDataPosition(0);
        return status;
    }

    private static int answer(int id, Parcel in, Parcel out, Board b) {
        switch (id) {
            case 4098: b.brightness = in.readInt(); return 0;
            case 8198: b.setVolume(in.readInt(), in.readInt()); return 0;
            case 8199: return reply(out, b.volume[in.readInt()]);
            case 8206: b.setMute(in.readInt(), in.readInt() == 1, in.readInt()); return 0;
            default: break;
        }
        switch (id - CUS) {
            case 1: b.xxx = in.readInt(); return 0;
            case 2: return reply(out, b.xxx);
            case 3: b.gpio.put(pin(in), in.readInt()); return 0;
            case 4: case 5: return reply(out, b.gpio.getOrDefault(pin(in), 1));
            case 6: case 7: case 8: case 9: case 10: case 11: b.usbRoute = USB_ROUTES[id - CUS - 6]; return 0;
            case 12: b.ethernetPower = in.readInt() == 1; return 0;
            case 13: b.opsPower = !b.opsPower; return 0; // the OPS power button pressed
            case 14: return reply(out, b.opsPower ? 1 : 0);
            case 15: return reply(out, b.opsPresent ? 0 : 1);
            case 16: b.socSerial = text(in); return 0;
            case 17: return replyText(out, b.socSerial);
            case 18: return setRtc(in, b);
            case 19: return rtc(out, b);
            case 20: b.rtcAlarm = ints(in, 5); return 0;
            case 21: b.shell.add(in.readString()); out.writeString(""); return 0;
            case 22: b.wol = in.readInt(); return 0;
            case 23: return reply(out, b.wol);
            case 24: b.led = in.readInt(); return 0;
            case 25: out.writeString(b.wifiMac); return 0;
            // detectors: 1 = true for the presence sensor and the front USB3 port, 0 = true for the others
            case 26: return reply(out, b.presence[0] ? 1 : 0);
            case 27: case 28: return reply(out, b.presence[id - CUS - 26] ? 0 : 1);
            case 29: case 30: case 31: return reply(out, b.usb3[id - CUS - 28] ? 0 : 1);
            case 32: b.frontUsb3Disabled = in.readInt() == 1; return 0;
            case 33: return reply(out, b.usb3[0] && !b.frontUsb3Disabled ? 1 : 0);
            case 34: b.opsSupply = in.readInt() == 1; return 0;
            case 35: b.v24Supply = in.readInt() == 1; return 0;
            case 36: return reply(out, b.v12 ? 0 : 1);
            case 37: return reply(out, b.v24Supply ? 0 : 1);
            case 38: case 87: return reply(out, b.blSupply ? 0 : 1);
            case 39: return reply(out, b.opsSupply ? 0 : 1);
            case 88: b.blSupply = in.readInt() == 1; return 0;
            case 40: return reply(out, b.ethStatus == in.readInt() ? 1 : 0);
            // picture
            case 41: b.colorTempByScenario.put(in.readInt(), ints(in, 6)); return 0;
            case 42: return reply(out, b.colorTemp(b.colorTempByScenario, in.readInt()));
            case 43: b.pictureModeByScenario.put(in.readInt(), ints(in, 4)); return 0;
            case 44: return reply(out, b.pictureModeByScenario.getOrDefault(in.readInt(),
                    new int[] {b.brightness, b.contrast, b.saturation, b.hue}));
            case 47: return reply(out, 0); // a frame of the video captured
            case 84: return reply(out, b.window[0], b.window[1], b.window[0] + b.window[2], b.window[1] + b.window[3]);
            case 95: b.backlightToZero = in.readInt(); return 0;
            case 102: b.pwmOn = in.readInt() == 1; return 0;
            case 109: return reply(out, b.globalMotion);
            case 110: return reply(out, b.globalDimming ? 1 : 0);
            case 111: case 113: case 115: return reply(out, b.brightnessStatic[(id - CUS - 111) / 2]);
            case 112: case 114: case 116: out.writeDouble(b.brightnessDynamic[(id - CUS - 112) / 2]); return 0;
            case 117: return reply(out, b.pwmMax);
            case 118: return reply(out, b.pwmMin);
            case 119: b.dimmingBrightness = in.readInt(); return 0;
            // EDID: files are loaded from their path, info is kept as given
            case 45: b.edid.put("1.4", info(in, 13)); return 0;
            case 46: b.edid.put("2.0", info(in, 13)); return 0;
            case 59: case 79: b.edid.put("vga", info(in, 11)); return 0;
            case 62: b.vgaEdidInFlash = b.edid.containsKey("vga"); return reply(out, b.vgaEdidInFlash ? 1 : 0);
            case 63: return reply(out, b.vgaEdidInFlash ? 1 : 0);
            case 78: return edidFile(b, "vga", in.readString());
            case 80: return edidFile(b, "hdmi1.4." + in.readInt(), in.readString());
            case 82: return edidFile(b, "hdmi2.0." + in.readInt(), in.readString());
            case 81: b.edid.put("hdmi1.4." + in.readInt(), info(in, 11)); return 0;
            case 83: b.edid.put("hdmi2.0." + in.readInt(), info(in, 11)); return 0;
            case 98: case 99: case 107: return 0; // EDID reload, HDMI hot-plug pulse, USB reset
            // keys and stores
            case 49: return persist(b, in.readString().getBytes(StandardCharsets.UTF_8), in.readInt(), in.readInt());
            case 50: return persisted(b, in.readInt(), in.readInt(), out);
            case 51: Arrays.fill(b.persistent, (byte) 0); return 0;
            case 76: { int len = in.readInt(); int offset = in.readInt(); return persist(b, bytes(in, len), offset, len); }
            case 77: { int len = in.readInt(); int offset = in.readInt();
                if (offset < 0 || offset + len > b.persistent.length) return -1;
                for (int i = 0; i < len; i++) out.writeInt(b.persistent[offset + i] & 0xFF);
                return 0; }
            case 53: { int type = in.readInt(); int size = type == 0 ? 320 : type == 1 ? 864 : -1;
                if (size < 0) return -1;
                b.hdcpKey.put(type, bytes(in, size)); return 0; }
            case 54: { byte[] key = b.hdcpKey.get(in.readInt());
                if (key == null) return -1;
                for (byte k : key) out.writeInt(k & 0xFF);
                return 0; }
            case 55: b.hdcpKeyName.put(in.readInt(), text(in)); return 0;
            case 56: return replyText(out, b.hdcpKeyName.getOrDefault(in.readInt(), ""));
            case 69: b.widevine = text(in); return 1; // success is 1 for this command
            case 70: return replyText(out, b.widevine);
            case 57: case 58: return i2c(id - CUS == 58, in, out, b);
            // sound, state, room control
            case 60: b.usbStatus = in.readInt(); return 0;
            case 61: return reply(out, b.usbStatus);
            case 64: b.audioMixing = in.readInt() == 1; return 0;
            case 65: return reply(out, b.audioMixing ? 1 : 0);
            case 66: b.internalSpeakers = in.readInt() == 1; return 0;
            case 67: return reply(out, b.internalSpeakers ? 1 : 0);
            case 68: return reply(out, b.lineOut ? 1 : 0);
            case 92: return reply(out, b.externalSpeakers ? 1 : 0);
            case 93: return reply(out, b.systemMute ? 1 : 0);
            case 94: b.setSystemMute(in.readInt() == 1); return 0;
            case 96: case 97: // the MCU's requests, confirmed to it by state events 11 and 12
                int value = in.readInt();
                if (id - CUS == 96) {
                    b.setVolume(b.outputChannel(), value);
                } else {
                    b.setSystemMute(value == 1);
                }
                b.emit(TVMessage.HI_TV_EVT_STATE, id - CUS == 96 ? 11 : 12, value);
                return 0;
            case 71: b.towpan = in.readInt() == 1; return 0;
            case 72: return reply(out, b.towpan ? 1 : 0);
            case 73: b.wolPowerSave = in.readInt(); return 0;
            case 74: return reply(out, b.wolPowerSave);
            case 75: b.emit(TVMessage.HI_TV_EVT_STATE, in.readInt(), in.readInt()); return 0; // relayed to the MCU
            case 85: b.setPowerState(in.readInt()); return 0;
            case 86: return reply(out, b.powerState);
            case 89: return reply(out, b.mcuAction ? 1 : 0);
            case 90: b.mcuAction = in.readInt() == 1; return 0;
            case 103: b.reportSource = in.readInt() == 1; return 0;
            case 104: return reply(out, b.reportSource ? 1 : 0);
            case 105: b.presenceTimer = in.readInt(); return 0;
            case 106: return reply(out, b.presenceTimer);
            case 120: b.menuTime = in.readInt(); return 0;
            case 121: b.sleepTime = in.readInt(); return 0;
            case 100: b.panelSize = in.readString(); return 0;
            case 101: out.writeString(b.panelSize); return 0;
            case 108: b.barcode = in.readString(); return 0;
            case 48: b.spdifToGpio = true; return 0;
            case 52: b.shell.add(in.readString()); return 0; // recorded, never run here
            default: return -1; // a command this board does not know
        }
    }

    private static int reply(Parcel out, int... values) {
        for (int v : values) {
            out.writeInt(v);
        }
        return 0;
    }

    private static int pin(Parcel in) {
        return in.readInt() << 8 | in.readInt();
    }

    private static int[] ints(Parcel in, int n) {
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = in.readInt();
        }
        return v;
    }

    private static byte[] bytes(Parcel in, int n) {
        byte[] v = new byte[n];
        for (int i = 0; i < n; i++) {
            v[i] = (byte) in.readInt();
        }
        return v;
    }

    /** A text sent as its length, then one int a byte. */
    private static String text(Parcel in) {
        return new String(bytes(in, in.readInt()), StandardCharsets.UTF_8);
    }

    private static int replyText(Parcel out, String text) {
        byte[] v = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(v.length);
        for (byte c : v) {
            out.writeInt(c & 0xFF);
        }
        return 0;
    }

    private static String info(Parcel in, int n) {
        return Arrays.toString(ints(in, n)) + " " + in.readString() + " " + in.readString();
    }

    private static int edidFile(Board b, String port, String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        b.edid.put(port, path);
        return 0;
    }

    private static int persist(Board b, byte[] value, int offset, int size) {
        if (offset < 0 || size < 0 || offset + size > b.persistent.length) {
            return -1;
        }
        Arrays.fill(b.persistent, offset, offset + size, (byte) 0);
        System.arraycopy(value, 0, b.persistent, offset, Math.min(size, value.length));
        return 0;
    }

    /** Status, then the text stored at offset (up to len bytes, ending at the first 0). */
    private static int persisted(Board b, int offset, int len, Parcel out) {
        if (offset < 0 || len < 0 || offset + len > b.persistent.length) {
            out.writeInt(-1);
            return -1;
        }
        int end = offset;
        while (end < offset + len && b.persistent[end] != 0) {
            end++;
        }
        out.writeInt(0);
        out.writeString(new String(b.persistent, offset, end - offset, StandardCharsets.UTF_8));
        return 0;
    }

    /** I2C read (bus, address, register, width, count) or write (then count values); a device absent answers -1. */
    private static int i2c(boolean write, Parcel in, Parcel out, Board b) {
        Map<Integer, Integer> device = b.i2c.get(in.readInt() << 8 | in.readInt() >> 1);
        int reg = in.readInt();
        in.readInt();
        int count = in.readInt();
        if (device == null) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            if (write) {
                device.put(reg + i, in.readInt());
            } else {
                out.writeInt(device.getOrDefault(reg + i, 0));
            }
        }
        return 0;
    }

    /** RTC time (GMT): year from 1970, month, date, week, hour, minute, second; the RTC keeps running. */
    private static int setRtc(Parcel in, Board b) {
        int[] t = ints(in, 7);
        try {
            long set = LocalDateTime.of(1970 + t[0], t[1], t[2], t[4], t[5], t[6]).toEpochSecond(ZoneOffset.UTC);
            b.rtcOffset = set * 1000 - System.currentTimeMillis();
            return 0;
        } catch (DateTimeException e) {
            return -1;
        }
    }

    private static int rtc(Parcel out, Board b) {
        LocalDateTime t = LocalDateTime.ofEpochSecond((System.currentTimeMillis() + b.rtcOffset) / 1000, 0,
                ZoneOffset.UTC);
        return reply(out, t.getYear() - 1970, t.getMonthValue(), t.getDayOfMonth(), t.getDayOfWeek().getValue() % 7,
                t.getHour(), t.getMinute(), t.getSecond());
    }
}
