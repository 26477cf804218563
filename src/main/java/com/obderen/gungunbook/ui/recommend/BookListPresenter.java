/*
 * Fetches ranking types, a ranking's books and a channel's new books from the recommend service on
 * an io thread and hands each result to the attached view on the main thread. Every request goes
 * through request(), which keeps its subscription in one CompositeDisposable so detachView can
 * cancel them all together. attachView must come before any load, because answers arriving while
 * no view is attached are dropped.
 */
package com.obderen.gungunbook.ui.recommend;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.ListResult;
import com.obderen.gungunbook.net.RecommendService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The rankings (their types, then a ranking's books page by page) and the new books of a channel (sex 1/2). */
public class BookListPresenter {
    /**
     * Sent as the page size with every paged request, and passed by the views to their adapter
     * along with each page.
     */
    public static final int PAGE_SIZE = 10;
    private final CompositeDisposable requests = new CompositeDisposable();
    private BookListContract.View view;

    public void attachView(BookListContract.View view) {
        this.view = view;
    }

    public void detachView() {
        // clear disposes every pending request but leaves the container usable, so the presenter
        // can be attached and used again.
        requests.clear();
        view = null;
    }

    public void loadRankTypes(int sex) {
        request(service().rankList(sex), result -> view.onRankTypesLoaded(result.list()));
    }

    public void loadRank(String rankType, int sex, int page) {
        // A first page starts a ranking over: what is still on its way for the one before is dropped.
        if (page == 1) requests.clear();
        request(service().rank(rankType, sex, page, PAGE_SIZE), result -> view.onBooksLoaded(result.list(), page));
    }

    public void loadNewBooks(int sex, int page) {
        request(service().newBooks(sex, page, PAGE_SIZE), result -> view.onBooksLoaded(result.list(), page));
    }

    private RecommendService service() {
        return ApiManager.create(RecommendService.class);
    }

    /**
     * A status other than 200 and a thrown error both reach the view as onError; the null check
     * runs on the main thread, so an answer that arrives after detachView is ignored.
     */
    private <T> void request(Observable<ListResult<T>> call, Consumer<ListResult<T>> onResult) {
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    if (result.status == 200) onResult.accept(result);
                    else view.onError();
                }, error -> {
                    if (view != null) view.onError();
                }));
    }
}
