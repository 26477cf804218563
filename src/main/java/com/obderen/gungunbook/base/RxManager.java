/*
 * Gives a screen one CompositeSubscription. post and subscribe go through the shared EventBus, add
 * adopts other subscriptions, and clear ends them together.
 */
package com.obderen.gungunbook.base;

import com.obderen.gungunbook.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A screen's subscriptions to named events on the EventBus; clear() releases them all.
 */
public class RxManager {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void post(String name, Object data) {
        EventBus.getInstance().post(name, data);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(String name, Action1<T> action) {
        // Events are delivered on the main thread and cast to T unchecked; errors, including a
        // ClassCastException from a wrong T, are only printed.
        subscriptions.add(EventBus.getInstance().toObservable(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> action.call((T) data), Throwable::printStackTrace));
    }

    /** Keeps a subscription until clear(). */
    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        // clear unsubscribes everything but leaves the composite usable, so later subscriptions
        // are still accepted.
        subscriptions.clear();
    }
}
