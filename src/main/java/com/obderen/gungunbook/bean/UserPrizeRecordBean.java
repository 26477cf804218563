package com.obderen.gungunbook.bean;

/**
 * A prize the user won: productType 1 a recharge at the prize price (money, in cents), 2 coupons
 * already credited, 3 VIP days. isUse 1 once used.
 */
public class UserPrizeRecordBean {
    public String prizeId;
    public int productType;
    public String title;
    public double money;
    public String productId;
    public String chargeActivityId;
    public String expireTime;
    public int isUse;

    public int getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public double getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public String getChargeActivityId() {
        return chargeActivityId;
    }
}
