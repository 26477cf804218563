package com.obderen.gungunbook.ui.mine.info;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;

public class UserInfoContract {
    public interface UserInfoView {
        /** The profile after an update, whatever its status; a success keeps the saved session. */
        void onUserInfoResult(UserLogin login);

        /** The answer to a third-party binding of platform with key (the platform's openid). */
        void onBindResult(Base base, String platform, String key);

        void onRequestComplete();

        void onLoadError();

        void showLoading();

        void hideLoading();
    }
}
