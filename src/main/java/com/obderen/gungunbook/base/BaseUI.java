/*
 * Sets up every screen in onCreate. The screen is registered with ActivityAgent, initView runs,
 * the immersion bar and swipe-back are applied by the two override hooks, and then initListener
 * and initData run. onDestroy undoes each of these. The visibility and toolbar helpers save
 * subclasses repeated calls.
 */
package com.obderen.gungunbook.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.obderen.component.base.utils.ActivityAgent;

/**
 * Base of the old generation's screens: initView, initListener and initData run in that order from
 * onCreate; helper is the screen's handle on the named-event bus, released on destroy.
 */
public abstract class BaseUI extends AppCompatActivity {
    /**
     * rxManager, eventManager and rxEventBus are the same object, so the clear in onDestroy also
     * releases subscriptions made through any of these names.
     */
    protected final RxManager helper = new RxManager();
    /** The same event handle under the names the screens use. */
    protected final RxManager rxManager = helper, eventManager = helper, rxEventBus = helper;
    /**
     * True from onPause until the next onResume; each flag is set after the super call.
     */
    protected boolean paused;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the agent holds the screen only while it is
        // alive.
        ActivityAgent.getAppInstance().addActivity(this);
        initView();
        if (isImmersionEnabled()) {
            // Dark status-bar text; the library may darken the bar by 0.2 where dark text cannot
            // be shown. This runs after initView.
            immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
            immersionBar.init();
        }
        // Swipe-back stays on unless a subclass overrides isSwipeBackEnabled to return false.
        if (!isSwipeBackEnabled()) {
            ParallaxHelper.getInstance().disableParallaxBack(this);
        }
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected int getTitleBarId() {
        return 0;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isImmersionEnabled() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Both loading hooks do nothing here, so calling them is harmless unless a subclass overrides
     * them.
     */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    protected void initToolbar(Toolbar toolbar, boolean homeAsUp, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The action bar can still be null after setSupportActionBar, hence the check before
        // enabling the up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    protected void initToolbarWithResId(Toolbar toolbar, boolean homeAsUp, int titleRes) {
        initToolbar(toolbar, homeAsUp, getString(titleRes));
    }

    /**
     * Each helper calls setVisibility on every argument, so a null view throws a
     * NullPointerException.
     */
    protected void showViews(View... views) {
        for (View view : views) view.setVisibility(View.VISIBLE);
    }

    protected void hideViews(View... views) {
        for (View view : views) view.setVisibility(View.GONE);
    }

    protected void invisibleViews(View... views) {
        for (View view : views) view.setVisibility(View.INVISIBLE);
    }

    /**
     * Null-safe: a missing view counts as not visible, and so does an INVISIBLE or GONE one.
     */
    protected boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Hides the status bar: the page takes the whole screen. */
    protected void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void clearFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen instead of going up to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are released first, so no event reaches a screen that is being torn down;
        // super.onDestroy runs last.
        helper.clear();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        ActivityAgent.getAppInstance().removeActivity(this);
        super.onDestroy();
    }
}
