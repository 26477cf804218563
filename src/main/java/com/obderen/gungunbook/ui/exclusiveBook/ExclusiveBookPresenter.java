package com.obderen.gungunbook.ui.exclusiveBook;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.RecommendService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Pages of the exclusive book list; an empty first page is onEmpty, a later one an empty onBooksLoaded. */
public class ExclusiveBookPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private ExclusiveBookContract.ApiCallback view;

    public void setView(ExclusiveBookContract.ApiCallback view) {
        this.view = view;
    }

    /** Drops the requests still on their way, so that none answers a closed screen. */
    public void detachView() {
        requests.clear();
    }

    public void loadBooks(int pageIndex, int pageSize, int userId, String type) {
        requests.add(ApiManager.create(RecommendService.class).exclusive(pageIndex, pageSize, userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.status != 200) view.onError();
                    else if (pageIndex == 1 && result.list().isEmpty()) view.onEmpty();
                    else view.onBooksLoaded(result.list());
                }, error -> view.onError()));
    }
}
