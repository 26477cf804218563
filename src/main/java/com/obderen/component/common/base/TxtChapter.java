package com.obderen.component.common.base;

/**
 * A chapter of a book's directory in the new generation (api-mobile/book/chapterList).
 */
public class TxtChapter {
    public String bookCode;
    public String chapterCode;
    public String chapterName;
    /** 1 a chapter taken off the shelf. */
    public int enableStatus;

    public String getBookCode() {
        return bookCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public int getEnableStatus() {
        return enableStatus;
    }
}
