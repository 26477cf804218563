package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.BuyRecord;

import java.util.ArrayList;

/**
 * The purchase records screen and its request.
 */
public interface RecordContract {
    interface Callback {
        void onDataLoaded(ArrayList<BuyRecord> records);

        void onLoadFailed();

        void onRequestFinished();

        void showLoading();

        void hideLoading();
    }
}
