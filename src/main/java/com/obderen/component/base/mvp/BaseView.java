/*
 * What a view offers its presenter: lifecycle binding for requests, a context, loading state, and
 * a hook to show a failed request.
 */
package com.obderen.component.base.mvp;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleTransformer;

public interface BaseView {
    <T> LifecycleTransformer<T> bindToLife();

    Context getContext();

    void showLoading();

    void hideLoading();

    boolean showRequestFail(int errorCode, int errorType, String msg);
}
