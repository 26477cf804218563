package com.obderen.component.common.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obderen.component.base.mvp.BasePresenter;

/**
 * Base of fragments that bind their content in setDataBindingContentView and load their data in
 * onLoadFragmentData, the first time they are shown to the user.
 */
public abstract class BaseFragment<P extends BasePresenter> extends com.obderen.component.common.base.BaseFragment<P> {

    protected abstract View setDataBindingContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initDataBindingContent();

    protected void onLoadFragmentData() {
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setDataBindingContentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void configView() {
        initDataBindingContent();
    }

    @Override
    protected void initData() {
        onLoadFragmentData();
    }

    /** Resumed, not hidden and the page the user sees. */
    public boolean isResumedToUser() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }
}
