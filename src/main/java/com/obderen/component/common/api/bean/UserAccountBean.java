package com.obderen.component.common.api.bean;

import java.io.Serializable;

/**
 * The user's account as the server reports it: coin, coupon balance, membership, auto-buy.
 */
public class UserAccountBean implements Serializable {
    public int coin;
    public int couponAmount;
    public boolean isVip;
    public String memberEndTime;
    public boolean autoBuy;
}
