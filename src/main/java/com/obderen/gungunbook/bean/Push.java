/*
 * Push payload that implements Serializable, so an instance can go through standard Java
 * serialization. Each of the 14 fields has a String constant whose value is exactly that field's
 * name, which lets code refer to a field by a shared key.
 */
package com.obderen.gungunbook.bean;

import java.io.Serializable;

/**
 * 推送
 */
public class Push implements Serializable {

    public static final String LINK_ID = "linkId";
    public static final String LINK_NAME = "linkName";
    public static final String BOOK_ID = "bookId";
    public static final String CATEGORY_ID = "categoryId";
    public static final String AUTHOR_ID = "authorId";
    public static final String COUPON_AMOUNT = "couponAmount";
    public static final String BOOK_NAME = "bookName";
    public static final String ACTIVITY_ID = "activityId";
    public static final String PRODUCT_ID = "productId";
    public static final String PUSH_ID = "pushId";
    public static final String PUSH_TYPE = "pushType";
    public static final String COIN = "coin";
    public static final String MONEY = "money";
    public static final String CHAPTER_ID = "chapterId";

    public String pushId;// ID
    public int pushType;
    /**
     * String fields start as empty strings rather than null, so reading one before it is assigned
     * gives an empty value. Numeric fields start at 0.
     */
    public String linkId = "";
    public String linkName = "";
    public int bookId;// 书ID
    public int chapterId;// 章节ID
    public String categoryId = "";
    public String authorId = "";
    public String bookName = "";
    public int couponAmount;
    public String activityId = "";
    public String productId = "";
    public double money;
    public int coin;
}
