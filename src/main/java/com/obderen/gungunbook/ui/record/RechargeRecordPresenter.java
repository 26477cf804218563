package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of the caller's recharges, newest first.
 */
public class RechargeRecordPresenter {
    private RechargeRecordContract.Callback view;
    private Disposable request;

    public void attach(RechargeRecordContract.Callback view) {
        this.view = view;
    }

    public void detach() {
        if (request != null) request.dispose();
        view = null;
    }

    public void requestRecords(int page, int pageSize) {
        if (view == null) return;
        view.showLoading();
        request = ApiManager.create(PayService.class).rechargeRecords(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view == null) return;
                    if (list.status == 200) view.onDataLoaded(list.body);
                    else view.onLoadFailed();
                    view.hideLoading();
                    view.onRequestFinished();
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    view.onLoadFailed();
                });
    }
}
