package com.obderen.component.common.api.bean;

import java.io.Serializable;

/**
 * A book as the new generation's lists and detail carry it.
 */
public class BookBaseBean implements Serializable {
    public String bookCode;
    public String bookName;
    public String bookAuthor;
    public String bookCover;
    public String bookSummary;
    public String bookCategoryId;
    public String bookCategoryName;
    /** 1 finished. */
    public int finishStatus;
    public int bookThumbNum;
    /** 1 on the reader's shelf. */
    public int isAddToBookshelf;
}
