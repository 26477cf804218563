package com.obderen.gungunbook.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date and time formatting. */
public class DateUtil {
    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05"; hours go past 24. */
    public static String formatLongToTimeStr(Long seconds) {
        long s = seconds == null ? 0 : Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 if either does not parse. */
    public static long getDistanceSecond(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
