/*
 * Callbacks for the limited-free list: the books plus a refresh-done signal after a non-empty
 * answer, an empty list, or an error.
 */
package com.obderen.gungunbook.ui.freeRead;

import com.obderen.gungunbook.bean.RecommendBook;

import java.util.ArrayList;

/** What FreeReadPresenter answers. */
public interface FreeReadContract {
    interface ApiCallback {
        void onBooksLoaded(ArrayList<RecommendBook> recommendBooks);

        void onEmpty();

        void onError();

        void onRefreshComplete();
    }
}
