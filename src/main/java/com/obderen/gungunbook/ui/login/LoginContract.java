package com.obderen.gungunbook.ui.login;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;

/**
 * What InputCodePresenter reports to the login screens. Each screen overrides the callbacks it
 * uses; every request ends with both hideLoading and dismissLoading.
 */
public class LoginContract {
    public interface LoginView {
        /** An answer to a third-party login, whatever its status. */
        default void onUserLogin(UserLogin login) { }

        /** An answer to a code request, whatever its status. */
        default void onCodeSent(Base base) { }

        /** A code request that got no answer. */
        default void onCodeSendFailed() { }

        /** An answer to a phone login, whatever its status. */
        default void onLoginSuccess(UserLogin login) { }

        /** An answer to a phone binding, whatever its status. */
        default void onBindPhoneSuccess(Base base) { }

        default void onBaseError(Base base) { }

        /** A third-party login that got no answer. */
        default void onLoadFailed() { }

        /** A phone login that got no answer. */
        default void onLoginFailed() { }

        /** Any request that got no answer. */
        default void onRequestError() { }

        default void onRequestStart() { }

        default void onRequestFinish() { }

        default void onDataLoaded() { }

        default void onCancel() { }

        default void showLoading() { }

        default void hideLoading() { }

        default void dismissLoading() { }
    }
}
