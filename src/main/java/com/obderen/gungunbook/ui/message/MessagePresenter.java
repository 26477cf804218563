/*
 * Loads message pages and sends per-message operations, each on an IO thread with answers on the
 * main thread. A page answer first signals completion and then delivers the list, with an empty
 * list in place of a null body. Operation answers and built failures both go to onOperationResult
 * with the op and list position passed in, so the view can update that row.
 */
package com.obderen.gungunbook.ui.message;

import com.obderen.business.push.api.MessageUnread;
import com.obderen.framework.base.Base;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.MessageService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads message pages and sends read / read all / delete; each answer also brings the unread
 * count, which drives the mine tab's badge.
 */
public class MessagePresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private MessageContract.MessageView view;

    public void attachView(MessageContract.MessageView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void loadMessages(int page, int pageSize) {
        requests.add(ApiManager.create(MessageService.class).list(page, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    // Fires for every answer, but not for a failed request, which only gets
                    // onLoadError.
                    view.onRequestComplete();
                    if (result.status == 200) {
                        view.onMessagesLoaded(result.body != null ? result.body : new ArrayList<>());
                    } else {
                        view.onLoadError();
                    }
                }, error -> {
                    if (view != null) view.onLoadError();
                }));
    }

    public void operateMessage(String pushId, String op, int position) {
        requests.add(ApiManager.create(MessageService.class).operate(pushId, op)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The unread count is posted even when the view is gone, so the badge stays
                    // current after the screen closes.
                    if (result.status == 200) MessageUnread.post(result.unread);
                    if (view != null) view.onOperationResult(result, op, position);
                }, error -> {
                    // A locally built Base carrying a fixed message lets the view handle a failed
                    // request through the same callback as an answer.
                    Base failed = new Base();
                    failed.message = "网络不给力，请稍后再试";
                    if (view != null) view.onOperationResult(failed, op, position);
                }));
    }
}
