/*
 * Drives LightSensorManager with two inputs: an XML sensor list written to disk and a model that
 * records every backlight write and device switch. The config path reaches the manager through a
 * system property, so the property must be set before newInstance and init. With a steady reading
 * of 300 and auto light enabled, the test expects three things: the backlight climbs from 20 to 50
 * one step at a time, the value callback receives 300, and the present sensor is switched off and
 * then on.
 */
package xbh.com.standard.autobacklight_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import xbh.com.standard.Helpers;
import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;

@RunWith(RobolectricTestRunner.class)
public class LightSensorManagerTest {

    @Test
    public void rampsBacklightToThresholdOfFirstPresentSensor() throws Exception {
        // Two sensors, values in bare hex; only the second one is on the board.
        File config = new File("target/lightSensorCfg.xml").getAbsoluteFile();
        Files.writeString(config.toPath(), "<lightSensors>"
                + "<lightSensor id=\"10\"><name>absent</name><i2cChannel>1</i2cChannel></lightSensor>"
                + "<lightSensor id=\"29\"><name>TSL2561</name><i2cChannel>1</i2cChannel>"
                + "<deviceAddrForRead>39</deviceAddrForRead><readValueLen>2</readValueLen></lightSensor>"
                + "</lightSensors>");
        // Set before the manager is created, because the manager is expected to find its config
        // through this property. The path is made absolute so it does not depend on the working
        // directory.
        SystemProperties.set("persist.lightSensorCfg.path", config.getPath());

        int[] backlight = {20};
        List<Integer> backlightSet = new CopyOnWriteArrayList<>();
        List<String> deviceSwitches = new CopyOnWriteArrayList<>();
        LightSensorControl.ModelInterface model = new LightSensorControl.ModelInterface() {
            public boolean setBacklightValue(int value) {
                backlightSet.add(value);
                backlight[0] = value;
                return true;
            }

            public int getBacklightValue() {
                return backlight[0];
            }

            public boolean isExistLightSensor(LightSensorBean bean) {
                // This matches the second entry, whose id "29" is read as hex, so the first entry,
                // "10", has to be skipped over.
                return bean.getModuleId() == 0x29;
            }

            public boolean setLightSensorDeviceEnable(LightSensorBean bean, boolean enable) {
                deviceSwitches.add(bean.getModuleName() + ":" + enable);
                return true;
            }

            public boolean getLightSensorDevceEnable(LightSensorBean bean) {
                return true;
            }

            public int[] getLighteSensorCheckeValue(LightSensorBean bean) {
                return new int[]{0x2C, 0x01}; // low byte first: 300
            }
        };
        LightSensorManager manager = LightSensorManager.newInstance(RuntimeEnvironment.getApplication());
        manager.init(model);
        List<Integer> readings = new CopyOnWriteArrayList<>();
        manager.addLightSensorValueCallback(readings::add);
        assertTrue(manager.setAutoLightEnable(true));
        assertTrue(manager.getAutoLightEnable());

        // 300 falls in the default row {300, 50}; the backlight steps up one by one to 50.
        Helpers.until(() -> backlight[0] == 50 && !readings.isEmpty());
        // Each value from 21 through 50 appears once and in order, so the ramp neither jumps nor
        // repeats a step.
        assertEquals(IntStream.rangeClosed(21, 50).boxed().collect(Collectors.toList()), backlightSet);
        assertEquals(300, (int) readings.get(0));
        // Only the first two switches are compared: off, then on, both for the present sensor
        // named TSL2561.
        assertEquals(List.of("TSL2561:false", "TSL2561:true"), deviceSwitches.subList(0, 2));
        assertTrue(manager.isExistLightSensor());
        assertEquals(300, manager.getLighteSensorValue());
    }
}
