/*
 * Checks FactorySettingImpl.checkAgingMode against the aging flag of the Board singleton. When the
 * flag is set, the call mutes, writes the aging and power-event system properties and starts the
 * aging-mode activity from a message delayed on the main looper. When the flag is clear, nothing
 * happens. Robolectric's paused main looper lets each test move time forward by hand, so the test
 * can measure the delay to the millisecond.
 */
package com.talrarex.middleware.factorysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FactorySettingImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Board state is static, so each test resets it first; without the reset, the aging flag
        // set by one test would carry into the next.
        Board.reset();
    }

    @Test
    public void agingModeOnTheBoardMutesAndOpensTheAgingScreenAfterThreeSeconds() {
        Board.get().agingMode = true;
        new FactorySettingImpl(app).checkAgingMode();
        // 2900 ms falls just short of the three-second delay, so no activity may have started yet;
        // the next 100 ms brings the clock to exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("com.lagno.tv.action.agingmode", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("true", SystemProperties.get("persist.sys.isAging"));
        assertEquals("true", SystemProperties.get("persist.sys.power.event"));
        assertEquals(1, Board.get().muteMask[0]);
    }

    @Test
    public void withoutAgingModeNothingHappens() {
        new FactorySettingImpl(app).checkAgingMode();
        // Four seconds is past the delay the aging test waits for, so the absence of an activity
        // here means none was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, Board.get().muteMask[0]);
    }
}
