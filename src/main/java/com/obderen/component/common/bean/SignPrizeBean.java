package com.obderen.component.common.bean;

/**
 * The sign-in lottery's prizes.
 */
public class SignPrizeBean {

    /** One coupon prize card. */
    public static class CouponBean {
        public int couponAmount;
    }
}
