/*
 * Fetches the limited-free list for a user on an IO thread and reports it to the attached view on
 * the main thread. A status other than 200 is an error and an empty list is onEmpty. A non-empty
 * list is delivered first, and onRefreshComplete follows it.
 */
package com.obderen.gungunbook.ui.freeRead;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.RecommendService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The limited-free list: its books, then the footer row; the first book carries the countdown. */
public class FreeReadPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private FreeReadContract.ApiCallback view;

    public void setView(FreeReadContract.ApiCallback view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        // Nulled after clearing, so an answer already queued on the main thread is dropped by the
        // null checks below.
        view = null;
    }

    public void loadFreeBooks(String userId) {
        requests.add(ApiManager.create(RecommendService.class).freeList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    if (result.status != 200) view.onError();
                    else if (result.list().isEmpty()) view.onEmpty();
                    else {
                        view.onBooksLoaded(result.list());
                        view.onRefreshComplete();
                    }
                }, error -> {
                    if (view != null) view.onError();
                }));
    }
}
