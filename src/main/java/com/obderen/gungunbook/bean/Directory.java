package com.obderen.gungunbook.bean;

/**
 * One entry of a book's directory as the server sends it (api-mobile/book/chapterList).
 */
public class Directory {
    public int bookChapterId;
    public int bookId;
    public String bookTitle;
    public int bookChapterSort;
    /** 0 readable, 1 to buy. */
    public int isPay;
    public int bookChapterWords;
    /** 1 a paid chapter. */
    public int isFree;
    public String ossPath;
    public int chapterCoin;
    public int isMemberFree;
    public int bookCompletedStatus;
}
