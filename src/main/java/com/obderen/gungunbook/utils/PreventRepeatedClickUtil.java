package com.obderen.gungunbook.utils;

import android.os.SystemClock;

/**
 * Lets a click through only once per interval: isFastClick(ms) is true when at least ms have
 * passed since the last click it let through.
 */
public class PreventRepeatedClickUtil {
    private static long lastClick = -1;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < intervalMillis) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
