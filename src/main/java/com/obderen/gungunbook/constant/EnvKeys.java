package com.obderen.gungunbook.constant;

/**
 * MMKV keys of the app's environment values.
 */
public class EnvKeys {
    public static String timeOffsetKey() {
        return "-keyTimeOffset";
    }
}
