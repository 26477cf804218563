/*
 * Public fields for one book recommended on the shelf; bookChapterId is a String here while
 * currentReadChapterSort, bookGrade and words are ints.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class ShelfRecommend extends Base {

    public int currentReadChapterSort;
    public int bookId;
    public String bookAuthorId;
    public String bookAuthor;
    public String bookName;
    public String bookDesc;
    public String bookImg;
    public int bookStatus;
    public String bookCategoryId;
    public String bookCategoryName;
    public int bookHeat;
    public int bookGrade;
    public int words;
    public boolean isPay;
    public String bookChapterId;
}
