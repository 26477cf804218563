package com.obderen.gungunbook.model;

import io.realm.RealmObject;

/**
 * A chapter of a book's directory, kept in Realm per book and user.
 */
public class Chapter extends RealmObject {
    public int bookId;
    public String userId;
    public int bookChapterId;
    public String bookTitle;
    public int bookChapterSort;
    /** 0 readable, 1 to buy. */
    public int isPay;
    /** 1 a paid chapter. */
    public int isFree;
    public int isMemberFree;
    public int chapterCoin;
    public String ossPath;
    public int bookChapterWords;
    public int bookCompletedStatus;
}
