/*
 * Public fields describing one book in a hot-search list; bookAuthorId and bookWords are Strings
 * while bookId and bookHeat are ints, and isPay defaults to false.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class HotSearch extends Base {

    public String bookAuthorId;
    public String bookAuthorName;
    public String bookCategoryName;
    public String bookDesc;
    public int bookHeat;
    public int bookId;
    public String bookImg;
    public String bookName;
    public int bookStatus;
    public String bookWords;
    public int bookCategoryId;
    public int grade;
    public boolean isPay;
}
