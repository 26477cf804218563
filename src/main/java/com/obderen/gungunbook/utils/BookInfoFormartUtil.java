package com.obderen.gungunbook.utils;

/**
 * Clean-up of book texts for display.
 */
public class BookInfoFormartUtil {

    /** A summary on one run of text: line breaks and runs of (full-width) blanks become one space. */
    public static String formatSummary(String text) {
        return text.replaceAll("[\\s\\u3000]+", " ").trim();
    }
}
