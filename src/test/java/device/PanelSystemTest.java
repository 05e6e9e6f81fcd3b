/*
 * Runs PanelSystem in the Robolectric sandbox and checks its console message, the property it
 * forwards and the platform interface it registers. Board.reset() and Platforms.forget() first
 * clear static state left by other tests.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.selnelor.android.tvapi.board.Board;
import com.talrarex.middleware.Platforms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import xbh.platform.middleware.stub.MiddlewareManagerStub;

/** The README's start command: PanelSystem sets the properties given, starts the service and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Platforms.SANDBOX)
public class PanelSystemTest {

    @Test
    public void startsTheServiceAndSaysSo() throws Exception {
        Board.reset();
        Platforms.forget();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a buffer so the printed message can be searched; the finally
        // block restores it and clears the JVM property so later tests are unaffected.
        System.setOut(new PrintStream(printed, true));
        System.setProperty("persist.product.uartMcuPath", "/nonexistent/ttyMCU");
        try {
            new PanelSystem().run();
        } finally {
            System.setOut(out);
            System.clearProperty("persist.product.uartMcuPath");
        }
        assertTrue(printed.toString().contains("MiddleWareService is up"));
        // A JVM system property given at start turns up as an Android system property of the same
        // name.
        assertEquals("/nonexistent/ttyMCU", SystemProperties.get("persist.product.uartMcuPath"));
        assertNotNull(MiddlewareManagerStub.getPlatformInterfaceInstance());
    }
}
