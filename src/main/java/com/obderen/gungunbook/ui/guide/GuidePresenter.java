/*
 * Sends the guide's two requests on an IO thread and answers the TasteView on the main thread.
 * Categories count as loaded only with status 200 and a non-null body; otherwise, or on a failure,
 * onRequestError fires. A taste change is bracketed by onRequestStart and onRequestFinish, and its
 * answer is passed on whatever its status.
 */
package com.obderen.gungunbook.ui.guide;

import com.obderen.gungunbook.net.ApiManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the categories of a taste and sends the reading taste (sex and liked categories) to the server.
 */
public class GuidePresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private TasteContract.TasteView view;

    public void attachView(TasteContract.TasteView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void loadCategories(String sex) {
        requests.add(ApiManager.getService().categories(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Answers that arrive after detachView are dropped, because view is then null.
                    if (view == null) return;
                    if (list.status == 200 && list.body != null) view.onCategoriesLoaded(list.body);
                    else view.onRequestError();
                }, error -> {
                    if (view != null) view.onRequestError();
                }));
    }

    public void changeReadTaste(String sex, String categoryIdNames) {
        view.onRequestStart();
        requests.add(ApiManager.getService().readTaste(sex, categoryIdNames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taste -> {
                    if (view == null) return;
                    // In both branches, finish comes before the result or error callback.
                    view.onRequestFinish();
                    view.onTasteChanged(taste);
                }, error -> {
                    if (view == null) return;
                    view.onRequestFinish();
                    view.onRequestError();
                }));
    }
}
