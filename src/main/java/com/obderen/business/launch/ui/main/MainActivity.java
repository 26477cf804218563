/*
 * Runs the home screen, a four-tab host (shelf, store, category, profile) whose fragments come
 * from the router by path. Requests to switch tabs or change the UI arrive three ways: the named
 * events of mOldScreenEvents, EventBus RxEvent posts received in onReceive, and codes passed to
 * onReceiveMessageEvent. The activity also posts events of its own, for example on a login change
 * and from the buttons of the shelf removal bar. Subscriptions made in initDataBindingContent are
 * undone in onDestroy.
 */
package com.obderen.business.launch.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obderen.business.launch.R;
import com.obderen.business.launch.ui.splash.model.LaunchScreenData;
import com.obderen.business.launch.ui.upgrade.GlobalUpgradeAgent;
import com.obderen.business.reader.ui.store.adapter.BookStoreAdapter;
import com.obderen.component.base.api.ResourceField;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.base.utils.ToastUtils;
import com.obderen.component.common.api.BaseActivity;
import com.obderen.component.common.api.SupplierUserRestore;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.component.ui.tab.TabHostWithFragment;
import com.obderen.gungunbook.base.RxManager;
import com.obderen.gungunbook.ui.EventMessage;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
@CreatePresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    /** What the old screens ask of their home (TabUI, whose job this is) on their named-event bus. */
    private final RxManager mOldScreenEvents = new RxManager();
    /**
     * Tab tags given to newTabSpec and later to setCurrentTab and setTabUnread; a tag must match
     * one a tab was added with.
     */
    public final static String BOOK_SHELF = "book_shelf";
    public final static String BOOK_STORE = "book_store";
    public final static String BOOK_CATEGORY = "book_category";
    public final static String USER_PROFILE = "user_profile";

    private TabHostWithFragment mFragmentTabHost;
    private LinearLayout mBookRemovedView;

    /**
     * Time of the last back press that only showed the exit hint; 0 until the first press.
     */
    private long mLastBackMills;

    @Override
    protected void setDataBindingContent() {
        setContentView(R.layout.activity_main);

        mFragmentTabHost = findViewById(R.id.tab_host_with_fragment);
        mBookRemovedView = findViewById(R.id.ll_book_removed);
        // Cancel hides the removal bar itself and posts code 103 with false. Remove posts 103 with
        // true and leaves the bar as it is.
        findViewById(R.id.btn_cancel_shelf)
                .setOnClickListener(v -> {
                    EventBus.getDefault().post(new RxEvent(103).setEventData(false));
                    toggleBookRemoved(false);
                });
        findViewById(R.id.btn_remove_shelf)
                .setOnClickListener(v -> {
                    EventBus.getDefault().post(new RxEvent(103).setEventData(true));
                });
    }

    @Override
    protected void initDataBindingContent() {
        // Tabs are added first because the subscriptions below switch tabs by tag.
        setTabHostData(mFragmentTabHost);
        setRestoreWithLinkRouter();
        getPresenter().start();
        GlobalUpgradeAgent.registerGlobalUpgradeListener(this);
        // Paired with unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        mOldScreenEvents.subscribe("TAB_SHELF", data -> mFragmentTabHost.setCurrentTab(BOOK_SHELF));
        mOldScreenEvents.subscribe("TAB_RECOMMEND", data -> mFragmentTabHost.setCurrentTab(BOOK_STORE));
        mOldScreenEvents.subscribe("TAB_CATEGORY", data -> mFragmentTabHost.setCurrentTab(BOOK_CATEGORY));
        // Always switches to the store tab, then looks up the store's channel pager among the
        // activity's views; when it is missing or has a different adapter, only the tab switch
        // happens.
        mOldScreenEvents.subscribe("TAB_VIP", data -> {
            mFragmentTabHost.setCurrentTab(BOOK_STORE);
            ViewPager channels = findViewById(R.id.vp_recommend);
            if (channels != null && channels.getAdapter() instanceof BookStoreAdapter) {
                channels.setCurrentItem(((BookStoreAdapter) channels.getAdapter()).getVipFragmentIndex());
            }
        });
        // The data is cast without a check, so a publisher of this name must send an EventMessage
        // or the cast throws ClassCastException.
        mOldScreenEvents.subscribe("delySubmitOprationInTabUi", data -> MobReport.report((EventMessage) data));
        mOldScreenEvents.subscribe("LOGIN", data -> onLoginChanged());
        mOldScreenEvents.subscribe("LOGIN_OUT", data -> onLoginChanged());
        // Both shelf events become the same EventBus code 213 with empty data.
        mOldScreenEvents.subscribe("BOOK_SHEKF_ADD_SUCCESS", data -> EventBus.getDefault().post(new RxEvent(213, "")));
        mOldScreenEvents.subscribe("BOOK_SHEKF_REFRESH", data -> EventBus.getDefault().post(new RxEvent(213, "")));
    }

    /**
     * A login or logout on the old screens: the account is loaded again, and the shelf (213), the
     * store's channel (216) and its VIP banner (211) reload for the new reader.
     */
    private void onLoginChanged() {
        getPresenter().start();
        EventBus.getDefault().post(new RxEvent(213, ""));
        EventBus.getDefault().post(new RxEvent(216, ""));
        EventBus.getDefault().post(new RxEvent(211, ""));
    }

    /**
     * 设置Tab数据
     *
     * @param tabHost host
     */
    private void setTabHostData(TabHostWithFragment tabHost) {
        tabHost.setup(this, getSupportFragmentManager());
        //书架
        int drawableRes = ResourceField.getDrawableResId(this, R.styleable.ApplicationTheme_app_tab_shelf_selector);
        Fragment shelf = RouteClient.getInstance().getFragment("/book/shelf");
        tabHost.addTab(tabHost.newTabSpec(BOOK_SHELF, "书架", drawableRes, 0), shelf, null);
        //书城
        drawableRes = ResourceField.getDrawableResId(this, R.styleable.ApplicationTheme_app_tab_store_selector);
        Fragment store = RouteClient.getInstance().getFragment("/book/bookStore");
        tabHost.addTab(tabHost.newTabSpec(BOOK_STORE, "书城", drawableRes, 0), store, null);
        //分类
        drawableRes = ResourceField.getDrawableResId(this, R.styleable.ApplicationTheme_app_tab_category_selector);
        Fragment category = RouteClient.getInstance().getFragment("/book/categoryFragment");
        tabHost.addTab(tabHost.newTabSpec(BOOK_CATEGORY, "分类", drawableRes, 0), category, null);
        //我的
        drawableRes = ResourceField.getDrawableResId(this, R.styleable.ApplicationTheme_app_tab_mine_selector);
        Fragment mine = RouteClient.getInstance().getFragment("/user/mine");
        //get unread state of messages
        boolean isUnread = PreferencesUtils.getBoolean("MESSAGE_UNREAD_FLAG");
        // The profile tab starts with -99 when the stored unread flag is set and 0 otherwise, the
        // same two values setMineTabUnread uses later.
        tabHost.addTab(tabHost.newTabSpec(USER_PROFILE, "我的", drawableRes, isUnread ? -99 : 0), mine, null);
        //判断是否第一次进入应用
        boolean isLaunchShelf = PreferencesUtils.getBoolean("isLauncherShelf", false);
        if (!isLaunchShelf) {
            PreferencesUtils.putBoolean("isLauncherShelf", true);
        }
        tabHost.setCurrentTab(isLaunchShelf ? BOOK_SHELF : BOOK_STORE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // A press within 2000 ms of a hinted press exits; any other press only shows the hint and
        // restarts the window. Presses at 10000 and 11500 ms exit; presses at 10000 and 12500 ms
        // show the hint twice.
        if (System.currentTimeMillis() - mLastBackMills > 2000) {
            mLastBackMills = System.currentTimeMillis();
            ToastUtils.showToast(this, "再点一次退出");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both buses are detached here, so no further tab or bar events reach this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        mOldScreenEvents.clear();
        super.onDestroy();
    }

    @Override
    public boolean onReceiveMessageEvent(int code, Object data) {
        switch (code) {
            case 102:
                toggleBookRemoved(data);
                break;
            case 202:
                setMineTabUnread(data);
                break;
        }
        // Returns false for every code, whether it was handled or not.
        return false;
    }

    /**
     * 切换我的TAB未读信息
     *
     * @param data True 显示未读标记，False 清除未读标记
     */
    private void setMineTabUnread(Object data) {
        // Non-Boolean data is ignored; true sets -99 and false sets 0 on the profile tab.
        if (data instanceof Boolean) {
            mFragmentTabHost.setTabUnread(USER_PROFILE, (boolean) data ? -99 : 0);
        }
    }

    /**
     * Delivered on the main thread because each case changes the tab host. Codes 100, 110 and 130
     * pick the shelf, store and category tabs; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(RxEvent event) {
        switch (event.getEventCode()) {
            case 100:
                mFragmentTabHost.setCurrentTab(BOOK_SHELF);
                break;
            case 110:
                mFragmentTabHost.setCurrentTab(BOOK_STORE);
                break;
            case 130:
                mFragmentTabHost.setCurrentTab(BOOK_CATEGORY);
                break;
        }
    }

    /**
     * 开启删除图书模式
     *
     * @param data bool
     */
    private void toggleBookRemoved(Object data) {
        // Data that is not a Boolean, null included, leaves the bar unchanged.
        if (data instanceof Boolean) {
            mBookRemovedView.setVisibility((Boolean) data ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据启动数据跳转链接，并恢复用户信息
     */
    private void setRestoreWithLinkRouter() {
        Serializable serializable =
                getIntent().getSerializableExtra("page_extras");
        // The instanceof check already rejects null. Only a LaunchScreenData extra leads to
        // routing, while the user restore below runs every time.
        if (serializable != null && serializable instanceof LaunchScreenData) {
            LaunchScreenData screenData = (LaunchScreenData) serializable;
            RouteClient.getInstance().gotoRouteLink(this, screenData, "APP_LAUNCHER");
        }
        SupplierUserRestore.restore(this);
    }
}
