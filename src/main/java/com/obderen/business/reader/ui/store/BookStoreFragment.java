/*
 * Hosts the book store. It asks BookStorePresenter for the channel list, then builds a ViewPager
 * of channel pages with BookStoreAdapter and a tab strip with ChannelNavigatorAdapter, and selects
 * the channel given by the "channelId" argument. The store page is reported through MobReport on
 * resume and each time the fragment is shown. On reshow it also has the current channel page
 * report itself and the VIP page refresh its banner. Activity events switch to the free channel
 * (222) or reload the current page (216), and a recommended-reading reward is requested on start
 * and on reshow while TaskUtils.getRecommendTaskStatus() is true.
 */
package com.obderen.business.reader.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obderen.business.reader.R;
import com.obderen.business.reader.ui.store.adapter.BookStoreAdapter;
import com.obderen.business.reader.ui.store.mvp.BookStoreChannelData;
import com.obderen.business.reader.ui.store.mvp.BookStoreView;
import com.obderen.business.reader.ui.store.widget.BookAddedView;
import com.obderen.business.reader.widget.ViewPagerHelper;
import com.obderen.business.reader.widget.tablayout.CommonNavigator;
import com.obderen.business.reader.widget.tablayout.CommonNavigatorAdapter;
import com.obderen.business.reader.widget.tablayout.IPagerIndicator;
import com.obderen.business.reader.widget.tablayout.IPagerTitleView;
import com.obderen.business.reader.widget.tablayout.LinePagerIndicator;
import com.obderen.business.reader.widget.tablayout.ScaleTransitionPagerTitleView;
import com.obderen.business.reader.widget.tablayout.SimplePagerTitleView;
import com.obderen.business.reader.widget.tablayout.TabIndicator;
import com.obderen.business.reader.widget.tablayout.UIUtil;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.common.utils.TaskUtils;
import com.obderen.component.ui.UIContentLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@CreatePresenter(BookStorePresenter.class)
public class BookStoreFragment extends BaseFragment<BookStorePresenter> implements BookStoreView {

    /**
     * The inflated view is kept so that configView can look up its children.
     */
    private View mRootView;
    private BookStoreAdapter mAdapter;
    private UIContentLayout mUIContentLayout;
    private TabIndicator mTabIndicator;
    private ViewPager mViewPager;
    //第一次进来，不用上报2次
    private boolean mRepeatReport;
    /* <上报><切换tab隐藏显示Fragment> */
    private boolean mHiddenToUser;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_store, container, false);
        return mRootView;
    }

    @Override
    protected void configView() {
        mUIContentLayout = mRootView.findViewById(R.id.ui_content_layout);
        mTabIndicator = mRootView.findViewById(R.id.tab_indicator);
        mViewPager = mRootView.findViewById(R.id.vp_recommend);
        // Retry repeats the channel-list request; the error view itself is shown by
        // showRequestFail.
        mUIContentLayout.setOnErrorRetryListener(v -> getPresenter().getBookStoreChannel());
        mRootView.findViewById(R.id.search_recommend).setOnClickListener(v -> {
            RouteClient.getInstance().gotoSearch(getActivity(), "BOOK_SHELF");
            /*上报*/
            MobReport.reportClick("BOOK_STORE", "BOOK_SEARCH", "SEARCH_BUTTON");

        });
    }

    @Override
    protected void initData() {
        getPresenter().getBookStoreChannel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the reward request is sent again on each start for as long as
        // the status stays true.
        if (TaskUtils.getInstance().getRecommendTaskStatus()) {
            getPresenter().goRecommendTask(1, 1);//推荐阅读任务
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility comes from the last onHiddenChanged, so a hidden store does not report when
        // the activity resumes.
        onVisibleToUser(!mHiddenToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //上报
            BookStoreChannelMultiFragment multiFragment = mAdapter != null ? mAdapter.getCurrentFragment(mViewPager.getCurrentItem()) : null;
            // This is skipped once after mRepeatReport has been set by event 222.
            if ((!mRepeatReport) && (multiFragment != null)) {
                multiFragment.reportPage();
            }
            // Cleared on every reshow, so the flag suppresses at most one channel-page report.
            mRepeatReport = false;
            //刷新VIP数据
            BookStoreChannelMultiFragment channelMultiFragment = mAdapter != null ? mAdapter.getVipFragment() : null;
            // Nothing is refreshed when the adapter has no VIP page to return.
            if (channelMultiFragment != null) {
                channelMultiFragment.onResumeVip();
            }


            if (getPresenter() != null && TaskUtils.getInstance().getRecommendTaskStatus()) {
                getPresenter().goRecommendTask(1, 1);//推荐阅读任务
            }
        }
        // Stored before onVisibleToUser, so a later onResume uses the same hidden state.
        mHiddenToUser = hidden;
        //可见,上报
        onVisibleToUser(!mHiddenToUser);
    }

    private void onVisibleToUser(boolean visibleToUser) {
        //日志
        Log.e("onVisibleToUser", getClass().getSimpleName() + "==" + visibleToUser);
        if (visibleToUser) {
            MobReport.reportPage("BOOK_STORE", null);
        }
    }

    @Override
    public boolean showRequestFail(int requestCode, int code, String msg) {
        mUIContentLayout.showErrorView();
        // Unlike the channel page, this returns false to the presenter's onFail callback.
        return false;
    }
    @Override
    public void showChannelList(ArrayList<BookStoreChannelData> channelDataList) {
        mUIContentLayout.hideDecorView();
        // Defaults to 99 when there are no arguments or no "channelId" key.
        int targetChannelId = 99;
        if (getArguments() != null) {
            targetChannelId = getArguments().getInt("channelId", 99);
        }
        mAdapter = new BookStoreAdapter(getActivity(), getChildFragmentManager(), channelDataList);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring channels have
        // loaded before they are swiped to.
        mViewPager.setOffscreenPageLimit(1);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new ChannelNavigatorAdapter(mViewPager, channelDataList));
        mTabIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(mTabIndicator, mViewPager);

        // The loop does not stop at a match, so with duplicate ids the last one wins; with no
        // match the pager stays on its first page. Example: ids [1, 99, 2] and no argument select
        // index 1.
        for (int i = 0; i < channelDataList.size(); i++) {
            if (targetChannelId == channelDataList.get(i).channelId) {
                mViewPager.setCurrentItem(i);
            }
        }

    }

    @Override
    public void showContentList(ArrayList<BookStoreMultiItemEntity> itemEntities) {

    }

    @Override
    public void showAddShelfSuccess(BookStoreBookData book, BookAddedView clickView) {

    }

    @Override
    public boolean onReceiveMessageEventFromActivity(int event, Object paramObj) {
        switch (event) {
            case 222://检查免费按钮
                // Stays -1 before the channel list has arrived; a negative result from
                // getFreeFragmentIndex also leaves the pager where it is.
                int freeFragmentIndex = -1;
                if (mAdapter != null) {
                    freeFragmentIndex = mAdapter.getFreeFragmentIndex();//免费频道下标
                }
                if (freeFragmentIndex >= 0) {
                    // Set before switching, so the next reshow in onHiddenChanged skips the
                    // channel page's own report.
                    mRepeatReport = true;
                    mViewPager.setCurrentItem(freeFragmentIndex);//跳转到
                }
                break;
            case 216://首页刷新
                // Nothing is refreshed before showChannelList has run, because this uses mAdapter and
                // casts the current page to BookStoreChannelMultiFragment.
                if (mAdapter == null) {
                    break;
                }
                BookStoreChannelMultiFragment multiFragment = (BookStoreChannelMultiFragment) mAdapter.getItem(mViewPager.getCurrentItem());
                multiFragment.refreshData();//刷新一下首页的数据
                break;
            default:
                break;
        }
        // Returns false for every event, handled or not.
        return false;
    }


    /**
     * Builds the channel tabs, one title per entry in mData, plus the underline indicator beneath
     * them.
     */
    public static class ChannelNavigatorAdapter extends CommonNavigatorAdapter {

        private ArrayList<BookStoreChannelData> mData;
        private Context mContext;
        /**
         * Held weakly so the adapter does not keep a destroyed pager alive; onItemClicked checks
         * both the reference and its target.
         */
        private WeakReference<ViewPager> mViewPager;

        ChannelNavigatorAdapter(ViewPager viewPager, ArrayList<BookStoreChannelData> data) {
            mContext = viewPager.getContext();
            mViewPager = new WeakReference<>(viewPager);
            mData = data;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Uses the pager's context stored by the constructor rather than the context passed
            // in; the normal and selected colours are the same.
            SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(mContext);

            titleView.setText(mData.get(index).name);
            titleView.setTextSize(18);
            titleView.setNormalColor(Color.parseColor("#FFFFFF"));
            titleView.setSelectedColor(Color.parseColor("#FFFFFF"));
            titleView.setOnClickListener(v -> onItemClicked(index));
            return titleView;
        }

        private void onItemClicked(int index) {
            //ViewPager可能已被回收
            if (mViewPager != null) {
                if (mViewPager.get() != null)
                    mViewPager.get().setCurrentItem(index);
            }
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(2);
            linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
            linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
            linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
            // The y offset is passed as a raw 30, while height, width and radius are converted
            // from dp with UIUtil.dip2px.
            linePagerIndicator.setYOffset(30.0f);
            linePagerIndicator.setColors(Color.parseColor("#FFFFFF"));
            return linePagerIndicator;
        }
    }
}
