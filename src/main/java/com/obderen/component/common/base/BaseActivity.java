/*
 * Base class for MVP activities. onCreate builds the presenter through PresenterFactory, keyed by
 * the concrete subclass, and attaches this view to it before the subclass sets its layout. It then
 * optionally styles the status bar with ImmersionBar, turns off swipe-back if asked, runs initData
 * and registers with the app-wide ActivityAgent. onDestroy undoes these steps: it unregisters,
 * destroys the bar, then detaches and drops the presenter. Umeng analytics is told about each
 * resume and pause, and bindToLife ends Rx streams at DESTROY.
 */
package com.obderen.component.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.obderen.component.base.R;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.base.mvp.factory.PresenterFactory;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Applies parallax swipe-back from the left edge to every subclass; onCreate turns it off when
 * isSwipeBackEnable returns false.
 */
@ParallaxBack(edge = ParallaxBack.Edge.LEFT, layout = ParallaxBack.Layout.PARALLAX)
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    protected P mPresenter;
    protected ImmersionBar mImmersionBar;

    static {
        // Runs once, when the class loads, so vector drawables from resources work before any
        // subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView and initData, so subclasses can call getPresenter in both.
        createPresenter();
        setContentView();
        // Comes after setContentView because initImmersionBar looks up the toolbar() view in the
        // inflated layout.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        if (!isSwipeBackEnable()) {
            ParallaxHelper.getInstance().disableParallaxBack(this);
        }
        initData();
        // Registration is the last step, so if initData throws, the activity is never added to the
        // manager.
        BaseApplication.getInstance().getActivityManager().addActivity(this);
    }


    protected boolean isSwipeBackEnable() {
        return true;
    }

    protected abstract void setContentView();

    protected abstract void initData();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Any stream composed with this transformer is disposed when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().getActivityManager().removeActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
        // The presenter is detached only after super.onDestroy; afterwards getPresenter returns
        // null.
        if (mPresenter != null) {
            mPresenter.detachViewFromPresenter();
            mPresenter = null;
        }
    }

    protected P createPresenter() {
        if (mPresenter == null) {
            // The factory may return null; then no view is attached, and a later call to
            // createPresenter tries again.
            mPresenter = PresenterFactory.create(getClass());
            if (mPresenter != null) {
                mPresenter.attachViewToPresenter(this);
            }
        }
        return mPresenter;
    }

    /**
     * View id that initImmersionBar passes to ImmersionBar as the title bar; if no view has this
     * id, the bar is set up without one.
     */
    protected abstract int toolbar();

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected void initImmersionBar() {
        View toolBar = findViewById(toolbar());
        if (toolBar != null) {
            mImmersionBar = ImmersionBar.with(this).keyboardEnable(true).titleBar(toolBar).statusBarDarkFont(true, 0.3f);
        } else {
            mImmersionBar = ImmersionBar.with(this).keyboardEnable(true).statusBarDarkFont(true, 0.3f);
        }
        mImmersionBar.init();
    }

    public void initToolBar(Toolbar toolbar, boolean homeAsUp, String title) {
        // The title is written to a TextView with id title if the layout has one, and the
        // toolbar's own title is blanked so the text does not show twice.
        TextView mTitle = (TextView) findViewById(R.id.title);
        if (mTitle != null) {
            mTitle.setText(title);
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button finishes the activity, but super is still called and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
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


    /**
     * Receives events sent through BaseFragment.sendMessageEventToActivity; by default it ignores
     * them and returns false.
     */
    public boolean onReceiveMessageEventFromFragment(int eventType, Object data) {
        return false;
    }
}
