package com.obderen.gungunbook.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @fileName RxTimerUtil
 * @describe Rx 计时器
 * @note 使用此工具类，必须退出页面时，调用cancel()此工具
 */
public class RxTimerUtil {

    /**
     * timer() and interval() share this one field. Starting either one unsubscribes the previous
     * subscription before replacing the reference, so cancel() stops whichever one is running.
     */
    private static Subscription mSubscription;

    /**
     * milliseconds    毫秒后执行next操作
     */
    public static void timer(long milliseconds, final IRxNext rxNext) {
        // Fires once with the value 0 after the delay.
        cancel();
        mSubscription = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Long>) aLong -> {
                    if (rxNext != null)
                        rxNext.doNext(aLong);
                    // A one-shot timer unsubscribes itself after running the callback.
                    cancel();
                });
    }

    /**
     * milliseconds    每隔 milliseconds 秒 循环执行
     */
    public static void interval(long milliseconds, final IRxNext rxNext) {
        // The period is in seconds, not milliseconds. The first tick arrives after one period, and
        // the count starts at 0.
        cancel();
        mSubscription = Observable.interval(milliseconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Long>) aLong -> {
                    if (rxNext != null)
                        rxNext.doNext(aLong);
                });
    }

    /**
     * ：取消rx事件,注意防止内存泄露
     */
    public static void cancel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
