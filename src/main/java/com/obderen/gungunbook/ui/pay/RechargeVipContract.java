package com.obderen.gungunbook.ui.pay;

import com.obderen.gungunbook.bean.RechargeVipBean;
import com.obderen.gungunbook.bean.UserInfo;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;

import java.util.ArrayList;

/**
 * The VIP screen and its requests.
 */
public interface RechargeVipContract {
    interface RechargeVipView {
        void onUserInfoLoaded(UserInfo userInfo);

        void onVipListLoaded(ArrayList<RechargeVipBean> vip);

        void onLoadComplete();

        void onLoadFailed();

        void onWeChatPayResult(PayWeChatParameter parameter);

        void onAliPayResult(PayAliParameter parameter);
    }
}
