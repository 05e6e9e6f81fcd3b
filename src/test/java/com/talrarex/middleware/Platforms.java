package com.talrarex.middleware;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The process's PlatformInterface for a test. Robolectric keeps static fields from one test to the next but gives
 * each test a new Application, so a test drops the one an earlier test made before the program makes its own.
 */
public class Platforms {

    public static void forget() {
        try {
            Field instance = PlatformInterface.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static PlatformInterface fresh(Context context) {
        forget();
        return PlatformInterface.getInstance(context);
    }
}
