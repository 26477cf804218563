package com.obderen.gungunbook.ui.prize;

import com.obderen.gungunbook.bean.UserPrizeRecordBean;
import com.obderen.gungunbook.ui.pay.PayOrderPresenter;

import java.util.ArrayList;

/**
 * The prize records screen and its requests.
 */
public interface UserPrizeRecordContract {
    interface ApiCallback extends PayOrderPresenter.PayOrderView {
        void onDataLoaded(ArrayList<UserPrizeRecordBean> data);

        /** No network: nothing was asked. */
        void onEmptyRetry();
    }
}
