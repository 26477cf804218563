/*
 * Holds the price, product id, title, coin, coupon and isFirst flag for one recommended product.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class RecommendProduct extends Base {

    public double money;
    public String productId;
    public String title;
    public String coin;
    public String couponAmount;
    public int isFirst;
}
