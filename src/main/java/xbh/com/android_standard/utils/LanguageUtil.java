/*
 * Writes the default input method into the secure settings, which needs the WRITE_SECURE_SETTINGS
 * permission.
 */
package xbh.com.android_standard.utils;

import android.content.Context;
import android.provider.Settings;

public class LanguageUtil {

    /**
     * Makes imeId ("package/.Service") the default input method.
     */
    public static void setDefaultLanguage(Context context, String imeId) {
        Settings.Secure.putString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, imeId);
    }
}
