/*
 * Reads and writes booleans in SPUtils.prefs, so SPUtils must be initialised before any call. The
 * one-argument getter defaults to false, and writes use apply, which saves in the background.
 */
package com.obderen.component.base.utils;

/**
 * Boolean flags in the store that SPUtils.init opens.
 */
public class PreferencesUtils {
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SPUtils.prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.prefs.edit().putBoolean(key, value).apply();
    }
}
