/*
 * One book in a shelf recommendation group; bookGrade and categoryId are Strings and bookStatus is
 * an int.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class ShelfRecommendList extends Base {
    public int bookId;
    public String bookAuthorId;
    public String bookGrade;
    public String bookImg;
    public String bookName;
    public String categoryId;
    public int bookStatus;
    public String name;
    public boolean isPay;
}
