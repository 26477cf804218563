/*
 * Callbacks through which the exclusive book list receives a loaded page, an empty first page, or
 * a failure.
 */
package com.obderen.gungunbook.ui.exclusiveBook;

import com.obderen.gungunbook.bean.RankBook;

import java.util.ArrayList;

/** What ExclusiveBookPresenter answers. */
public interface ExclusiveBookContract {
    interface ApiCallback {
        void onBooksLoaded(ArrayList<RankBook> rankBooks);

        void onEmpty();

        void onError();
    }
}
