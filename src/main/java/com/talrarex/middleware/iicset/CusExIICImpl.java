/*
 * Drives backlight devices through HitvManager's CusEx IIC calls, choosing fixed bus arguments by
 * device id. Start and stop each write one byte, except that device 2's start writes two bytes
 * with a pause between them. The read method fills the caller's array, and device 3 does nothing
 * in any method. Unknown ids use the same arguments as device 1. Start and stop always return
 * true, and the light sensor check always returns false.
 */
package com.talrarex.middleware.iicset;

import android.content.Context;
import android.util.Log;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.CusExIICInterface;

public class CusExIICImpl implements CusExIICInterface {
    private static final String TAG = "CusExIICImpl";
    public Context mContext;

    public CusExIICImpl(Context context){
        mContext = context;
    }

    public boolean startBacklightDevice(int deviceId) {
        boolean result = true;
        switch(deviceId) {
            case 1:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x52, 0x80, 1, 1, new int[]{0x03});
                break;
            case 2:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x88, 0x00, 1, 1, new int[]{0x00});
                // The 100 ms pause separates two writes whose arguments differ only in the data
                // byte; an interrupt is only logged and the second write still runs.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.i(TAG, "startBacklightDevice: e:" + e.getMessage());
                }

                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x88, 0x00, 1, 1, new int[]{0x80});
                break;
            case 3:
                break;
            default:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x52, 0x80, 1, 1, new int[]{0x03});
                break;
        }
        return result;
    }

    public boolean stopBacklightDevice(int deviceId) {
        boolean result = true;
        switch(deviceId) {
            case 1:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x52, 0x80, 1, 1, new int[]{0x00});
                break;
            case 2:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x88, 0x00, 1, 1, new int[]{0x00});
                break;
            case 3:
                break;
            default:
                HitvManager.getInstance().getCusEx().cus_set_iic_data(0, 0x52, 0x80, 1, 1, new int[]{0x00});
                break;
        }
        return result;
    }

    //获取背光数据
    public int[] getBacklightDeviceValue(int deviceId, int[] values) {
        // values is both the buffer and the result: its length sets how many bytes are read, a
        // null array skips the read and returns null, and device 3 returns the array unchanged.
        if (values != null) {
            switch (deviceId) {
                case 1:
                    HitvManager.getInstance().getCusEx().cus_get_iic_data(0, 0x53, 0xac, 1, values.length, values);
                    break;
                case 2:
                    HitvManager.getInstance().getCusEx().cus_get_iic_data(0, 0x88, 0x04, 1, values.length, values);
                    break;
                case 3:
                    break;
                default:
                    HitvManager.getInstance().getCusEx().cus_get_iic_data(0, 0x53, 0xac, 1, values.length, values);
                    break;
            }
        }
        return values;
    }

    //获取LightSensor状态
    public boolean isLightSensorOk() {
        boolean result = false;
        return result;
    }
}
