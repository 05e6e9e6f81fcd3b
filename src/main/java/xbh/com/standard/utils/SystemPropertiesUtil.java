/*
 * Each static method passes straight to android.os.SystemProperties. Callers get the framework's
 * default when a key is unset or, for getInt and getBoolean, when its value can't be parsed.
 */
package xbh.com.standard.utils;

import android.os.SystemProperties;

/**
 * Reads and writes system properties through the framework's SystemProperties.
 */
public class SystemPropertiesUtil {

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SystemProperties.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
