package com.talrarex.middleware;

import android.content.Context;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.talrarex.middleware.contentobservermanager.ContentObserverManager;
import com.talrarex.middleware.doubleUsbTouch.DoubleUsbTouchInterfaceImpl;
import com.talrarex.middleware.ethernetsetting.EthernetSettingImpl;
import com.talrarex.middleware.inputsource.SourceManagerImpl;
import com.talrarex.middleware.lightsensor.LightSensorImpl;
import com.talrarex.middleware.opsprocess.OpsProcessImpl;
import com.talrarex.middleware.picture.PictureImpl;
import com.talrarex.middleware.serialport.SerialPortServiceImpl;
import com.talrarex.middleware.sound.SoundImpl;
import com.talrarex.middleware.system.SystemImpl;
import com.talrarex.middleware.wifimanager.WifiManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The process's PlatformInterface for a test. Robolectric keeps static fields from one test to the next but gives
 * each test a new Application, so a test forgets the instances an earlier test made (the platform, its modules'
 * singletons and the chip's manager with the listeners registered on it), as a new process starts without them,
 * before the program makes its own. Test classes that start the program run in a sandbox of their own
 * ({@link #SANDBOX}), so the instances they leave behind meet no other test.
 */
public class Platforms {
    /** The instrumented package that gives the tests starting the program a Robolectric sandbox of their own. */
    public static final String SANDBOX = "xbh.platform.middleware";

    public static void forget() {
        for (Class<?> type : new Class<?>[]{HitvManager.class, CusExImpl.class, PlatformInterface.class,
                PictureImpl.class, SoundImpl.class,
                SourceManagerImpl.class, SystemImpl.class, SerialPortServiceImpl.class, EthernetSettingImpl.class,
                WifiManagerImpl.class, LightSensorImpl.class, OpsProcessImpl.class, DoubleUsbTouchInterfaceImpl.class,
                ContentObserverManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType().isAssignableFrom(type)) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    public static PlatformInterface fresh(Context context) {
        forget();
        return PlatformInterface.getInstance(context);
    }
}
