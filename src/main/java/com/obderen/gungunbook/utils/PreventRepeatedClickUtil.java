package com.obderen.gungunbook.utils;

import android.os.SystemClock;

/**
 * Lets a click through only when the last one let through is older than the given interval.
 */
public class PreventRepeatedClickUtil {
    private static long lastClick;

    /** True when this click may act (the previous one was at least intervalMillis ago). */
    public static boolean isFastClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < intervalMillis) return false;
        lastClick = now;
        return true;
    }
}
