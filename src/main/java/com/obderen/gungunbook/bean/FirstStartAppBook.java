package com.obderen.gungunbook.bean;

import java.io.Serializable;

/**
 * A book handed to the reader from outside the book page (recommendations, the read-complete page).
 */
public class FirstStartAppBook implements Serializable {
    private int bookId;
    private String bookName;
    private String bookCategoryId;
    private int chapterId;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCategoryId() {
        return bookCategoryId;
    }

    public void setBookCategoryId(String bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
