// Stand-in for the Android system of the panel: it sets the system properties given to it (as setprop would), starts
// the middleware's service the way the system does and keeps the main looper running, so that clients (a peer on the
// MCU's serial line, say) talk to the running program.
// The README's start command runs it:
// mvn -q test -Dtest=PanelSystem -Dhost.seconds=N [-Dhost.stick=uuid] [-Dpersist.x=value ...]
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import xbh.com.standard.constants.Constant;
import xbh.platform.middleware.MiddleWareService;

@RunWith(RobolectricTestRunner.class)
public class PanelSystem {

    @Test
    public void run() throws InterruptedException {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.matches("(persist|ro|sys)\\..+")) {
                SystemProperties.set(name, System.getProperty(name));
            }
        }
        if (System.getProperty("host.stick") != null) {
            ShadowStorageService.insert(System.getProperty("host.stick"), "vfat");
        }
        Robolectric.buildService(MiddleWareService.class, new Intent(Constant.MIDDLEWARE_SERVICE_ACTION)).create()
                .startCommand(0, 1);
        System.out.println("MiddleWareService is up");
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 0) * 1000;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
