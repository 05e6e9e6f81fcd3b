/*
 * Drives AutoWhiteBalance with hand-built serial frames and checks two things: the fake Board
 * state each command changes, and the byte replies handed to the listener. setUp resets the Board
 * and registers a listener that collects replies and ADJ switches into this test object's lists.
 * The reply indices used below therefore count only the current test's commands.
 */
package com.talrarex.middleware.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoWhiteBalanceTest {
    /**
     * The reply expected for commands 0x01, 0x0C, 0x0A and 0x10 in the first test; the second test
     * expects its frames to add nothing to replies.
     */
    private static final byte[] ACK = {(byte) 0xAC, 4, 0, 0x4F};
    private final List<byte[]> replies = new ArrayList<>();
    private final List<Boolean> adjust = new ArrayList<>();
    private final AutoWhiteBalance balance = AutoWhiteBalance.getInstance();

    @Before
    public void setUp() {
        Board.reset();
        balance.setOnAutoWhiteBalanceListener(new AutoWhiteBalance.AutoWhiteBalanceListener() {
            @Override
            public void onOpenADJ(boolean isOpen) {
                adjust.add(isOpen);
            }

            @Override
            public void onExeSuccess(byte[] response) {
                replies.add(response);
            }
        });
    }

    /** A frame AB, length, command, payload, checksum after a byte of line noise. */
    private static int[] frame(int command, int... payload) {
        int[] f = new int[payload.length + 5];
        f[0] = 0x55;
        f[1] = 0xAB;
        // The length counts the AB header, itself, the command and the checksum besides the
        // payload; the leading 0x55 noise byte is not counted.
        f[2] = payload.length + 4;
        f[3] = command;
        System.arraycopy(payload, 0, f, 4, payload.length);
        int sum = 0;
        // The sum runs from the AB header to the last payload value and skips the noise byte; e.g.
        // frame(0x0B) sums 0xAB + 4 + 0x0B = 186, so its checksum is 255 - 186 = 69.
        for (int i = 1; i < f.length - 1; i++) {
            sum += f[i];
        }
        f[f.length - 1] = 255 - (sum & 0xFF);
        return f;
    }

    @Test
    public void framesSetTheColourTemperatureAndAreAcknowledged() {
        assertTrue(balance.exeUartData(frame(0x01, 0))); // cool is the chip's mode 1
        assertEquals(1, Board.get().colorTemp);
        // Each value sent is stored plus 128: 72 becomes 200, 0 becomes 128 and 255 becomes 383.
        assertTrue(balance.exeUartData(frame(0x0C, 72, 0, 255))); // gains of the current mode, less 128
        assertArrayEquals(new int[]{200, 128, 383, 0, 0, 0}, Board.get().colorTempByMode.get(1));
        assertTrue(balance.exeUartData(frame(0x0B)));
        // Index 2 is the reply to the third command, 0x0B, which answers with the gains instead of
        // an ACK.
        byte[] gains = replies.get(2);
        assertArrayEquals(new byte[]{(byte) 0xAC, 12, 72, 0, (byte) 255, (byte) 128, (byte) 128, (byte) 128,
                (byte) 128, (byte) 128, (byte) 128}, java.util.Arrays.copyOf(gains, 11));
        // The twelfth reply byte is 255 minus the low byte of the sum of the eleven before it, the
        // same rule frame uses.
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            sum += gains[i] & 0xFF;
        }
        assertEquals(255 - (sum & 0xFF), gains[11] & 0xFF);

        assertTrue(balance.exeUartData(frame(0x0A, 1)));
        assertEquals(2, Board.get().testPattern);
        assertTrue(balance.exeUartData(frame(0x10, 1)));
        // Command 0x10 with 1 reports true to onOpenADJ, sets the dynamic backlight property to
        // false and sets the Board backlight to 85.
        assertEquals(List.of(true), adjust);
        assertEquals("false", SystemProperties.get("persist.sys.dynamicbl.enable"));
        assertEquals(85, Board.get().backlight);
        for (int i : new int[]{0, 1, 3, 4}) {
            assertArrayEquals(ACK, replies.get(i));
        }
    }

    @Test
    public void brokenFramesAreRefusedWithoutAnswer() {
        int[] bad = frame(0x01, 2);
        // Raising the checksum by one is enough for the frame to be refused.
        bad[bad.length - 1]++;
        assertFalse(balance.exeUartData(bad));
        // This frame has no noise byte and declares a length of 9 while carrying only four values.
        assertFalse(balance.exeUartData(new int[]{0xAB, 9, 0x01, 0}));
        assertFalse(balance.exeUartData(frame(0x0C, 1))); // too short for RGB
        assertTrue(balance.exeUartData(frame(0x08))); // no ini on this machine: nothing written, no ACK
        assertTrue(balance.exeUartData(frame(0x01, 4))); // no such colour temperature: nothing set, no ACK
        assertEquals(0, Board.get().colorTemp);
        // Frames 0x08 and 0x01 with 4 return true yet produce no reply, so true from exeUartData
        // does not imply an ACK.
        assertTrue(replies.isEmpty());
    }
}
