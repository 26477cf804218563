package com.obderen.gungunbook.bean;

/**
 * One entry of a book's directory as the server sends it (api-mobile/book/chapterList).
 */
public class Directory {
    public int bookChapterId;
    public int bookId;
    public String bookTitle;
    public int bookChapterSort;
    /** 0 free or bought, 1 not (a member still reads it when isMemberFree is 1). */
    public int isPay;
    public int bookChapterWords;
    /** 1 a paid chapter. */
    public int isFree;
    public String ossPath;
    public int chapterCoin;
    public int isMemberFree;
    public int bookCompletedStatus;
}
