/*
 * Checks that AutoLightProcessThread, a shared singleton, reads the light sensor through the fake
 * IIC interface and writes the matching backlight to the fake picture until it is switched off.
 */
package xbh.com.android_standard.autobacklight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talrarex.platform.api.middleware_interface.CusExIICInterface;
import com.talrarex.platform.api.middleware_interface.PictureInterface;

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
    public void drivesPictureBacklightFromSensorUntilDisabled() throws Exception {
        int[] backlight = {20};
        // Device calls arrive from the background thread, so a thread-safe list records them.
        List<String> deviceCalls = new CopyOnWriteArrayList<>();
        PictureInterface picture = Helpers.picture(backlight);
        CusExIICInterface iic = Helpers.fake(CusExIICInterface.class, Map.of(
                "startBacklightDevice", a -> deviceCalls.add("start " + a[0]),
                "stopBacklightDevice", a -> deviceCalls.add("stop " + a[0]),
                "getBacklightDeviceValue", a -> new int[]{0x2C, 0x01})); // low byte first: 300
        AutoLightProcessThread thread = AutoLightProcessThread.getInstance();

        // The TSL2561T table {100,25},{300,50},{1000,75}: 300 gives 50.
        thread.setAutoBacklightEnable(Common.BACKLIGHT_DEVICE_TSL2561T, true, picture, iic);
        Helpers.until(() -> backlight[0] == 50);
        // The raw sensor bytes last read are kept by the thread and can be fetched back.
        assertArrayEquals(new int[]{0x2C, 0x01}, thread.getBacklightIicData());

        // Switching off ends with a stop call to the device.
        thread.setAutoBacklightEnable(Common.BACKLIGHT_DEVICE_TSL2561T, false, picture, iic);
        assertEquals("stop 1", deviceCalls.get(deviceCalls.size() - 1));
        backlight[0] = 90;
        // After 1.2 s the value set by hand is still 90, so the thread no longer writes the
        // backlight.
        Thread.sleep(1200);
        assertEquals(90, backlight[0]);
    }
}
