/*
 * Each public method builds a SearchService call and passes it to request. request runs the call
 * on the io scheduler and calls back on the main thread, with one handler for the answer and one
 * for failure. Handlers run only while a view is attached, and detachView disposes pending calls.
 * searchKeyword and getSuggestions use the same suggest endpoint and differ only in the callback
 * they use and in how they report failure.
 */
package com.obderen.gungunbook.ui.search;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.ListResult;
import com.obderen.gungunbook.net.SearchService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Hot searches (type 1 list, type 2 grid), keyword suggestions and search results. A refused
 * request calls onRequestError, a failed one onNetError; the hot lists call onLoadFailed for both.
 */
public class SearchPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private SearchContract.SearchView view;

    public void attachView(SearchContract.SearchView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    /**
     * Any type other than 2, not only 1, goes to showHotSearch; for example, type 0 also gives the
     * list.
     */
    public void loadHotSearch(String gender, int type) {
        request(service().hot(gender, type), result -> {
            if (result.status != 200) {
                view.onLoadFailed();
            } else if (type == 2) {
                view.showHotSearchGrid(result.list());
            } else {
                view.showHotSearch(result.list());
            }
        }, () -> view.onLoadFailed());
    }

    /** Hot searches for the no-result view of SearchResultUI. */
    public void getHotSearch(String accountMode) {
        // Always asks for type 1, the list form, and sends accountMode as the gender argument.
        request(service().hot(accountMode, 1), result -> {
            if (result.status == 200) view.showHotSearch(result.list());
            else view.onHotSearchError(result.list());
        }, () -> view.onHotSearchError(null));
    }

    public void searchKeyword(String word, int page) {
        request(service().suggest(word, page), result -> {
            // A non-200 answer calls nothing, so the view keeps the keys it already shows.
            if (result.status == 200) view.showSearchKeys(result.list(), word);
        }, () -> view.onLoadFailed());
    }

    public void getSuggestions(String word, int page) {
        request(service().suggest(word, page), result -> {
            // Both refusal and failure are ignored here.
            if (result.status == 200) view.showSuggestions(result.list(), word);
        }, () -> { });
    }

    /** type 0 searches the keyword, 1 the author's books. */
    public void search(String key, int type) {
        // Always asks for page 1.
        request(service().search(key, type, 1), result -> {
            if (result.status == 200) view.showSearchKeys(result.list(), key);
            else view.onRequestError();
        }, () -> view.onNetError());
    }

    private SearchService service() {
        return ApiManager.create(SearchService.class);
    }

    private <T> void request(Observable<ListResult<T>> call, Consumer<ListResult<T>> onResult, Runnable onError) {
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) onResult.accept(result);
                }, error -> {
                    if (view != null) onError.run();
                }));
    }
}
