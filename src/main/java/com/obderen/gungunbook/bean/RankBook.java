/*
 * Public fields for one ranked book; bookGrade is a float here, unlike the String or int grade
 * kept by other book beans.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class RankBook extends Base {

    public int bookId;
    public String bookName;
    public String bookAuthorName;
    public String bookImg;
    public int bookWords;
    public int bookStatus;
    public String bookDesc;
    public String bookAuthorId;
    public String bookCategoryId;
    public String bookCategoryName;
    public int bookHeat;
    public float bookGrade;
    public boolean isPay;
}
