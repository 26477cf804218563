/*
 * A chapter entry of a book's directory, stored in Realm under bookChapterId. It also carries one
 * flag, current, that is kept only in memory. Its fields are public and also have accessors.
 * Several ints are flags whose values are given at each field, and cacheStatus decides whether the
 * reader needs the text fetched.
 */
package com.obderen.gungunbook.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * A chapter of a book's directory, kept in Realm per book and user.
 */
public class Chapter extends RealmObject {
    public int bookId;
    public String userId;
    /**
     * Only this id is the key. Saving a chapter whose id is already stored meets that existing
     * row, whatever its bookId and userId.
     */
    @PrimaryKey
    public int bookChapterId;
    public String bookTitle;
    /**
     * Being an int, the sort value orders numerically, so 2 comes before 10, unlike text.
     */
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
    /** 1 when the chapter's text is known to be on the device (ReadUI then fetches no copy). */
    public int cacheStatus;
    /** The chapter the reader is at, in a directory list (not stored). */
    @Ignore
    public boolean current;

    public int getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(int bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public int getBookChapterSort() {
        return bookChapterSort;
    }

    public void setBookChapterSort(int bookChapterSort) {
        this.bookChapterSort = bookChapterSort;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public void setBookChapterWords(int bookChapterWords) {
        this.bookChapterWords = bookChapterWords;
    }

    public void setBookCompletedStatus(int bookCompletedStatus) {
        this.bookCompletedStatus = bookCompletedStatus;
    }

    public boolean isCurrent() {
        return current;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getIsMemberFree() {
        return isMemberFree;
    }

    public void setIsMemberFree(int isMemberFree) {
        this.isMemberFree = isMemberFree;
    }

    public int getChapterCoin() {
        return chapterCoin;
    }

    public void setChapterCoin(int chapterCoin) {
        this.chapterCoin = chapterCoin;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public int getBookChapterWords() {
        return bookChapterWords;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }
}
