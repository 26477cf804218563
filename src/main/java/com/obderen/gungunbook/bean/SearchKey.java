/*
 * One search result with book details; it implements MultiItemEntity for use with a list adapter.
 */
package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

public class SearchKey extends Base implements MultiItemEntity {

    public int bookId;
    public String bookImg;
    public int bookCategoryId;
    public String bookName;
    public String bookCategoryName;
    public String bookDesc;
    public int type;

    public String bookAuthorId;
    public String bookAuthorName;
    public int bookStatus;
    public String bookWords;
    public String grade;
    public boolean isPay;

    /**
     * Always returns 0 and ignores the type field, so every SearchKey lands in the same adapter
     * view type whatever type holds.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
