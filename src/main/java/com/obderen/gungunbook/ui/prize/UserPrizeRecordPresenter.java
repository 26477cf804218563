package com.obderen.gungunbook.ui.prize;

import com.blankj.utilcode.util.NetworkUtils;
import com.obderen.gungunbook.ui.pay.PayOrderPresenter;

/**
 * Prize records page by page, and the recharge order a recharge prize (type "1") is paid with.
 */
public class UserPrizeRecordPresenter extends PayOrderPresenter<UserPrizeRecordContract.ApiCallback> {

    public void loadPrizeRecords(int isExpire, int page, int pageSize) {
        if (view != null && !NetworkUtils.isConnected()) {
            view.onEmptyRetry();
            return;
        }
        request(service().prizeRecords(isExpire, page, pageSize), list -> {
            if (list.status == 200) view.onDataLoaded(list.body);
            else view.onLoadFailed();
        });
    }
}
