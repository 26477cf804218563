package com.obderen.gungunbook.utils;

import java.util.Locale;

/** Date and time formatting. */
public class DateUtil {
    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05"; hours go past 24. */
    public static String formatLongToTimeStr(Long seconds) {
        long s = seconds == null ? 0 : Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
