/*
 * Answers temperature queries by location code: it validates the code, then reads the board value
 * through getBoardTemp. 255 (INVALID_TEMP) is the one sentinel for both bad input and an
 * unavailable reading. calcBoardTemp separately maps an integer R to a whole-number result through
 * an ordered chain of bands, and gives the same 255 outside them. When the system property
 * persist.sys.testDevTemp is true, either constructor starts testgetTemp, a background loop that
 * calls getBoardTemp about once a second.
 */
package com.talrarex.middleware.deviceTemperature;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.talrarex.platform.api.middleware_interface.DeviceTemperatureInterface;

public class DeviceTemperatureImpl implements DeviceTemperatureInterface {
    Context mContext = null;
    private static final String TAG = "DeviceTemperatureImpl";

    /**
     * This sentinel is returned both for rejected locations and for unavailable readings, so
     * callers of getDeviceTemperature cannot tell the two apart by the result. It also equals the
     * value calcBoardTemp gives outside its bands.
     */
    private static final int INVALID_TEMP = 255;

    public DeviceTemperatureImpl() {
        // The property read falls back to false when the property is unset, so the polling thread
        // starts only when it is explicitly enabled. Each construction with the property set
        // starts one more such thread.
        if (SystemProperties.getBoolean("persist.sys.testDevTemp", false)) {
            testgetTemp();
        }
    }

    public DeviceTemperatureImpl(Context context) {
        // This is the only place mContext is set; the no-argument constructor leaves it null.
        mContext = context;

        if (SystemProperties.getBoolean("persist.sys.testDevTemp", false)) {
            testgetTemp();
        }
    }

    /**
     * @param location 获取温度的位置
     *                 0: 板端温度 + 10
     *                 1: 板端温度
     *                 2: 有效输入，返回 {@link #INVALID_TEMP}
     *                 其它: 无效输入
     * @return 温度值，无效时返回 {@link #INVALID_TEMP}
     */
    @Override
    public int getDeviceTemperature(int location) {
        // This check runs before any reading. For example, -1 or 3 logs an error and returns
        // INVALID_TEMP at once, while 2 passes the check and is handled below.
        if (location < 0 || location > 2) {
            Log.e(TAG, "getDeviceTemperature: invalid param");
            return INVALID_TEMP;
        }

        int temp = INVALID_TEMP;

        // Location 2 matches neither branch and keeps INVALID_TEMP. The +10 is not added to the
        // sentinel, so an unreadable board temperature stays INVALID_TEMP at location 0 too.
        if (location == 0) {
            temp = getBoardTemp();
            // Example: with a board reading of 40, location 0 reports 50 and location 1 reports
            // 40.
            temp = temp == INVALID_TEMP ? temp : temp + 10;
        } else if (location == 1) {
            temp = getBoardTemp();
        }

        return temp;
    }

    // No board sensor is read; the value is always reported as invalid.
    private int getBoardTemp() {
        return INVALID_TEMP;
    }


    /**
     * Tests R against bands from the largest values downward; the first band whose open interval
     * (lower, upper) contains R decides the result. Results run from -40 for the largest band to
     * 100 for the smallest, rising by one per band. Where neighbouring bands overlap, as in the
     * upper part of the chain, the earlier band with the lower result wins. For example, R =
     * 4100000 lies in both the -40 and -39 bands and gives -40.
     */
    private int calcBoardTemp(int R) {
        // Every branch of the chain, including the final else, assigns this, so it is always set
        // when returned.
        int Temp_8602;

        // From the -8 band on, each upper limit is one more than the previous band's lower limit,
        // so those bands meet with no gap or overlap. A value sitting exactly on a boundary goes
        // to the higher result: R = 99000 fails the 25 band, which needs more than 99000, and
        // lands in the 26 band, while R = 100000 gives 25.
        if ((R > 4054000) && (R < 4458000))
            Temp_8602 = -40;
        else if ((R > 3781000) && (R < 4152000))
            Temp_8602 = -39;
        else if ((R > 3528000) && (R < 3869000))
            Temp_8602 = -38;
        else if ((R > 3294000) && (R < 3607000))
            Temp_8602 = -37;
        else if ((R > 3077000) && (R < 3365000))
            Temp_8602 = -36;
        else if ((R > 2875000) && (R < 3140000))
            Temp_8602 = -35;
        else if ((R > 2688000) && (R < 2932000))
            Temp_8602 = -34;
        else if ((R > 2514000) && (R < 2738000))
            Temp_8602 = -33;
        else if ((R > 2353000) && (R < 2559000))
            Temp_8602 = -32;
        else if ((R > 2203000) && (R < 2393000))
            Temp_8602 = -31;
        else if ((R > 2063000) && (R < 2238000))
            Temp_8602 = -30;
        else if ((R > 1933000) && (R < 2094000))
            Temp_8602 = -29;
        else if ((R > 1812000) && (R < 1961000))
            Temp_8602 = -28;
        else if ((R > 1700000) && (R < 1838000))
            Temp_8602 = -27;
        else if ((R > 1595000) && (R < 1721000))
            Temp_8602 = -26;
        else if ((R > 1497000) && (R < 1631000))
            Temp_8602 = -25;
        else if ((R > 1405000) && (R < 1513000))
            Temp_8602 = -24;
        else if ((R > 1320000) && (R < 1419000))
            Temp_8602 = -23;
        else if ((R > 1241000) && (R < 1332000))
            Temp_8602 = -22;
        else if ((R > 1166000) && (R < 1251000))
            Temp_8602 = -21;
        else if ((R > 1097000) && (R < 1175000))
            Temp_8602 = -20;
        else if ((R > 1032000) && (R < 1104000))
            Temp_8602 = -19;
        else if ((R > 971500) && (R < 1038000))
            Temp_8602 = -18;
        else if ((R > 914700) && (R < 976100))
            Temp_8602 = -17;
        else if ((R > 861700) && (R < 918300))
            Temp_8602 = -16;
        else if ((R > 812000) && (R < 864300))
            Temp_8602 = -15;
        else if ((R > 765400) && (R < 813800))
            Temp_8602 = -14;
        else if ((R > 721800) && (R < 766500))
            Temp_8602 = -13;
        else if ((R > 680900) && (R < 722300))
            Temp_8602 = -12;
        else if ((R > 642600) && (R < 681000))
            Temp_8602 = -11;
        else if ((R > 606600) && (R < 643000))
            Temp_8602 = -10;
        else if ((R > 572900) && (R < 606800))
            Temp_8602 = -9;
        else if ((R > 541200) && (R < 572901))
            Temp_8602 = -8;
        else if ((R > 511500) && (R < 541201))
            Temp_8602 = -7;
        else if ((R > 483500) && (R < 511501))
            Temp_8602 = -6;
        else if ((R > 457300) && (R < 483501))
            Temp_8602 = -5;
        else if ((R > 432600) && (R < 457301))
            Temp_8602 = -4;
        else if ((R > 409400) && (R < 432601))
            Temp_8602 = -3;
        else if ((R > 387500) && (R < 409401))
            Temp_8602 = -2;
        else if ((R > 367000) && (R < 387501))
            Temp_8602 = -1;
        else if ((R > 347600) && (R < 367001))
            Temp_8602 = 0;
        else if ((R > 329400) && (R < 347601))
            Temp_8602 = 1;
        else if ((R > 312200) && (R < 329401))
            Temp_8602 = 2;
        else if ((R > 296100) && (R < 312201))
            Temp_8602 = 3;
        else if ((R > 280800) && (R < 296101))
            Temp_8602 = 4;
        else if ((R > 266400) && (R < 280801))
            Temp_8602 = 5;
        else if ((R > 252900) && (R < 266401))
            Temp_8602 = 6;
        else if ((R > 240100) && (R < 252901))
            Temp_8602 = 7;
        else if ((R > 228000) && (R < 240101))
            Temp_8602 = 8;
        else if ((R > 216600) && (R < 228001))
            Temp_8602 = 9;
        else if ((R > 205800) && (R < 216601))
            Temp_8602 = 10;
        else if ((R > 195600) && (R < 205801))
            Temp_8602 = 11;
        else if ((R > 186000) && (R < 195601))
            Temp_8602 = 12;
        else if ((R > 176900) && (R < 186001))
            Temp_8602 = 13;
        else if ((R > 168300) && (R < 176901))
            Temp_8602 = 14;
        else if ((R > 160100) && (R < 168301))
            Temp_8602 = 15;
        else if ((R > 152400) && (R < 160101))
            Temp_8602 = 16;
        else if ((R > 145100) && (R < 152401))
            Temp_8602 = 17;
        else if ((R > 138200) && (R < 145101))
            Temp_8602 = 18;
        else if ((R > 131700) && (R < 138201))
            Temp_8602 = 19;
        else if ((R > 125500) && (R < 131701))
            Temp_8602 = 20;
        else if ((R > 119600) && (R < 125501))
            Temp_8602 = 21;
        else if ((R > 114000) && (R < 119601))
            Temp_8602 = 22;
        else if ((R > 108800) && (R < 114001))
            Temp_8602 = 23;
        else if ((R > 103800) && (R < 108801))
            Temp_8602 = 24;
        else if ((R > 99000) && (R < 103801))
            Temp_8602 = 25;
        else if ((R > 94400) && (R < 99001))
            Temp_8602 = 26;
        else if ((R > 90040) && (R < 94401))
            Temp_8602 = 27;
        else if ((R > 85910) && (R < 90041))
            Temp_8602 = 28;
        else if ((R > 81980) && (R < 85911))
            Temp_8602 = 29;
        else if ((R > 78260) && (R < 81981))
            Temp_8602 = 30;
        else if ((R > 74720) && (R < 78261))
            Temp_8602 = 31;
        else if ((R > 71360) && (R < 74721))
            Temp_8602 = 32;
        else if ((R > 68170) && (R < 71361))
            Temp_8602 = 33;
        else if ((R > 65140) && (R < 68171))
            Temp_8602 = 34;
        else if ((R > 62260) && (R < 65141))
            Temp_8602 = 35;
        else if ((R > 59520) && (R < 62261))
            Temp_8602 = 36;
        else if ((R > 56920) && (R < 59521))
            Temp_8602 = 37;
        else if ((R > 54440) && (R < 56921))
            Temp_8602 = 38;
        else if ((R > 52080) && (R < 54441))
            Temp_8602 = 39;
        else if ((R > 49840) && (R < 52081))
            Temp_8602 = 40;
        else if ((R > 47700) && (R < 49841))
            Temp_8602 = 41;
        else if ((R > 45670) && (R < 47701))
            Temp_8602 = 42;
        else if ((R > 43730) && (R < 45671))
            Temp_8602 = 43;
        else if ((R > 41890) && (R < 43731))
            Temp_8602 = 44;
        else if ((R > 40130) && (R < 41891))
            Temp_8602 = 45;
        else if ((R > 38460) && (R < 40131))
            Temp_8602 = 46;
        else if ((R > 36860) && (R < 38461))
            Temp_8602 = 47;
        else if ((R > 35340) && (R < 36861))
            Temp_8602 = 48;
        else if ((R > 33890) && (R < 35341))
            Temp_8602 = 49;
        else if ((R > 32500) && (R < 33891))
            Temp_8602 = 50;
        else if ((R > 31180) && (R < 32501))
            Temp_8602 = 51;
        else if ((R > 29920) && (R < 31181))
            Temp_8602 = 52;
        else if ((R > 28720) && (R < 29921))
            Temp_8602 = 53;
        else if ((R > 27570) && (R < 28721))
            Temp_8602 = 54;
        else if ((R > 26470) && (R < 27571))
            Temp_8602 = 55;
        else if ((R > 25420) && (R < 26471))
            Temp_8602 = 56;
        else if ((R > 24420) && (R < 25421))
            Temp_8602 = 57;
        else if ((R > 23460) && (R < 24421))
            Temp_8602 = 58;
        else if ((R > 22550) && (R < 23461))
            Temp_8602 = 59;
        else if ((R > 21670) && (R < 22551))
            Temp_8602 = 60;
        else if ((R > 20830) && (R < 21671))
            Temp_8602 = 61;
        else if ((R > 20030) && (R < 20831))
            Temp_8602 = 62;
        else if ((R > 19270) && (R < 20031))
            Temp_8602 = 63;
        else if ((R > 18540) && (R < 19271))
            Temp_8602 = 64;
        else if ((R > 17840) && (R < 18541))
            Temp_8602 = 65;
        else if ((R > 17160) && (R < 17841))
            Temp_8602 = 66;
        else if ((R > 16520) && (R < 17161))
            Temp_8602 = 67;
        else if ((R > 15910) && (R < 16521))
            Temp_8602 = 68;
        else if ((R > 15320) && (R < 15911))
            Temp_8602 = 69;
        else if ((R > 14750) && (R < 15321))
            Temp_8602 = 70;
        else if ((R > 14210) && (R < 14751))
            Temp_8602 = 71;
        else if ((R > 13690) && (R < 14211))
            Temp_8602 = 72;
        else if ((R > 13190) && (R < 13691))
            Temp_8602 = 73;
        else if ((R > 12720) && (R < 13191))
            Temp_8602 = 74;
        else if ((R > 12260) && (R < 12721))
            Temp_8602 = 75;
        else if ((R > 11820) && (R < 12261))
            Temp_8602 = 76;
        else if ((R > 11400) && (R < 11821))
            Temp_8602 = 77;
        else if ((R > 11000) && (R < 11401))
            Temp_8602 = 78;
        else if ((R > 10610) && (R < 11001))
            Temp_8602 = 79;
        else if ((R > 10240) && (R < 10611))
            Temp_8602 = 80;
        else if ((R > 9880) && (R < 10241))
            Temp_8602 = 81;
        else if ((R > 9537) && (R < 9881))
            Temp_8602 = 82;
        else if ((R > 9208) && (R < 9538))
            Temp_8602 = 83;
        else if ((R > 8891) && (R < 9209))
            Temp_8602 = 84;
        else if ((R > 8587) && (R < 8892))
            Temp_8602 = 85;
        else if ((R > 8295) && (R < 8588))
            Temp_8602 = 86;
        else if ((R > 8014) && (R < 8296))
            Temp_8602 = 87;
        else if ((R > 7744) && (R < 8015))
            Temp_8602 = 88;
        else if ((R > 7485) && (R < 7745))
            Temp_8602 = 89;
        else if ((R > 7235) && (R < 7486))
            Temp_8602 = 90;
        else if ((R > 6995) && (R < 7236))
            Temp_8602 = 91;
        else if ((R > 6764) && (R < 6996))
            Temp_8602 = 92;
        else if ((R > 6542) && (R < 6765))
            Temp_8602 = 93;
        else if ((R > 6328) && (R < 6543))
            Temp_8602 = 94;
        else if ((R > 6122) && (R < 6329))
            Temp_8602 = 95;
        else if ((R > 5924) && (R < 6123))
            Temp_8602 = 96;
        else if ((R > 5733) && (R < 5925))
            Temp_8602 = 97;
        else if ((R > 5549) && (R < 5734))
            Temp_8602 = 98;
        else if ((R > 5372) && (R < 5550))
            Temp_8602 = 99;
        else if ((R > 5202) && (R < 5373))
            Temp_8602 = 100;
        else
            Temp_8602 = 255;

        // 255 comes from R at or below 5202, including zero and negative values, and from R at or
        // above 4458000. For example, R = 5202 gives 255 while R = 5203 gives 100.
        return Temp_8602;
    }


    /**
     * Starts a thread that never ends. Each pass sleeps, calls getBoardTemp and loops again, and
     * an interrupt is only printed before the loop carries on, so interruption does not stop it.
     */
    public void testgetTemp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Sleeping before the first call means the first reading happens about a
                        // second after construction, not immediately.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The value is discarded, so the loop has no effect on what
                    // getDeviceTemperature returns.
                    getBoardTemp();
                }
            }
        }).start();

    }
}
