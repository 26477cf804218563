/*
 * Sends profile updates and third-party bindings through one helper, which shows loading, hides it
 * on an answer or a failure, and delivers on the main thread. An updated profile is merged with
 * the locally saved token, bindings and category names before it reaches the view, whatever its
 * status. A binding answer comes back with the platform and openid that were sent, so the view can
 * tell which account was bound.
 */
package com.obderen.gungunbook.ui.mine.info;

import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.net.AccountService;
import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Profile requests: update of avatar, nickname, signature (empty values stay as they are) and
 * third-party binding.
 */
public class UserInfoPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private UserInfoContract.UserInfoView view;

    public void attachView(UserInfoContract.UserInfoView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void updateUserInfo(String avatar, String nickname, String signature, String sex, long birthday, String city) {
        request(ApiManager.create(AccountService.class).updateInfo(avatar, nickname, signature, sex, birthday, city), user -> {
            // the profile carries no session or local binding state: they stay as saved
            UserLogin saved = UserLogin.getUserLogin();
            user.token = saved.token;
            user.qqId = saved.qqId;
            user.wxId = saved.wxId;
            user.categoryNames = saved.categoryNames;
            // The merged server object is passed on; the saved login is only read from.
            view.onUserInfoResult(user);
        });
    }

    public void bindThirdParty(String platform, String openid, String unionid) {
        request(ApiManager.create(AccountService.class).bindThird(platform, openid, unionid),
                base -> view.onBindResult(base, platform, openid));
    }

    private <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        // With no view attached, nothing is sent and no loading is shown.
        if (view == null) return;
        view.showLoading();
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view == null) return;
                    view.hideLoading();
                    // Fires only on an answer; a failed request reports onLoadError instead.
                    view.onRequestComplete();
                    onAnswer.accept(answer);
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    view.onLoadError();
                }));
    }
}
