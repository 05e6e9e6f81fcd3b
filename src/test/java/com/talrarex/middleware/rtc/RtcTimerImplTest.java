package com.talrarex.middleware.rtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.platform.api.middleware_interface.RTCTimerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcTimerImplTest {

    @Before
    public void newBoard() {
        Board.reset();
    }

    @Test
    public void systemTimeFollowsTheRtcAndTheRtcTheSystemTimeAndAlarms() {
        long rtc = LocalDateTime.of(2031, 5, 6, 7, 8, 9).toEpochSecond(ZoneOffset.UTC) * 1000;
        Board.get().rtcOffset = rtc - System.currentTimeMillis();

        RTCTimerInterface timer = new RtcTimerImpl(RuntimeEnvironment.getApplication()); // as PlatformInterface does
        // the system clock is set from the RTC (to its second) and the power-on alarm is cleared
        assertTrue(Math.abs(ShadowSystem.currentTimeMillis() - rtc) < 2000);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, Board.get().rtcAlarm);

        // this machine's clock is the system time the RTC takes
        timer.setRTCTimeBySystemTime();
        assertTrue(Math.abs(Board.get().rtcOffset) < 2000);

        // the HYM8563 alarm: hour, minute, day of month, day of week, enabled
        timer.setRTCAlamTime(2031, 5, 7, 30, 15, 3, true);
        assertArrayEquals(new int[] {7, 30, 15, 3, 1}, Board.get().rtcAlarm);
    }
}
