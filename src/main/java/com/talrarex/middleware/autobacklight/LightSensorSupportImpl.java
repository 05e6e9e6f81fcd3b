/*
 * Connects a light-sensor manager library to the platform's I2C and backlight calls. The
 * constructor builds an LSImpl, hands it to LightSensorManager.init as the model, and registers it
 * as a value callback. It then applies the auto-light setting read from the content provider.
 * LSImpl turns the channel, device and register fields of a LightSensorBean into cus_set_iic_data
 * and cus_get_iic_data calls, and forwards backlight reads and writes to the platform picture
 * interface. The public methods only delegate to the manager.
 */
package com.talrarex.middleware.autobacklight;

import android.content.Context;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.middleware.PlatformInterface;
import com.talrarex.platform.api.middleware_interface.LightSensorSupportInterface;

import xbh.com.standard.autobacklight_support.LightSensorManager;
import xbh.com.standard.autobacklight_support.bean.LightSensorBean;
import xbh.com.standard.autobacklight_support.callback.LightSensorValueCallback;
import xbh.com.standard.autobacklight_support.control.LightSensorControl;
import xbh.com.standard.provider.XBHContentProviderImpl;
import xbh.com.standard.utils.LogUtil;

public class LightSensorSupportImpl implements LightSensorSupportInterface {
    private static final String TAG = "LightSensorSupportImpl";
    private final Context mContext;
    private final LightSensorManager mLightSensorManager;
    private final PlatformInterface mPlatformInterface;

    /**
     * Gives the manager access to the hardware. On a null bean or any exception, its I2C methods
     * return false, zeros or an empty array rather than throwing.
     */
    private class LSImpl implements LightSensorControl.ModelInterface, LightSensorValueCallback {
        private LSImpl() {
        }

        public boolean isExistLightSensor(LightSensorBean lightSensorBean) {
            int[] ints;
            if (lightSensorBean == null) {
                return false;
            }
            try {
                int i2cChannel = lightSensorBean.getI2cChannel();
                int deviceAddrForWrite = lightSensorBean.getDeviceAddrForWrite();
                int regAddrCheckDev = lightSensorBean.getRegAddrCheckDev();
                int regAddrCheckDevLen = lightSensorBean.getRegAddrCheckDevLen();
                int checkDevData = lightSensorBean.getCheckDevData();
                int checkDevDataLen = lightSensorBean.getCheckDevDataLen();
                LogUtil.i("LightSensorSupportImpl", "isExistLightSensor: lightSensorBean=" + lightSensorBean);
                // A two-byte check value is split high byte first. For example, 4660 (0x1234)
                // gives 4660/256 = 18 and 4660%256 = 52, that is {0x12, 0x34}.
                if (checkDevDataLen == 2) {
                    ints = new int[]{checkDevData / 256, checkDevData % 256};
                } else {
                    ints = new int[]{checkDevData};
                }
                LogUtil.i("LightSensorSupportImpl", "isExistLightSensor: start...");
                // Presence is judged only by the write call's return code: 0 counts as present,
                // and any other code counts as absent.
                int cus_set_iic_data = HitvManager.getInstance().getCusEx().cus_set_iic_data(i2cChannel, deviceAddrForWrite, regAddrCheckDev, regAddrCheckDevLen, checkDevDataLen, ints);
                LogUtil.d("LightSensorSupportImpl", "isExistLightSensor： cusEx:" + cus_set_iic_data);
                if (cus_set_iic_data != 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public boolean setLightSensorDeviceEnable(LightSensorBean lightSensorBean, boolean z) {
            boolean z2 = true;
            if (lightSensorBean == null) {
                return false;
            }
            try {
                int i2cChannel = lightSensorBean.getI2cChannel();
                int deviceAddrForWrite = lightSensorBean.getDeviceAddrForWrite();
                int regAddrOnOff = lightSensorBean.getRegAddrOnOff();
                int regAddrOnOffLen = lightSensorBean.getRegAddrOnOffLen();
                int valueOnOffLen = lightSensorBean.getValueOnOffLen();
                int valueForOn = lightSensorBean.getValueForOn();
                int valueForOff = lightSensorBean.getValueForOff();
                // When z is false the off value replaces the on value, so one write path serves
                // both states.
                if (!z) {
                    valueForOn = valueForOff;
                }
                LogUtil.i("LightSensorSupportImpl", "setLightSensorDeviceEnable: lightSensorBean:" + lightSensorBean + " onOff:" + z);
                // A register address of all ones for its length (255 for one byte, 65535 for two)
                // means there is no on/off register, so success is reported without any I2C write.
                if ((regAddrOnOffLen == 1 && regAddrOnOff == 255) || (regAddrOnOffLen == 2 && regAddrOnOff == 65535)) {
                    LogUtil.i("LightSensorSupportImpl", "setLightSensorDeviceEnable: no need start...");
                    return true;
                }
                // This uses the same high-then-low split as the check data. For example, 300 gives
                // {1, 44}. The short cast keeps the low byte unchanged, because valueForOn % 256
                // fits in a short.
                int[] ints = valueOnOffLen == 2 ? new int[]{valueForOn / 256, (short) (valueForOn % 256)} : new int[]{valueForOn};
                LogUtil.i("LightSensorSupportImpl", "setLightSensorDeviceEnable: start...");
                int cus_set_iic_data = HitvManager.getInstance().getCusEx().cus_set_iic_data(i2cChannel, deviceAddrForWrite, regAddrOnOff, regAddrOnOffLen, valueOnOffLen, ints);
                LogUtil.d("LightSensorSupportImpl", "setLightSensorDeviceEnable： cusEx:" + cus_set_iic_data);
                if (cus_set_iic_data != 0) {
                    z2 = false;
                }
                return z2;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Returns false for every bean; the bean is only logged.
         */
        public boolean getLightSensorDevceEnable(LightSensorBean lightSensorBean) {
            LogUtil.i("LightSensorSupportImpl", "getLightSensorDevceEnable: lightSensorBean:" + lightSensorBean);
            return false;
        }

        public int[] getLighteSensorCheckeValue(LightSensorBean lightSensorBean) {
            // With a null bean the caller gets two zeros. A failed read gives an empty array, which
            // the callers take as no reading. Otherwise the length is readValueLen.
            int[] iArr = new int[2];
            if (lightSensorBean != null) {
                try {
                    int i2cChannel = lightSensorBean.getI2cChannel();
                    int deviceAddrForRead = lightSensorBean.getDeviceAddrForRead();
                    int readRegAddr = lightSensorBean.getReadRegAddr();
                    int readRegAddrLen = lightSensorBean.getReadRegAddrLen();
                    int readValueLen = lightSensorBean.getReadValueLen();
                    LogUtil.i("LightSensorSupportImpl", "getLighteSensorCheckeValue: lightSensorBean:" + lightSensorBean);
                    // The buffer is sized from readValueLen. On a 0 return code it is returned as
                    // cus_get_iic_data left it; any other code replaces it with an empty array.
                    iArr = new int[readValueLen];
                    int cusEx = HitvManager.getInstance().getCusEx().cus_get_iic_data(i2cChannel, deviceAddrForRead, readRegAddr, readRegAddrLen, readValueLen, iArr);
                    LogUtil.d("LightSensorSupportImpl", "getLighteSensorCheckeValue: cusEx:" + cusEx);
                    if (cusEx != 0) {
                        iArr = new int[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iArr = new int[0];
                }
            }
            return iArr;
        }

        public boolean setBacklightValue(int i) {
            // If either the platform interface or its picture interface is missing, nothing is
            // written, and false reports that the backlight was not set.
            if (LightSensorSupportImpl.this.mPlatformInterface == null || LightSensorSupportImpl.this.mPlatformInterface.getPicInterfaceImpl() == null) {
                return false;
            }
            LightSensorSupportImpl.this.mPlatformInterface.getPicInterfaceImpl().setBacklight(i);
            return true;
        }

        public int getBacklightValue() {
            // Uses the same guard as setBacklightValue, returning 0 when no picture interface can
            // be reached.
            if (LightSensorSupportImpl.this.mPlatformInterface == null || LightSensorSupportImpl.this.mPlatformInterface.getPicInterfaceImpl() == null) {
                return 0;
            }
            return LightSensorSupportImpl.this.mPlatformInterface.getPicInterfaceImpl().getBacklight();
        }

        /**
         * Only logs the value passed in; nothing here acts on it.
         */
        public void onValueChangeCallback(int i) {
            LogUtil.i("LightSensorSupportImpl", "onValueChangeCallback: srcValue=" + i);
        }
    }

    public LightSensorSupportImpl(Context context, PlatformInterface platformInterface) {
        this.mContext = context;
        this.mPlatformInterface = platformInterface;
        LSImpl lSImpl = new LSImpl();
        // The manager is created and given LSImpl before initAutoLightEnable runs, so
        // mLightSensorManager is already assigned when that method uses it.
        this.mLightSensorManager = LightSensorManager.newInstance(context);
        this.mLightSensorManager.init(lSImpl);
        this.mLightSensorManager.addLightSensorValueCallback(lSImpl);
        initAutoLightEnable();
    }

    private void initAutoLightEnable() {
        // Applies the stored auto-light choice at construction. setAutoLightEnable below only
        // passes the value to the manager.
        boolean autoLightEnableFromContentProvider = XBHContentProviderImpl.getAutoLightEnableFromContentProvider(this.mContext);
        LogUtil.i("LightSensorSupportImpl", "initAutoLightEnable: autoLight:" + autoLightEnableFromContentProvider);
        this.mLightSensorManager.setAutoLightEnable(autoLightEnableFromContentProvider);
    }

    public boolean setAutoLightEnable(boolean z) {
        return this.mLightSensorManager.setAutoLightEnable(z);
    }

    public boolean getAutoLightEnable() {
        return this.mLightSensorManager.getAutoLightEnable();
    }

    /**
     * Delegates without a null check, because mLightSensorManager is final and always set in the
     * constructor.
     */
    public boolean isExistLightSensor() {
        return this.mLightSensorManager.isExistLightSensor();
    }

    public boolean setLightSensorDeviceEnable(boolean z) {
        return this.mLightSensorManager.setLightSensorDeviceEnable(z);
    }

    public boolean getLightSensorDeviceEnable() {
        return this.mLightSensorManager.getLightSensorDeviceEnable();
    }

    public int getLighteSensorValue() {
        return this.mLightSensorManager.getLighteSensorValue();
    }
}
