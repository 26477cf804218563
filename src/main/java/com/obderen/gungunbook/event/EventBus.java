package com.obderen.gungunbook.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The old generation's app-wide bus of named events (RxJava 1).
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static EventBus getInstance() {
        return instance;
    }

    public void post(String name, Object data) {
        bus.onNext(new Object[]{name, data});
    }

    /** The data of the events posted under name. */
    public Observable<Object> toObservable(String name) {
        return bus.filter(e -> name.equals(e[0])).map(e -> e[1]);
    }
}
