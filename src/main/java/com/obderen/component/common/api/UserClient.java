package com.obderen.component.common.api;

import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.obderen.gungunbook.preference.UserPreferences;

/**
 * The current reader as the new generation sees it: reading taste and the account last loaded
 * from the server (api-mobile/user/account).
 */
public class UserClient {
    private static final UserClient instance = new UserClient();
    private UserAccountBean account = new UserAccountBean();

    public static UserClient getInstance() {
        return instance;
    }

    /** The reading taste (1 male, 2 female) that the launcher or the guide saved. */
    public int getReadType() {
        return UserPreferences.getInstance().getSex();
    }

    public int getCoin() {
        return account.coin;
    }

    public int getCoupons() {
        return account.couponAmount;
    }

    public boolean isAutoBuy() {
        return account.autoBuy;
    }

    public void refresh() {
        RxHttp.post("api-mobile/user/account").execute(null, UserAccountBean.class, new AccountCallback());
    }

    public void updateAutoBuy(boolean autoBuy) {
        RxHttp.post("api-mobile/user/autoBuy").addParams("autoBuy", String.valueOf(autoBuy))
                .execute(null, UserAccountBean.class, new AccountCallback());
    }

    private class AccountCallback extends ConvertDataCallback<UserAccountBean> {
        @Override
        protected void onSuccess(UserAccountBean bean) {
            account = bean;
        }
    }
}
