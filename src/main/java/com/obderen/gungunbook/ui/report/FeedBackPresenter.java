/*
 * Shows loading, runs a Base request on the io scheduler and hands its answer back on the main
 * thread. attachView must come before submit or send, which call the view at once. detachView
 * clears pending requests and the view, so both callbacks check for null.
 */
package com.obderen.gungunbook.ui.report;

import com.obderen.framework.base.Base;
import com.obderen.framework.constant.Global;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.ReportService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends feedback to customer service. A refusal toasts the server's message and calls
 * onRequestError; a failed connection calls onNetError.
 */
public class FeedBackPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Protected so subclasses can reach the attached view; null before attachView and after
     * detachView.
     */
    protected FeedBackContract.FeedBackView view;

    public void attachView(FeedBackContract.FeedBackView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void submit(String phone, String content) {
        send(ApiManager.create(ReportService.class).feedback(phone, content));
    }

    /**
     * Subclasses pass any Observable of Base here and get the same loading, status and error
     * handling.
     */
    protected void send(Observable<Base> call) {
        view.showLoading();
        requests.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // An answer arriving after detachView is dropped.
                    if (view == null) return;
                    view.hideLoading();
                    // Only status 200 counts as success; any other status toasts the server's
                    // message instead.
                    if (result.status == 200) {
                        view.onSubmitResult(result);
                    } else {
                        new ToastBuilder(Global.getInstance().getContext()).setText(result.message).show();
                        view.onRequestError();
                    }
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    new ToastBuilder(Global.getInstance().getContext()).setText("网络不给力，请稍后再试").show();
                    view.onNetError();
                }));
    }
}
