/*
 * Base class for MVP fragments with lazy data loading. onCreateView takes the root view from the
 * subclass, marks the fragment prepared, creates and attaches the presenter through
 * PresenterFactory and calls configView. lazyLoad is triggered from two places: onViewCreated,
 * when the fragment is already visible, and setUserVisibleHint, when it becomes visible after the
 * view exists. The isLoadData flag makes sure it runs only once per view. onDestroyView destroys
 * the status bar styling, resets both flags and detaches the presenter, and
 * sendMessageEventToActivity forwards events to a hosting BaseActivity.
 */
package com.obderen.component.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.base.mvp.factory.PresenterFactory;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Data is loaded lazily: initData runs once per created view, the first time the view exists and the
 * fragment is visible to the user.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {

    /**
     * Null between onDestroyView and the next onCreateView; subclasses read it through
     * getPresenter.
     */
    private P mPresenter;
    /**
     * 标志位，标志已经初始化完成
     */
    protected boolean isPrepared;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean isLoadData;
    protected View mRootView;
    protected ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass is opted into the options menu.
        setHasOptionsMenu(true);
        mRootView = setContentView(inflater, container, savedInstanceState);
        // From here on, a visible hint triggers lazyLoad, even if onViewCreated has not run yet.
        isPrepared = true;
        // Unlike BaseActivity, the presenter is created only after the layout is inflated, so
        // setContentView cannot use getPresenter.
        createPresenter();
        configView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }

        // Covers a fragment that was already visible when its view was created; that earlier hint
        // was ignored because isPrepared was still false.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before a view exists is ignored here; onViewCreated picks it up
        // later.
        if (isVisibleToUser && isPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroyView();
        // A recreated view gets a new presenter from onCreateView. isLoadData is reset, so
        // initData runs again for the new view.
        isPrepared = false;
        isLoadData = false;
        // The presenter is detached after the flags are reset; the next onCreateView creates a new
        // one.
        detachViewFromPresenter();
    }

    protected void detachViewFromPresenter() {
        if (mPresenter != null) {
            mPresenter.detachViewFromPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar styling is applied again when the fragment is shown after being hidden.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    /**
     * 数据是否已被加载过一次
     */
    protected void lazyLoad() {
        // This stays set for the lifetime of the current view and is reset in onDestroyView.
        if (isLoadData) {
            return;
        }
        // The flag is set before initData runs, so if initData throws, loading is not retried for
        // this view.
        isLoadData = true;
        initData(); //数据初始化
    }

    protected abstract void initData();

    protected void configView() {

    }

    protected abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    protected P createPresenter() {
        if (mPresenter == null) {
            // If the factory returns null, the fragment runs without a presenter and getPresenter
            // returns null.
            mPresenter = PresenterFactory.create(getClass());
            if (mPresenter != null) {
                mPresenter.attachViewToPresenter(this);
            }
        }
        return mPresenter;
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(-1)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }


    /***********************BaseView*****************************/

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Streams end at the fragment's DESTROY event, which comes after onDestroyView, so they
        // can outlive the current view.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean showRequestFail(int errorCode, int errorType, String msg) {
        return false;
    }


    public void sendMessageEventToActivity(int eventType, Object data) {
        FragmentActivity activity = getActivity();
        // Nothing is sent when the host is not a BaseActivity or the fragment is detached, since
        // null fails instanceof; the activity's return value is dropped.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.onReceiveMessageEventFromFragment(eventType, data);
        }
    }

    /**
     * Counterpart hook for events coming from the activity; by default it ignores them and returns
     * false.
     */
    public boolean onReceiveMessageEventFromActivity(int eventType, Object data) {
        return false;
    }


}
