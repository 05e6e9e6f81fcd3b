/*
 * Checks the automatic-backlight loop end to end. A platform object hands out two things: a
 * picture interface whose backlight lives in a one-element array, and an I2C interface whose
 * sensor answers with a fixed two-byte reading. The singleton thread is enabled and given a report
 * callback that always asks for values. It is then expected to map that reading through its
 * threshold table to backlight 50 and to pass the raw bytes to the callback unchanged.
 */
package xbh.com.standard.autobacklight;

import static org.junit.Assert.assertArrayEquals;

import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;
import com.talrarex.platform.api.middleware_interface.PlatformBeanInterace;
import com.talrarex.platform.api.middleware_interface.ReportBackLightValueInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.com.standard.Helpers;

@RunWith(RobolectricTestRunner.class)
public class AutoLightProcessThreadTest {

    @Test
    public void drivesPictureBacklightFromSensorAndReportsReading() throws Exception {
        int[] backlight = {80};
        PictureInterface picture = Helpers.picture(backlight);
        CusExIICInterface iic = Helpers.fake(CusExIICInterface.class, Map.of(
                "startBacklightDevice", a -> true,
                "getBacklightDeviceValue", a -> new int[]{0xD0, 0x07})); // low byte first: 2000
        PlatformBeanInterace platform = Helpers.fake(PlatformBeanInterace.class, Map.of(
                "getPicInterfaceImpl", a -> picture, "getCusExIICImpl", a -> iic));
        List<int[]> reports = new CopyOnWriteArrayList<>();

        AutoLightProcessThread thread = AutoLightProcessThread.getInstance(Common.BACKLIGHT_DEVICE_TSL2561T, platform);
        thread.setReportBackLightValueInterface(new ReportBackLightValueInterface() {
            public void reportBackLightValue(int[] value) {
                // Cloning keeps later writes to the passed array from changing what the assertion
                // reads.
                reports.add(value.clone());
            }

            public boolean isNeedReportBackLightValue() {
                return true;
            }
        });
        thread.setAutoBacklightEnable(true);

        // Without threshold properties the table is "1200:25,2500:50,7500:75": 2000 gives 50.
        Helpers.until(() -> backlight[0] == 50 && !reports.isEmpty());
        assertArrayEquals(new int[]{0xD0, 0x07}, reports.get(0));
    }
}
