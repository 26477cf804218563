package com.obderen.gungunbook.ui.recommend;

import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.bean.RankCategory;

import java.util.ArrayList;

/** What BookListPresenter answers to the ranking and new-book pages. */
public interface BookListContract {
    interface View {
        default void onRankTypesLoaded(ArrayList<RankCategory> ranks) {
        }

        void onBooksLoaded(ArrayList<RankBook> books, int page);

        void onError();
    }
}
