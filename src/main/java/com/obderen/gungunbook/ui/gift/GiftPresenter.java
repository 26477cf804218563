/*
 * Runs the gift screen's requests through one helper, which shows loading first, hides it on an
 * answer or a failure, and then hands the answer to a per-call handler on the main thread. The
 * list and shelf-add answers are judged by status 200, and a failed add also shows the server's
 * message as a toast. The to-mall record bypasses the helper, its subscriptions and the view
 * entirely.
 */
package com.obderen.gungunbook.ui.gift;

import com.obderen.framework.constant.Global;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.GiftService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The starter gift's books, adding the chosen ones ("12,34") to the shelf, and the to-mall record. */
public class GiftPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private GiftContract.ApiCallback view;

    public void setView(GiftContract.ApiCallback view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void loadGifts(String userId, String token) {
        request(service().list(userId, token), result -> {
            if (result.status != 200) view.onError();
            else if (result.list().isEmpty()) view.onEmpty();
            else view.onGifsLoaded(result.list());
        });
    }

    public void addGifts(String bookIds, String userId, String token) {
        request(service().addShelf(bookIds, userId, token), result -> {
            if (result.status == 200) view.onAddSuccess(result);
            else {
                new ToastBuilder(Global.getInstance().getContext()).setText(result.message).show();
                view.onError();
            }
        });
    }

    /** Only recorded: the screen goes to the mall without waiting for the answer. */
    public void recordToMall(String userId, String token) {
        // Not added to requests, so detachView does not cancel it; results are ignored and errors
        // are only printed.
        service().toMall(userId, token).subscribeOn(Schedulers.io()).subscribe(result -> { }, Throwable::printStackTrace);
    }

    private GiftService service() {
        return ApiManager.create(GiftService.class);
    }

    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        // With no view attached, nothing is sent and no loading indicator is shown.
        if (view == null) return;
        view.showLoading();
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    // Loading is hidden before the handler runs, so handlers never need to hide it
                    // themselves.
                    view.hideLoading();
                    onResult.accept(result);
                }, error -> {
                    if (view == null) return;
                    view.hideLoading();
                    view.onError();
                }));
    }
}
