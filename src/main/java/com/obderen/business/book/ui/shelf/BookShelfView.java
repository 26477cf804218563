/*
 * Callbacks BookShelfPresenter uses to deliver the shelf list and to confirm which book codes were
 * removed.
 */
package com.obderen.business.book.ui.shelf;

import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface BookShelfView extends BaseView {
    void showShelfBooks(ArrayList<BookShelfData> books);

    void showRemoveSuccess(List<String> bookCodes);
}
