/*
 * Callbacks CategoryPresenter uses to hand the category list and each category's book pages to the
 * screen.
 */
package com.obderen.business.book.ui.category;

import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;

public interface CategoryView extends BaseView {
    void showCategories(ArrayList<CategoryData> categories);

    void showCategoryBooks(String categoryId, int page, ArrayList<BookStoreBookData> books);
}
