/*
 * Shows new books in two tabs backed by a ViewPager. When a tab is selected, the click is logged
 * by gender and the pager moves to that tab. A TIME_OVER event is handed to ActivityHelper unless
 * the screen is paused.
 */
package com.obderen.gungunbook.ui.recommend;

import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.NewsBookPagerAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.databinding.ActivityNewsBookBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.tracker.EventTracker;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.gungunbook.weight.tablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsBookUI extends BaseUI {

    private ActivityNewsBookBinding binding;

    @Override
    protected void initData() {
        initTabs();
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.top_rank);
        eventManager.subscribe("TIME_OVER", nothing -> onTimeOver(nothing));
    }

    private void onTimeOver(Object nothing) {
        //不可见
        if (paused) return;

        // Ignored while paused; otherwise the activity is passed to ActivityHelper.
        if (getActivity() != null) {
            ActivityHelper.handleTimeOver(getActivity());
        }
    }


    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_book);
    }

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.pageType = 1;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    private void initTabs() {
        // Two tab titles, boys' new books then girls' new books, handed to the pager adapter.
        List<String> list = new ArrayList<>();
        list.add("男生新书");
        list.add("女生新书");
        NewsBookPagerAdapter adapter = new NewsBookPagerAdapter(getActivity(), getSupportFragmentManager(), list);
        binding.viewPager.setAdapter(adapter);
        // The limit of 3 is above the page count, so both tab pages stay alive when switching.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabMode(0);
        // The listener logs the click and moves the pager itself; position 0 logs the male tab and
        // any other position logs the female tab.
        binding.tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    LogControlManager.getInstance().insertOrUpdateAppNewsChangeMaleClick();
                } else {
                    LogControlManager.getInstance().insertOrUpdateAppNewsChangeFemaleClick();
                }
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }
}
