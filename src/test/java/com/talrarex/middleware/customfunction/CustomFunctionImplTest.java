/*
 * Checks that CustomFunctionImpl reports the listen-alone state when PictureImpl turns the
 * backlight off and back on. The state is read both directly and through the listener. The test
 * waits for the listener's calls, then pauses to make sure exactly two arrive.
 */
package com.talrarex.middleware.customfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.picture.PictureImpl;
import com.talrarex.platform.api.middleware_interface.PictureInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class CustomFunctionImplTest {

    @Test
    public void reportsTheBlankScreenAsListenAloneToItsListener() throws Exception {
        Board.reset();
        CustomFunctionImpl custom = new CustomFunctionImpl(RuntimeEnvironment.getApplication());
        // A CopyOnWriteArrayList is used because the listener may add from another thread while
        // the wait condition reads the list.
        List<Boolean> changes = new CopyOnWriteArrayList<>();
        custom.setOnListenAloneStateListener(changes::add);
        assertFalse(custom.isListenAloneState());

        PictureInterface picture = PictureImpl.getPictureImpl(RuntimeEnvironment.getApplication());
        picture.enableBacklight(false); // the screen goes blank, the sound plays on
        assertTrue(custom.isListenAloneState());
        Helpers.until(() -> changes.equals(List.of(true)));
        picture.enableBacklight(true);
        Helpers.until(() -> changes.equals(List.of(true, false)));
        // After the pause, a size of two shows that no repeated or late notification followed the
        // true and the false.
        Thread.sleep(600);
        assertEquals(2, changes.size());
    }
}
