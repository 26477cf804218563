package com.obderen.component.readlib.utils;

import java.text.DecimalFormat;

/**
 * Text formats of the reading library.
 */
public class TxtFormatUtil {

    /** Cents as yuan with two decimals: 1234 gives "12.34". */
    public static String formatMoney2(double cents) {
        return new DecimalFormat("0.00").format(cents / 100);
    }
}
