/*
 * Implements the GPIO interface by passing each get or set call straight to the platform TV
 * manager's custom extension. getCusExGPIOImpl lazily creates one shared instance. The stored
 * context is not used by either method.
 */
package com.talrarex.middleware.gpioset;

import android.content.Context;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.platform.api.middleware_interface.CusExGPIOInterface;

public class CusExGPIOImpl implements CusExGPIOInterface{
    private static CusExGPIOInterface mCusExGPIO = null;
    private Context mContext;
    public CusExGPIOImpl(Context context){
        this.mContext = context;
    }

    /**
     * The first caller's context is the one kept in the shared instance.
     */
    public static CusExGPIOInterface getCusExGPIOImpl(Context context){
        if(mCusExGPIO == null)
            mCusExGPIO = new CusExGPIOImpl(context);

        return  mCusExGPIO;
    }

    @Override
    public void setGPIOValue(int group, int pin, int value) {
        HitvManager.getInstance().getCusEx().cus_set_gpio_value(group,pin,value);
    }

    @Override
    public int getGPIOValue(int group, int pin) {
        return HitvManager.getInstance().getCusEx().cus_get_gpio_value(group,pin);
    }
}
