package com.obderen.gungunbook.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date and time formatting. */
public class DateUtil {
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
