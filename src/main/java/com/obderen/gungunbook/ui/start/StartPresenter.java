/*
 * Each public method sends one request through request, which calls onLoadStart, runs the call on
 * the io scheduler and passes the answer to its handler on the main thread. Nothing is sent while
 * no view is attached, and answers arriving after detachView are dropped. requestLoginData reads
 * and writes the saved login through UserLogin rather than through the view.
 */
package com.obderen.gungunbook.ui.start;

import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher's requests: server time, config, visitor login, login data and the splash screen.
 * A failed request calls onRetry3.
 */
public class StartPresenter {
    private static final String PLATFORM = "android";
    private final CompositeDisposable requests = new CompositeDisposable();
    private StartApi.StartApiCallback view;

    public void attachView(StartApi.StartApiCallback view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void requestSystemTime() {
        request(ApiManager.getService().systemTime(PLATFORM), time -> view.onSystemTime(time));
    }

    /**
     * The view gets onDeleteResult for every answer, refused or not; realm spaces are saved first,
     * and only on status 200.
     */
    public void requestConfig() {
        request(ApiManager.getService().config(PLATFORM), config -> {
            if (config.status == 200) {
                view.saveRealmSpaces(config.realmSpaces);
            }
            view.onDeleteResult(config);
        });
    }

    public void visitorLogin(String devId) {
        request(ApiManager.getService().visitorLogin(devId), login -> view.onVisitorLogin(login));
    }

    /** Refreshes the saved user from the server; the session token stays as it was. */
    public void requestLoginData() {
        // Without a saved login nothing is sent and onLoadStart is not called.
        if (!UserLogin.hasLogin()) return;
        UserLogin saved = UserLogin.getUserLogin();
        request(ApiManager.getService().userInfo(PLATFORM), user -> {
            if (user.status == 200) {
                // Copying the saved token onto the answer keeps the session token when the answer
                // replaces the saved login.
                user.token = saved.token;
                UserLogin.saveUserLogin(user);
            }
        });
    }

    public void requestScreen(int sex) {
        request(ApiManager.getService().screen(sex), screen -> view.showScreen(screen));
    }

    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        // Also skips onLoadStart, so a call made while detached leaves the screen untouched.
        if (view == null) return;
        view.onLoadStart();
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) onResult.accept(result);
                }, error -> {
                    if (view != null) view.onRetry3();
                }));
    }
}
