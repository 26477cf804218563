package com.obderen.business.book.ui.shelf;

/** A book on the reader's shelf with how far it has been read. */
public class BookShelfData {
    public String bookCode;
    public String bookName;
    public String bookAuthor;
    public String bookCover;
    public String bookCategoryId;
    public String lastChapterName;
    public int currentReadChapterSort;
    public int bookChapterCount;
    public int updateChapterNum;
    public boolean isRead;
}
