package com.obderen.gungunbook.ui.set;

import com.obderen.framework.base.Base;

public class SettingApi {
    public interface LogoutCallback {
        void onLoadStart();

        /** The answer to a logout, whatever its status. */
        void onLogoutResult(Base base);

        /** A logout that got no answer. */
        void onRetry3();

        void showLoading();

        void hideLoading();
    }
}
