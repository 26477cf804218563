/*
 * Callbacks the VIP screen receives: the loaded account and the list of VIP plans, on top of the
 * inherited payment-order callbacks.
 */
package com.obderen.gungunbook.ui.pay;

import com.obderen.gungunbook.bean.RechargeVipBean;
import com.obderen.gungunbook.bean.UserInfo;

import java.util.ArrayList;

/**
 * The VIP screen and its requests.
 */
public interface RechargeVipContract {
    interface RechargeVipView extends PayOrderPresenter.PayOrderView {
        void onUserInfoLoaded(UserInfo userInfo);

        void onVipListLoaded(ArrayList<RechargeVipBean> vip);
    }
}
