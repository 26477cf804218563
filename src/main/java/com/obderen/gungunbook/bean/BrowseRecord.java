package com.obderen.gungunbook.bean;

import java.io.Serializable;

/**
 * A book in the reading history, as the history opens it in the reader.
 */
public class BrowseRecord implements Serializable {
    public int bookId;
    public String bookName;
    public String bookAuthor;
    public String bookAuthorId;
    public String bookImg;
    public int bookCategoryId;
    public String bookCategoryName;
    public String bookStatus;
    /** Whether the book has paid chapters. */
    public boolean isPay;
}
