package com.obderen.business.book.ui.category;

/** A book category with how many books it holds. */
public class CategoryData {
    public String categoryId;
    public String categoryName;
    public int bookCount;
}
