/*
 * Static helpers that render timestamps, numbers and money amounts as display text, and spell
 * non-negative integers in Chinese numerals. Each date or number method builds a fresh formatter
 * per call, so no formatter state is shared between calls. NumberToChn splits a number into
 * four-digit sections from the low end and uses SectionNumToChn for each, adding section units and
 * linking zeros.
 */
package com.obderen.gungunbook.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormat {

    public static String getMMDD_HHmm(long time) {
        // Date methods use the device's default locale and time zone; this pattern has two spaces
        // between date and time.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd  HH:mm");
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getYYYYdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getYYYYMMdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getYYYYMMddHHmmss(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getYYYY(long time) {
        // Returns year, month and day separated by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getYYYYMMDD(long time) {
        // Only year and month, with no separator.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        String dateString = formatter.format(new Date(time));
        return dateString;
    }

    public static String getPriceFormat(int price) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The int is not scaled, so 5 becomes "5.00".
        String temp = df.format(price);
        return temp;
    }

    public static String getGradeFormat(float grade) {
        DecimalFormat df = new DecimalFormat("0.0");
        // DecimalFormat rounds half-even by default, so 8.25 gives "8.2".
        String temp = df.format(grade);
        return temp;
    }

    public static String getFormatText(String text) {

        // Null or empty text returns "" without calling formatDesBook.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String temp = BookInfoFormartUtil.formatDesBook(text);
        return temp;
    }

    static String[] CHN_NUMBER = {"零", "一", "二", "三", "四", "五",
            "六", "七", "八", "九"};
    static String[] CHN_UNIT = {"", "十", "百", "千"};
    static String[] CHN_UNIT_SECTION = {"", "万", "亿", "万亿"};

    /**
     * 将整数数字变为中文
     */
    public static String NumberToChn(int num) {
        StringBuffer chnframe = new StringBuffer();
        Boolean before_small_og_zero = false;
        int section = 0;
        String chnsection;
        if (num == 0) {
            chnframe.insert(0, CHN_NUMBER[0]);
        }
        while (num > 0) {
            // Trace for 10010: the low section 10 gives "一十"; because it is below 1000, the next
            // pass prefixes 零, and section 1 adds "一万", giving "一万零一十". An all-zero section
            // inserts nothing, so 100000000 becomes "一亿".
            int v = num % 10000;
            if (before_small_og_zero) {
                chnframe.insert(0, CHN_NUMBER[0]);
            }
            chnsection = SectionNumToChn(v);
            if (v != 0) {
                chnframe.insert(0, chnsection + CHN_UNIT_SECTION[section]);
            } else {
                chnframe.insert(0, chnsection + CHN_UNIT_SECTION[0]);
            }
            before_small_og_zero = v < 1000 && v > 0;
            num = num / 10000;
            section++;
        }
        return chnframe.toString();
    }

    /**
     * 将四位以内的整数节变为中文
     */
    public static String SectionNumToChn(int num) {
        StringBuffer chnframe = new StringBuffer();
        Boolean is_zero = true;
        int index = 0;
        // Digits are read from the ones place. is_zero starts true, so trailing zeros are dropped,
        // and a run of inner zeros yields one 零, so 1001 gives "一千零一". Zero or negative input
        // returns an empty string.
        while (num > 0) {
            int n = num % 10;
            if (n == 0) {
                if (num == 0 || !is_zero) {
                    is_zero = true;
                    chnframe.insert(0, CHN_NUMBER[n]);
                }
            } else {
                is_zero = false;
                StringBuffer sb = new StringBuffer(CHN_NUMBER[n]);
                sb.append(CHN_UNIT[index]);
                chnframe.insert(0, sb);

            }
            index++;
            num = num / 10;
        }
        return chnframe.toString();
    }

    /**
     * 添加分隔符 ,
     */

    public static String addComma(String price) {
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        // parseDouble throws on non-numeric text; the pattern keeps no fraction digits and rounds
        // half-even, so "1234567.5" gives "1,234,568".
        return decimalFormat.format(Double.parseDouble(price));
    }

    //转换成元
    public static String formatMoney(Double d) {
        DecimalFormat format = new DecimalFormat("0.00");
        // The amount is divided by 100 before formatting, so 12345.0 gives "¥ 123.45"; a null
        // argument throws on unboxing.
        return "¥ " + format.format(d / 100);
    }

    //转换成元
    public static String formatMoney2(Double d) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(d / 100);
    }
}
