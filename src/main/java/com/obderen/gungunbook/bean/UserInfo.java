/*
 * Holds coin and coupon balances, membership and level codes, auto-buy and VIP flags, and a member
 * end time kept as a String.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * 用户基本信息
 */
public class UserInfo extends Base {
    public int coin;
    public int couponAmount;
    public int isMember;
    public int userLevel;
    public boolean autoBuy;
    public boolean isVip;
    public String memberEndTime;
}
