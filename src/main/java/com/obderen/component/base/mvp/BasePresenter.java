package com.obderen.component.base.mvp;

/**
 * Presenter of one view; the view is attached by the PresenterFactory caller and detached on destroy.
 */
public class BasePresenter<V extends BaseView> {
    private V mView;

    public void attachViewToPresenter(V view) {
        mView = view;
    }

    public void detachViewFromPresenter() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
