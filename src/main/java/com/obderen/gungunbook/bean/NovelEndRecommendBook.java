/*
 * Holds one recommended book's details together with reading and layout state: a shelf flag,
 * chapter position, list index, a vertical distance, a file path and a cover Bitmap. Every member
 * is a getter or setter over a private field with no checks. Int fields read 0, the flag reads
 * false and references read null until they are set.
 */
package com.obderen.gungunbook.bean;

import android.graphics.Bitmap;

import com.obderen.framework.base.Base;

public class NovelEndRecommendBook extends Base {

    private int bookId;
    private String bookName;
    private String bookAuthorName;
    private String bookImg;
    private String bookDesc;
    private int bookStatus;
    /**
     * An int here, whereas HotSearch and SearchKey keep bookWords as a String.
     */
    private int bookWords;
    private int bookCategoryId;
    private String bookCategoryName;
    /**
     * An int here, while most other book beans keep bookAuthorId as a String.
     */
    private int bookAuthorId;
    private int grade;
    private int bookHeat;
    /**
     * Holds an android Bitmap object in memory rather than a path or URL; the bean only keeps the
     * reference it is given and never creates or releases the image itself.
     */
    private Bitmap coverBitmap;
    /**
     * Its accessors are isBookShelf and setBookShelf, so under JavaBeans naming the property reads
     * as bookShelf while the field keeps the is prefix.
     */
    private boolean isBookShelf;
    private int bookChapterId;
    /**
     * Separate from bookChapterId: one holds an id and this one a sort value. Both are plain ints,
     * and nothing here keeps them in step.
     */
    private int currentReadChapterSort;
    private int bookInListIndex;
    private int distanceY;
    private String filePath;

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

    public String getBookAuthorName() {
        return bookAuthorName;
    }

    public void setBookAuthorName(String bookAuthorName) {
        this.bookAuthorName = bookAuthorName;
    }

    public String getBookImg() {
        return bookImg;
    }

    public void setBookImg(String bookImg) {
        this.bookImg = bookImg;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    public int getBookWords() {
        return bookWords;
    }

    public void setBookWords(int bookWords) {
        this.bookWords = bookWords;
    }

    public int getBookCategoryId() {
        return bookCategoryId;
    }

    public void setBookCategoryId(int bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public String getBookCategoryName() {
        return bookCategoryName;
    }

    public void setBookCategoryName(String bookCategoryName) {
        this.bookCategoryName = bookCategoryName;
    }

    public int getBookAuthorId() {
        return bookAuthorId;
    }

    public void setBookAuthorId(int bookAuthorId) {
        this.bookAuthorId = bookAuthorId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getBookHeat() {
        return bookHeat;
    }

    public void setBookHeat(int bookHeat) {
        this.bookHeat = bookHeat;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public boolean isBookShelf() {
        return isBookShelf;
    }

    /**
     * Assigns without this because the parameter name bookShelf does not shadow the field
     * isBookShelf.
     */
    public void setBookShelf(boolean bookShelf) {
        isBookShelf = bookShelf;
    }

    public int getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(int bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public int getCurrentReadChapterSort() {
        return currentReadChapterSort;
    }

    public void setCurrentReadChapterSort(int currentReadChapterSort) {
        this.currentReadChapterSort = currentReadChapterSort;
    }

    public int getBookInListIndex() {
        return bookInListIndex;
    }

    public void setBookInListIndex(int bookInListIndex) {
        this.bookInListIndex = bookInListIndex;
    }

    public int getDistanceY() {
        return distanceY;
    }

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
