package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.bean.RechargeRecord;

import java.util.ArrayList;

/**
 * The recharge records screen and its request.
 */
public interface RechargeRecordContract {
    interface Callback {
        void onDataLoaded(ArrayList<RechargeRecord> records);

        void onLoadFailed();

        void onRequestFinished();

        void showLoading();

        void hideLoading();
    }
}
