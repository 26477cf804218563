/*
 * Sex codes shared across screens: male is 1, female is 2.
 */
package com.obderen.framework.constant;

public class Constant {
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
}
