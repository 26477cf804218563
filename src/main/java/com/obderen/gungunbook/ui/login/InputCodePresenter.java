/*
 * Sends each login-related request through one helper, which brackets it with loading and
 * start/finish callbacks and delivers the answer on the main thread. An answer of any status goes
 * to the per-call success callback. Only a failed request reaches the per-call error runnable,
 * followed by the shared onRequestError. The view is nulled on detach, and every callback is
 * skipped once it is.
 */
package com.obderen.gungunbook.ui.login;

import com.obderen.gungunbook.net.AccountService;
import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Login requests of LoginUI, PhoneLoginUI and InputCodeUI: SMS code, phone login, phone binding,
 * third-party login.
 */
public class InputCodePresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private LoginContract.LoginView view;

    public void attachView(LoginContract.LoginView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    private AccountService service() {
        return ApiManager.create(AccountService.class);
    }

    public void sendCode(String phone) {
        request(service().sendSms(phone), base -> view.onCodeSent(base), () -> view.onCodeSendFailed());
    }

    public void login(String phone, String code) {
        request(service().phoneLogin(phone, code), login -> view.onLoginSuccess(login), () -> view.onLoginFailed());
    }

    public void bindPhone(String phone, String code) {
        // A failed binding has no specific callback; the screen learns of it only through
        // onRequestError.
        request(service().bindPhone(phone, code), base -> view.onBindPhoneSuccess(base), () -> { });
    }

    public void thirdPartyLogin(String platform, String openid, String unionid, String avatar, String nickname,
                                String gender, String sex, String categoryIds, String inviteCode, String city) {
        request(service().thirdLogin(platform, openid, unionid, avatar, nickname, gender, sex, categoryIds, inviteCode, city),
                login -> view.onUserLogin(login), () -> view.onLoadFailed());
    }

    private <T> void request(Observable<T> call, Consumer<T> onAnswer, Runnable onError) {
        // Without a view, the request is not sent at all.
        if (view == null) return;
        view.showLoading();
        view.onRequestStart();
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view == null) return;
                    // finish runs before the answer and error callbacks, so those callbacks see
                    // loading already closed.
                    finish();
                    onAnswer.accept(answer);
                }, error -> {
                    if (view == null) return;
                    finish();
                    onError.run();
                    // Runs after the specific error runnable, so a screen overriding both hears
                    // the specific failure first.
                    view.onRequestError();
                }));
    }

    private void finish() {
        view.onRequestFinish();
        view.hideLoading();
        view.dismissLoading();
    }
}
