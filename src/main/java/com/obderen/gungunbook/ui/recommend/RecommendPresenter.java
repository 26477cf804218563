/*
 * Fetches one page of a recommend column on an io thread and reports it to the attached view on
 * the main thread; detachView cancels pending requests and nulls the view so that later answers
 * are dropped.
 */
package com.obderen.gungunbook.ui.recommend;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.RecommendService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Loads the columns of a recommend page (column id, page, the reader's sex). */
public class RecommendPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private RecommendContract.View view;

    public void attachView(RecommendContract.View view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        this.view = null;
    }

    public void loadRecommends(String columnId, int page, int sex) {
        requests.add(ApiManager.create(RecommendService.class).columns(columnId, page, sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    if (result.status == 200) {
                        // The column id comes back as the theme key, so the view can tell which
                        // column the page belongs to; onRequestFinished follows only a successful
                        // answer, while failures get onRequestError alone.
                        view.onRecommendsLoaded(result.list(), columnId, page);
                        view.onRequestFinished();
                    } else {
                        view.onRequestError();
                    }
                }, error -> {
                    if (view != null) view.onRequestError();
                }));
    }
}
