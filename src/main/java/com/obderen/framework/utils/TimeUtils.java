/*
 * Formats epoch milliseconds with a pattern the caller gives, in the device's default time zone.
 */
package com.obderen.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps.
 */
public class TimeUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    private static final TimeUtils instance = new TimeUtils();

    public static TimeUtils getInstance() {
        return instance;
    }

    public String format(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads;
        // Locale.CHINA fixes the language of names such as months.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
