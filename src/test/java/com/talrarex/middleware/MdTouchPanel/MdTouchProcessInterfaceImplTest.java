/*
 * Checks the shell commands MdTouchProcessInterfaceImpl runs on the Board as the touch status
 * changes, and that setting persist.sys.singleUsbTouch to true stops them.
 */
package com.talrarex.middleware.MdTouchPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MdTouchProcessInterfaceImplTest {

    @Test
    public void startsAndStopsTheUsbTouchDataUnlessTouchIsSingleUsb() {
        Board.reset();
        MdTouchProcessInterfaceImpl touch = new MdTouchProcessInterfaceImpl(RuntimeEnvironment.getApplication());
        touch.setTouchStatus(2);
        touch.setTouchStatus(1);
        touch.setTouchStatus(0);
        // The three statuses give one stop and one start of the USB touch data, each followed by a
        // read of the same proc file.
        assertEquals(List.of("echo Stop_Usb_Data > /proc/zmsg_proc", "cat /proc/zmsg_proc",
                "echo Start_Usb_Data > /proc/zmsg_proc", "cat /proc/zmsg_proc"), Board.get().shell);
        Board.get().shell.clear();
        SystemProperties.set("persist.sys.singleUsbTouch", "true");
        touch.setTouchStatus(2);
        // With single USB touch set, status 2 runs no command.
        assertTrue(Board.get().shell.isEmpty());
    }
}
