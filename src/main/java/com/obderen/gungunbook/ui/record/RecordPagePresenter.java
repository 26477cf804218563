/*
 * Requests one page of records through the function it is built with, on an io thread, and reports
 * to the attached view on the main thread. At most one request is pending at a time: a new
 * requestRecords disposes the one before it, and detach disposes it and drops the view.
 */
package com.obderen.gungunbook.ui.record;

import com.obderen.gungunbook.net.PayService.Items;

import java.util.function.BiFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of the caller's records from the request it is given, newest first; the
 * purchase and recharge record screens each use one.
 */
class RecordPagePresenter<T> {
    private final BiFunction<Integer, Integer, Observable<Items<T>>> pageRequest;
    private RecordContract.Records<T> view;
    private Disposable request;

    RecordPagePresenter(BiFunction<Integer, Integer, Observable<Items<T>>> pageRequest) {
        this.pageRequest = pageRequest;
    }

    public void attach(RecordContract.Records<T> view) {
        this.view = view;
    }

    public void detach() {
        if (request != null) request.dispose();
        view = null;
    }

    public void requestRecords(int page, int pageSize) {
        // Without an attached view nothing is requested and no loading state is shown.
        if (view == null) return;
        view.showLoading();
        if (request != null) request.dispose();
        request = pageRequest.apply(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view == null) return;
                    // Any status other than 200 is reported as a failure; on both the success and
                    // the failure path, hideLoading and onRequestFinished follow the result.
                    if (list.status == 200) view.onDataLoaded(list.body);
                    else view.onLoadFailed();
                    view.hideLoading();
                    view.onRequestFinished();
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    view.onLoadFailed();
                    view.onRequestFinished();
                });
    }
}
