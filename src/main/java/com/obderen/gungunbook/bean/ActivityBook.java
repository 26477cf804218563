package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * A book offered by an activity (campaign) page, as ReadUI takes it from the "activityBean" extra.
 */
public class ActivityBook extends Base {
    public int bookId;
    public String bookCategoryId;
    public String bookCategoryName;
    public String bookName;
    public String bookAuthorName;
    public String bookAuthorId;
    public String bookImg;
    public int bookStatus;
}
