/*
 * A jump target with a URL, a type code, book, chapter, category and product details, and a
 * String-to-String map of extra parameters that stays null until assigned.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.util.HashMap;

/**
 * Web跳转项
 */
public class WebItem extends Base {
    public String url;
    public int type;
    public String title;
    public int bookId;
    public int chapterId;
    public String categoryId;
    public String bookAuthorId;
    public String bookName;
    public String activityId;
    public String productId;
    public double money;
    //参数
    public HashMap<String, String> data;
}
