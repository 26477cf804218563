/*
 * Public fields with getters. VipAdapter shows term, discountPrice and price through the getters,
 * with both prices formatted by TextFormat.formatMoney.
 */
package com.obderen.gungunbook.bean;

/**
 * A VIP plan; prices in cents.
 */
public class RechargeVipBean {
    public String id;
    public String term;
    public int days;
    public double price;
    public double discountPrice;

    public String getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }
}
