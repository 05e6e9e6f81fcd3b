/*
 * Checks that the app Robolectric creates is a MiddleWareApplication, and that an exception
 * escaping a plain thread is logged under AndroidRuntime as two entries: the first names the
 * thread and carries the thrown exception.
 */
package xbh.platform.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiddleWareApplicationTest {

    @Test
    public void uncaughtExceptionGoesToTheAppsCrashHandler() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiddleWareApplication);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // join returns only after the uncaught-exception handling on that thread is done, so the
        // log is complete when it is read.
        worker.join();

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("AndroidRuntime");
        assertEquals(2, logged.size());
        assertTrue(logged.get(0).msg.contains("worker"));
        assertEquals("boom", logged.get(0).throwable.getMessage());
    }
}
