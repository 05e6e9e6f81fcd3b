package com.talrarex.middleware.deviceTemperature;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTemperatureImplTest {

    @Test
    public void anUnreadableTemperatureIsInvalidAtEveryLocation() {
        DeviceTemperatureImpl temperature = new DeviceTemperatureImpl(RuntimeEnvironment.getApplication());
        // no board sensor is read here: each location answers the invalid 255, location 0 without its +10
        for (int location = -1; location <= 3; location++) {
            assertEquals(255, temperature.getDeviceTemperature(location));
        }
    }
}
