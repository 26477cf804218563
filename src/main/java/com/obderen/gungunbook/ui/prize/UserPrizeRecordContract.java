package com.obderen.gungunbook.ui.prize;

import com.obderen.gungunbook.bean.UserPrizeRecordBean;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;

import java.util.ArrayList;

/**
 * The prize records screen and its requests.
 */
public interface UserPrizeRecordContract {
    interface ApiCallback {
        void onDataLoaded(ArrayList<UserPrizeRecordBean> data);

        void onWeChatPayResult(PayWeChatParameter parameter);

        void onAliPayResult(PayAliParameter parameter);

        void onLoadComplete();

        void onLoadFailed();

        /** No network: nothing was asked. */
        void onEmptyRetry();
    }
}
