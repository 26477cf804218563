package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * A book's detail page data (api-mobile/book/detail); ossPath is the object key of its first chapter.
 */
public class BookDetail extends Base {
    public int bookId;
    public String bookName;
    public String bookAuthorName;
    public String bookAuthorId;
    public String bookImg;
    public boolean isPay;
    public String bookCategoryId;
    public String bookCategoryName;
    /** "1" finished, else serialising. */
    public String bookStatus;
    public String bookDesc;
    public int bookWords;
    public String updateChapter;
    public long chapterLastTime;
    public String bookHeat;
    public String bookFabulous;
    public float bookGrade;
    public String copyRight;
    /** Title of the first chapter. */
    public String bookTitle;
    public String ossPath;
}
