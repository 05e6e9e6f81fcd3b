package com.talrarex.middleware.burning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.selnelor.android.tvapi.HitvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BurningInfoImplTest {

    @Test
    public void burnsTheSerialNumber() {
        BurningInfoImpl burning = new BurningInfoImpl(RuntimeEnvironment.getApplication());
        burning.BurningInformation("SNA21X0001");
        assertEquals("SNA21X0001", HitvManager.getInstance().getCusEx().cus_get_serialnumber());
        // the product code (characters 3 and 4) must be digits; the serial is stored before it is read
        assertThrows(NumberFormatException.class, () -> burning.BurningInformation("SNAX1"));
        assertEquals("SNAX1", HitvManager.getInstance().getCusEx().cus_get_serialnumber());
    }
}
