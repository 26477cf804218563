/*
 * Sends a logout for the android platform and reports back on the main thread. Any answer goes to
 * onLogoutResult after hideLoading, and a failure goes to onRetry3. attachView must come before
 * logout, which calls the view before the request starts; detachView disposes the request.
 */
package com.obderen.gungunbook.ui.set;

import com.obderen.gungunbook.net.AccountService;
import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Ends the login session on the server.
 */
public class SettingPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private SettingApi.LogoutCallback view;

    public void attachView(SettingApi.LogoutCallback view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void logout() {
        view.onLoadStart();
        view.showLoading();
        requests.add(ApiManager.create(AccountService.class).logout("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    // An answer arriving after detachView is dropped.
                    if (view == null) return;
                    view.hideLoading();
                    // The status is not checked here; the view decides what a refused logout
                    // means.
                    view.onLogoutResult(base);
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    view.onRetry3();
                }));
    }
}
