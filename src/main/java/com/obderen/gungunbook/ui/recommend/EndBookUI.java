/*
 * Shows a refreshable list of recommendation blocks with an empty state. initView attaches the
 * presenter and binds the layout, whose binding the other init methods and callbacks use. initData
 * starts an automatic refresh, and onRefresh requests the data from the presenter.
 * onRecommendsLoaded maps each block to an adapter item type and fills the list. Finish and error
 * callbacks both stop the refresh indicators.
 */
package com.obderen.gungunbook.ui.recommend;

import androidx.databinding.DataBindingUtil;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.RecommendHomeAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Banner;
import com.obderen.gungunbook.bean.Recommend;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.RecommendHome;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityEndBookBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.tracker.EventTracker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class EndBookUI extends BaseUI implements RecommendContract.View, OnRefreshListener {
    private ActivityEndBookBinding binding;
    private RecommendPresenter presenter;
    private RecommendHomeAdapter adapter;
    /**
     * Never incremented here; every refresh sends page 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.pageType = 2;
    }

    @Override
    protected void initData() {
        initRefreshLayout();
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.end);
        initLoadingView();
        initRecyclerView();
        eventManager.subscribe("TIME_OVER", nothing -> onTimeOver(nothing));
    }

    private void onTimeOver(Object nothing) {
        //不可见
        if (paused) return;

        // Reached only while not paused; the time-over handling itself is left to ActivityHelper.
        if (getActivity() != null) {
            ActivityHelper.handleTimeOver(getActivity());
        }
    }


    @Override
    protected void initView() {
        presenter = new RecommendPresenter();
        // The presenter is attached before the layout is bound, so a callback arriving before the
        // binding exists is caught by the null check in finishRefresh.
        presenter.attachView(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_end_book);
    }

    @Override
    protected void onDestroy() {
        // Detaches from the presenter attached in initView before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }

    private void initLoadingView() {
        // Below API level 21 the loading view keeps its default image.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.loadingView.setLoadingImage(R.drawable.vc_loading_gray);
        }
    }

    private void initRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener(this);
        // autoRefresh shows the refresh header and fires onRefresh, which issues the first load.
        binding.refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        binding.recyclerView.setFocusableInTouchMode(false);
        binding.recyclerView.setFocusable(false);
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the content arrives through onRecommendsLoaded.
        adapter = new RecommendHomeAdapter(null, "6", "");
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // Passing true marks loading as finished with the end footer hidden, unlike the
        // no-argument call in onRecommendsLoaded.
        adapter.loadMoreEnd(true);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clickable children are told apart by view id; the cover and look-more clicks pass the
        // block at that position.
        switch (view.getId()) {
            case R.id.iv_recommend_cover:
                Navigator.getInstance().openBookDetail(getActivity(), ((RecommendHome) adapter.getItem(position)));
                break;
            case R.id.tv_recommend_look_more:
                Navigator.getInstance().openMoreList(getActivity(), (RecommendHome) adapter.getItem(position));
                break;
            case R.id.rl_recommend_category:
                eventManager.post("TAB_CATEGORY",  "");
                break;
            case R.id.rl_recommend_rank:
                Navigator.getInstance().openRankPage(getActivity());
                break;
        }
    }

    public void finishRefresh() {
        // Returns early until initView has bound the layout; otherwise it stops both indicators
        // and hides the loading layout.
        if (binding == null || binding.refreshLayout == null) return;
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        hideViews(binding.loadingLayout.container);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // Each refresh reloads page 1 with the reading taste currently stored in AppConfig.
        int sex = AppConfig.getInstance().getReadTaste();
        presenter.loadRecommends("5", pageIndex, sex);
    }

    @Override
    public void onRecommendLoaded(ArrayList<Recommend> list) {

    }

    @Override
    public void onRecommendsLoaded(ArrayList<RecommendHome> list, String themeKey, int page) {
        // map each block's show type to the adapter's item type
        for (RecommendHome recommendHome : list) {
            // Show types 0, 1 and 4 only set the block's item type (4, 3 and 7); any other show
            // type leaves itemType as it was.
            if (recommendHome.showType == 0) {
                recommendHome.itemType = 4;
            } else if (recommendHome.showType == 1) {
                recommendHome.itemType = 3;
            } else if (recommendHome.showType == 2) {
                recommendHome.itemType = 1;
                // The first book gets item type 0 and the rest 2, with weight = index - 1, so
                // three books get weights -1, 0 and 1.
                ArrayList<RecommendBook> recommendBooks = recommendHome.list;
                for (int i = 0; i < recommendBooks.size(); i++) {
                    if (i == 0) {
                        recommendBooks.get(i).itemType = 0;
                    } else {
                        recommendBooks.get(i).itemType = 2;
                    }
                    recommendBooks.get(i).weight = i - 1;
                }
            } else if (recommendHome.showType == 3) {
                recommendHome.itemType = 5;
                // Every book gets item type 1 and a weight equal to its index, so three books get
                // 0, 1 and 2.
                ArrayList<RecommendBook> recommendBooks = recommendHome.list;
                for (int i = 0; i < recommendBooks.size(); i++) {
                    recommendBooks.get(i).itemType = 1;
                    recommendBooks.get(i).weight = i;
                }
            } else if (recommendHome.showType == 4) {
                recommendHome.itemType = 7;
            }
        }
        // An empty result shows the empty layout and leaves the adapter's earlier data in place. A
        // non-empty one replaces the list and marks loading as finished.
        if (list.size() == 0){
            showViews(binding.emptyLayout.container);
        }else{
            hideViews(binding.emptyLayout.container);
            adapter.setNewData(list);
            adapter.loadMoreEnd();
        }
    }


    @Override
    public void onCoverLoaded(ArrayList<RecommendHome> list, ImageView imageView, int bgPosition) {

    }

    @Override
    public void onBannersLoaded(ArrayList<Banner> list) {

    }

    @Override
    public void onRequestFinished() {
        finishRefresh();
    }

    @Override
    public void onRequestError() {
        // An error ends the refresh exactly like a success, so the list keeps whatever it showed
        // before.
        finishRefresh();
    }
}
