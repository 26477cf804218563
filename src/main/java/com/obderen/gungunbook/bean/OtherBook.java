/*
 * Public fields for one book in another list. bookAuthorId, bookCategoryId, bookStatus and
 * percentage are Strings, while bookId, bookHeat and popularity are ints.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class OtherBook extends Base {

    public int bookId;
    public String bookName;
    public String bookAuthorName;
    public String bookImg;
    public String bookDesc;
    public String bookAuthorId;
    public String bookCategoryId;
    public String bookStatus;
    /** Whether the book is on the reader's shelf. */
    public boolean isBookShelf;
    public int bookHeat;
    public boolean isPay;
    public String percentage;
    public int popularity;
}
