package com.obderen.business.payment.bean;

/**
 * One coupon grant: the amount left and when it expires.
 */
public class CouponsData {
    private int couponAmount;
    private String expireTime;

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
