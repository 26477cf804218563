package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.BuyRecord;

import java.util.ArrayList;

/**
 * The purchase records screen and its request.
 */
public interface RecordContract {
    /** A screen that shows pages of records of one kind. */
    interface Records<T> {
        void onDataLoaded(ArrayList<T> records);

        void onLoadFailed();

        void onRequestFinished();

        void showLoading();

        void hideLoading();
    }

    interface Callback extends Records<BuyRecord> {
    }
}
