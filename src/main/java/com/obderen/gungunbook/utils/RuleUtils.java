/*
 * Turns integer counts into short display text in units of 万 (ten thousand). Values below 10000
 * come back as written, values from 10000 to 999999 get one decimal, and larger ones get none,
 * always truncating rather than rounding. The int methods return one string with the unit
 * appended. The String methods parse the text first and return the number and unit as a
 * two-element array, with an empty unit below 10000. All of them share the two static formatters
 * and toWan.
 */
package com.obderen.gungunbook.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RuleUtils {

    /**
     * Shared by every method; each call sets DOWN rounding on both before formatting, so 12.39万
     * prints as 12.3万, not 12.4万.
     */
    private static DecimalFormat df = new DecimalFormat("0.0");
    private static DecimalFormat dfB = new DecimalFormat("0");

    private static final int WAN = 10000;
    private static final int QIAN = 1000;
    private static final int BAIWAN = 1000000;

    /**
     * Dividing by 10000 always gives a terminating decimal, so the exact divide() cannot throw;
     * 123456 becomes 12.3456.
     */
    private static BigDecimal toWan(int num) {
        return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(WAN));
    }

    public static String bookWordsRule(int num) {
        float wordCount = num * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        // Example: 123456 falls in the first branch and prints "12.3万"; 1234567 reaches the second
        // and prints "123万"; 9999 and any negative count fall through to the plain number.
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return df.format(toWan(num)) + "万";
        } else if (wordCount >= BAIWAN) {
            return dfB.format(toWan(num)) + "万";
        }
        return String.valueOf(num);
    }

    //获取评论数描述
    public static String bookCommentRule(int num) {
        float wordCount = num * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return df.format(toWan(num)) + "万";
        } else if (wordCount >= BAIWAN) {
            return dfB.format(toWan(num)) + "万";
        }
        return String.valueOf(num);
    }

    //书籍读者数
    public static String[] bookReader(String num) {
        // Integer.parseInt throws NumberFormatException for text that is not a plain integer,
        // including an empty string.
        float wordCount = Integer.parseInt(num) * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return new String[]{df.format(toWan(Integer.parseInt(num))), "万"};
        } else if (wordCount >= BAIWAN) {
            return new String[]{dfB.format(toWan(Integer.parseInt(num))), "万"};
        }
        // Below 10000 the caller's text is returned unchanged rather than reformatted, so "0012"
        // stays "0012" while the unit slot is empty.
        return new String[]{String.valueOf(num), ""};
    }

    /**
     * 書籍字數
     */
    public static String[] bookWords(String num) {
        float wordCount = Integer.parseInt(num) * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return new String[]{df.format(toWan(Integer.parseInt(num))), "万"};
        } else if (wordCount >= BAIWAN) {
            return new String[]{dfB.format(toWan(Integer.parseInt(num))), "万"};
        }
        return new String[]{String.valueOf(num), ""};
    }

    public static String[] bookZan(String num) {
        float wordCount = Integer.parseInt(num) * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return new String[]{df.format(toWan(Integer.parseInt(num))), "万"};
        } else if (wordCount >= BAIWAN) {
            return new String[]{dfB.format(toWan(Integer.parseInt(num))), "万"};
        }
        return new String[]{String.valueOf(num), ""};
    }

    public static String bookCircleRule(int num) {
        float wordCount = num * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return df.format(toWan(num)) + "万";
        } else if (wordCount >= BAIWAN) {
            return dfB.format(toWan(num)) + "万";
        }
        return String.valueOf(num);
    }

    //获取书籍热度
    public static String bookHeat(int num) {
        float wordCount = num * 1.0f;
        df.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        dfB.setRoundingMode(RoundingMode.DOWN); //设置不自动进位
        if (wordCount >= WAN && wordCount < BAIWAN) {
            return df.format(toWan(num)) + "万";
        } else if (wordCount >= BAIWAN) {
            return dfB.format(toWan(num)) + "万";
        }
        return String.valueOf(num);
    }
}
