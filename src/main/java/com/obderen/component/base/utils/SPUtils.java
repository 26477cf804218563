/*
 * Keeps string values in the private preferences file "supplier_prefs", which init opens once and
 * the static getString and putString then read and write.
 */
package com.obderen.component.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The new generation's key-value store: one private preferences file shared with PreferencesUtils.
 */
public class SPUtils {
    /**
     * Null until init runs, so any get or put before it throws a NullPointerException.
     */
    static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("supplier_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A key never written yields "" rather than null.
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while the new value can be read back from prefs
        // at once.
        prefs.edit().putString(key, value).apply();
    }
}
