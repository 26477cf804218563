package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * A book from the reading history, as a reader screen takes it from the "browseRecord" extra.
 */
public class BrowseRecord extends Base {
    public int bookId;
    public String bookName;
    public String bookAuthor;
    public String bookAuthorId;
    public String bookImg;
    public int bookCategoryId;
    public String bookCategoryName;
    public String bookStatus;
}
