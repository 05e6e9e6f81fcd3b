/*
 * Checks that BurningInfoImpl writes a serial number through HitvManager's customer interface and
 * that the same value reads back, short serials included.
 */
package com.talrarex.middleware.burning;

import static org.junit.Assert.assertEquals;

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
        // a serial whose characters 3 and 4 are no product code is burnt all the same, without an exception
        burning.BurningInformation("SNAX1");
        assertEquals("SNAX1", HitvManager.getInstance().getCusEx().cus_get_serialnumber());
        // Three characters are too few to hold a character 4 at all, so this call covers a serial
        // shorter than the product-code position.
        burning.BurningInformation("SN1");
        assertEquals("SN1", HitvManager.getInstance().getCusEx().cus_get_serialnumber());
    }
}
