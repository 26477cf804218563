package com.obderen.business.reader.ui.store;

import java.io.Serializable;

/** A book of a store module; itemType 0 shows it on a full row, 1 on half a row. */
public class BookStoreBookData implements Serializable {
    public String bookCode;
    public String bookCover;
    public String bookName;
    public String bookAuthor;
    public String bookSummary;
    public String bookCategoryName;
    public String bookCategoryId;
    public int isAddToBookshelf;
    public long countDown;
    public int itemType;
}
