/*
 * Describes one purchasable product: the price as a double, coin and coupon as Strings, int flags
 * and a long countdown.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class Product  extends Base{
    public double money;
    public String coin;
    public String couponAmount;
    public String productId;
    public int isFirst;
    public int isPreferential;
    public String title;
    public long countDown;
}
