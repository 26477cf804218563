/*
 * Fetches the mine page's data with three POST requests, each bound to the view's lifecycle
 * through bindToLife, and hands the results to MineView. Every onFail returns true and shows
 * nothing, so the page keeps its previous values.
 */
package com.obderen.business.user.ui.mine;

import com.alibaba.fastjson.JSONObject;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.api.bean.BaseUserData;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;

/** The reader's profile, balances and unread message count. */
public class MinePresenter extends BasePresenter<MineView> {

    public void getUserInfo() {
        // getView() is called as each request starts, so these methods must run while a view is
        // attached. The success callbacks check it again because the view can detach before the
        // reply arrives.
        RxHttp.post("api-mobile/user/info").execute(getView().bindToLife(), BaseUserData.class, new ConvertDataCallback<BaseUserData>() {
            @Override
            protected void onSuccess(BaseUserData user) {
                if (getView() != null && user != null) getView().showUserInfo(user);
            }

            @Override
            protected boolean onFail(int code, String msg) {
                return true;
            }
        });
        // The account request does not wait for the profile request; either may return first and
        // fill only its own part.
        RxHttp.post("api-mobile/user/account").execute(getView().bindToLife(), UserAccountBean.class, new ConvertDataCallback<UserAccountBean>() {
            @Override
            protected void onSuccess(UserAccountBean account) {
                if (getView() != null && account != null) getView().showAccount(account);
            }

            @Override
            protected boolean onFail(int code, String msg) {
                return true;
            }
        });
    }

    public void getUnreadMessages() {
        RxHttp.post("api-mobile/message/unread").execute(getView().bindToLife(), JSONObject.class, new ConvertDataCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result) {
                // fastjson's getIntValue gives 0 when the unread key is missing.
                if (getView() != null && result != null) getView().showUnreadMessages(result.getIntValue("unread"));
            }

            @Override
            protected boolean onFail(int code, String msg) {
                return true;
            }
        });
    }
}
