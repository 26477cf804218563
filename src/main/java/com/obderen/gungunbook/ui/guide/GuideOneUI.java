/*
 * Reading-taste screen for the first-run guide, also reached later to change the taste. initData
 * wires the male, female and next buttons and paints the stored taste. A sex click saves it to
 * AppConfig at once, repaints both buttons and asks GuidePresenter to update it. A 200 reply in
 * onTasteChanged broadcasts CHANGE_SUCCESS and leaves through getThemeKey. The next button stores
 * a fixed taste and opens the main tabs without any request. The guide-finished flag decides
 * whether the toolbar shows and whether first-choice analytics fire.
 */
package com.obderen.gungunbook.ui.guide;

import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.obderen.framework.constant.Constant;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.ActivityUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Category;
import com.obderen.gungunbook.bean.ReadTaste;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.GuideOneBinding;
import com.obderen.business.launch.ui.splash.PrivacyDialog;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.ChapterStatisticsContract;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.log.LogControlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GuideOneUI extends BaseUI implements ChapterStatisticsContract.BuyChapterView, TasteContract.TasteView {
    private GuideOneBinding binding;
    private GuidePresenter presenter;
    /**
     * Mirrors the taste held in AppConfig: loaded from it in initData and overwritten by each sex
     * click.
     */
    private int selectedSex = 0;
    /**
     * Reports guide events through ChapterStatistics; attached in initView and detached in
     * onDestroy.
     */
    private ChapterStatistics tracker;

    @Override
    protected void initData() {
        binding.maleButton.setOnClickListener(this::onMaleClick);
        binding.femaleButton.setOnClickListener(this::onFemaleClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        // Restores the saved taste so reopening the screen highlights the earlier choice.
        selectedSex = AppConfig.getInstance().getReadTaste();
        updateSexView(AppConfig.getInstance().getReadTaste());
    }

    private void onMaleClick(View v) {
        selectedSex = Constant.SEX_MALE;
        // Saved locally before the request is sent, so the choice stays even if the server call
        // fails; onRequestError only shows a toast.
        AppConfig.getInstance().setReadTaste(selectedSex);
        updateSexView(selectedSex);
        presenter.changeReadTaste(String.valueOf(selectedSex), "");
        // Fires only while the first-run guide is unfinished, not when an existing user changes
        // taste later; the event goes both to Analytics and to the tracker.
        if (!AppConfig.getInstance().isGuideFinished()) {
            Analytics.CacheManager.onEvent("event_first_taste_man");
            tracker.reportEvent("event_first_taste_man");
        }
    }

    private void onFemaleClick(View v) {
        selectedSex = Constant.SEX_FEMALE;
        AppConfig.getInstance().setReadTaste(selectedSex);
        updateSexView(selectedSex);
        presenter.changeReadTaste(String.valueOf(selectedSex), "");
        // Same first-run-only reporting as the male button, under the female event name.
        if (!AppConfig.getInstance().isGuideFinished()) {
            Analytics.CacheManager.onEvent("event_first_taste_woman");
            tracker.reportEvent("event_first_taste_woman");
        }
    }

    private void onNextClick(View v) {
        // Overwrites the taste with the fixed value 2 without contacting the presenter, then opens
        // the main tab screen at index 1.
        AppConfig.getInstance().setReadTaste(2);
        Navigator.getInstance().toMainTab(getActivity(), 1);
        // Keeps only MainActivity among open screens; the guide is then marked finished so
        // first-run behaviour stops.
        ActivityUtils.finishAllExcept(MainActivity.class);
        AppConfig.getInstance().setGuideFinished(true);
        //记录用户点击跳过性别
        LogControlManager.getInstance().insertOrUpdateJumpTasteClick();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back works only for logged-in users, so a first-run user without an account cannot
        // swipe out of the guide.
        return UserLogin.hasLogin();
    }

    /**
     * Leaves the guide for good: clears every screen but the home, opens main and marks the guide
     * finished so later launches skip it.
     */
    private void getThemeKey() {
        ActivityUtils.finishAllExcept(MainActivity.class);
        Navigator.getInstance().toMain(getActivity());
        AppConfig.getInstance().setGuideFinished(true);
        finish();
    }

    private void updateSexView(int sex) {
        // Both buttons and labels are reset to the unselected look first, so a value matching
        // neither sex constant leaves nothing highlighted.
        binding.femaleButton.setBackgroundResource(R.drawable.sex_false);
        binding.maleButton.setBackgroundResource(R.drawable.sex_false);
        binding.maleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_333333));
        binding.femaleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_333333));

        if (sex == Constant.SEX_FEMALE) {
            binding.femaleButton.setBackgroundResource(sex == Constant.SEX_FEMALE ? R.drawable.girl_true : R.drawable.boy_true);
            binding.maleButton.setBackgroundResource(R.drawable.sex_false);
            binding.maleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_333333));
            binding.femaleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        if (sex == Constant.SEX_MALE) {
            binding.maleButton.setBackgroundResource(R.drawable.boy_true);
            binding.femaleButton.setBackgroundResource(R.drawable.sex_false);
            binding.maleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            binding.femaleLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_333333));
        }
    }

    @Override
    protected void initListener() {
        //已完成引导（修改性别）时显示toolbar，首次使用时隐藏
        if (AppConfig.getInstance().isGuideFinished()) {
            initToolbar(binding.toolbar, true, "");
        } else {
            binding.toolbar.setVisibility(View.INVISIBLE);
        }

        // The first-open time is written only once: the isSaveTime flag blocks later writes, so
        // isSaveTimeStr keeps the earliest timestamp in yyyy-MM-dd HH:mm:ss form.
        if (!SharedUtil.getBoolean("isSaveTime")) {
            Date date = new Date();
            SharedUtil.putString("isSaveTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            SharedUtil.putBoolean("isSaveTime", true);
        }
        if (!SharedUtil.getBoolean("hasAgreePrivacy")) {
            // Shows the privacy dialog on each entry until agreement is stored; the empty callback
            // adds no step after agreeing.
            PrivacyDialog.start(this, () -> { });
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        // Presenter and tracker are attached first and binding is assigned last; initData and
        // initListener read binding's views, so it must exist before they run.
        presenter = new GuidePresenter();
        presenter.attachView(this);
        tracker = new ChapterStatistics();
        tracker.attachView(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide_one);
    }

    @Override
    protected void onDestroy() {
        // Both helpers are detached before super.onDestroy; the null checks cover a destroy that
        // happens before initView created them.
        if (presenter != null) {
            presenter.detachView();
        }
        if (tracker != null) {
            tracker.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<Category> categories) {
    }

    @Override
    public void onTasteChanged(ReadTaste readTaste) {
        // Only status 200 counts as success: the new taste is broadcast as CHANGE_SUCCESS and the
        // guide is left; any other status shows the server's message and stays here.
        if (readTaste.status == 200) {
            helper.post("CHANGE_SUCCESS", readTaste.readTaste);
            getThemeKey();
        } else {
            new ToastBuilder(getActivity()).setMessage(readTaste.message).show();
        }
    }

    @Override
    public void onRequestError() {
        // Request failure shows a fixed toast; the taste already saved locally by the click is
        // kept.
        Toast.makeText(this, "选择口味失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }
}
