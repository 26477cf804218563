/*
 * Settings screen that shows the cache size, opens the about page, clears caches, sends the user
 * to the app market for rating, and logs the user out through SettingPresenter. initView inflates
 * the layout into binding, which initListener and initData both read, so it has to run first.
 * initListener also creates the presenter that the logout button later calls, and the presenter
 * reports back through the LogoutCallback methods. A TIME_OVER event from eventManager is passed
 * to ActivityHelper unless the screen is paused.
 */
package com.obderen.gungunbook.ui.set;

import androidx.databinding.DataBindingUtil;
import android.view.View;

import com.obderen.framework.base.Base;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.cache.CacheManager;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivitySettingBinding;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.FileSizeUtil;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.utils.qiniu.ScoreUtils;

/**
 * 设置界面
 */

public class SettingUI extends BaseUI implements SettingApi.LogoutCallback {

    private ActivitySettingBinding binding;
    private SettingPresenter presenter;

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created only in initListener, so the null check covers a screen
        // destroyed before that ran.
        if (presenter != null) presenter.detachView();
    }


    @Override
    protected void initData() {
        try {
            // Measuring the cache may throw; a failure only leaves the size text unset, and the
            // click listeners below are still installed.
            binding.cacheSizeText.setText(String.format(getString(R.string.cache), FileSizeUtil.getTotalCacheSize(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setClickListeners();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
    }

    @Override
    protected void initListener() {
        //Presenter的对象创建
        presenter = new SettingPresenter();
        presenter.attachView(this);
        initToolbarWithResId(binding.toolbar, true, R.string.setting);

        // Time-over events go to onTimeOver, which drops them while the screen is paused.
        eventManager.subscribe("TIME_OVER", this::onTimeOver);
        // Logout is offered only to a logged-in user; otherwise the button is hidden and
        // onLogoutClick cannot fire.
        if (UserLogin.hasLogin()) {
            showViews(binding.logoutButton);
        } else {
            hideViews(binding.logoutButton);
        }
    }

    private void onTimeOver(Object obj) {
        if (paused) return;
        if (getActivity() != null) {
            ActivityHelper.handleTimeOver(getActivity());
        }
    }

    /**
     * 设置各条目的点击事件
     */
    private void setClickListeners() {
        binding.aboutLayout.setOnClickListener(this::onAboutClick);
        binding.clearCacheLayout.setOnClickListener(this::onClearCacheClick);
        binding.rateLayout.setOnClickListener(this::onRateClick);
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
    }


    //关于我们条目点击事件
    private void onAboutClick(View view) {
        // Opens the about URL in the in-app web page with an empty parameter map and the about-us
        // title, then records the click.
        Navigator.getInstance().openWeb(getActivity(), AppConfig.getAboutUrl(), new SerializableMap(), getString(R.string.about_us));
        //关于我们点击
        LogControlManager.getInstance().insertOrUpdateAppUserAboutClick();
    }

    //清除缓存条目点击事件
    private void onClearCacheClick(View view) {
        //清理sonic缓存
        com.tencent.sonic.sdk.SonicEngine.getInstance().cleanCache();
        //清理本地缓存
        FileSizeUtil.clearAllCache(getActivity());
        //弹窗提示缓存已清除
        new ToastBuilder(getActivity()).setMessage("清理缓存成功").show();
        //TextView实时更新（清除之后缓存大小立即变为0）
        binding.cacheSizeText.setText(String.format(getString(R.string.cache), "0K"));
    }

    //评分条目点击事件
    private void onRateClick(View view) {
        //跳到应用市场App详情界面
        ScoreUtils.goToMarket(getActivity(), getActivity().getPackageName());
    }

    //退出登录条目点击事件
    private void onLogoutClick(View view) {
        // The answer arrives in onLogoutResult; onLoadStart, showLoading and hideLoading are
        // empty, so the screen shows no progress while the request runs.
        presenter.logout();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLogoutResult(Base base) {
        //返回状态
        if (base.status == 200) {
            // LOGIN_OUT is broadcast only for a 200 reply; any other status just shows the server
            // message in a toast.
            EventBus.getInstance().post("LOGIN_OUT", "");
            UserLogin userLogin = UserLogin.getUserLogin();
            // Category names and read taste are copied from the login into UserPreferences before
            // removeUserLogin drops the login, so these choices are kept after logout.
            UserPreferences.getInstance().setCategoryNames(userLogin.getCategoryNames());
            UserPreferences.getInstance().setReadTaste(userLogin.getReadTaste());
            UserLogin.removeUserLogin();
            // Every screen except MainActivity is closed, and then this one finishes too.
            ActivityUtils.finishAllExcept(MainActivity.class);
            CacheManager.INSTANCE.save("");
            finish();
        } else {
            //弹窗提示错误信息
            new ToastBuilder(getActivity()).setMessage(base.message).show();
        }
    }

    @Override
    public void onRetry3() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
