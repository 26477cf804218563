package com.obderen.component.common.db;

/**
 * Where the reader is in a book: chapter index and page.
 */
public class BookRecordBean {
    public String bookId;
    public int chapter;
    public int pagePos;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
