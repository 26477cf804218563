/*
 * Lists free books that a presenter loads for the current user id, with pull-to-refresh and no
 * load-more. onBooksLoaded keeps the list for item clicks. When the first book has a non-zero
 * countDown it starts a one-second CountDownTimer that writes the time left; otherwise it hides
 * the countdown layout. A refresh cancels any running timer before reloading, and onDestroy
 * cancels it and detaches the presenter. An empty result shows the network-error layout, whose
 * retry button starts a refresh.
 */
package com.obderen.gungunbook.ui.freeRead;

import androidx.databinding.DataBindingUtil;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.RecommendBookAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityFreeReadBinding;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.utils.DateUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class FreeReadUI extends BaseUI implements FreeReadContract.ApiCallback, OnRefreshListener {
    private ActivityFreeReadBinding binding;
    private RecommendBookAdapter adapter;
    private FreeReadPresenter presenter;
    /**
     * Set in onBooksLoaded to the same list handed to the adapter, so a click position indexes the
     * row the user tapped.
     */
    private ArrayList<RecommendBook> recommendBooks;
    private CountDownTimer countDownTimer;

    @Override
    protected void initView() {
        binding = (ActivityFreeReadBinding) DataBindingUtil.setContentView(this, R.layout.activity_free_read);
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.str_free_read_title);
        presenter = new FreeReadPresenter();
        presenter.setView(this);
        initAdapter();
        initEvents();
        binding.layoutNetError.btnRetry.setOnClickListener(view -> onRetryClick(view));
        binding.refreshLayout.setOnRefreshListener(this);
    }

    private void onRetryClick(View view) {
        // autoRefresh reaches onRefresh, which reloads; the loading view is shown and the error
        // view hidden while that runs.
        binding.refreshLayout.autoRefresh();
        showViews(binding.layoutLoading.container);
        hideViews(binding.layoutNetError.container);
    }

    @Override
    protected void initData() {
        disableLoadMore();//禁用加载更多
        // The first load calls the presenter directly rather than through autoRefresh, so the
        // pull-to-refresh header is not shown for it.
        presenter.loadFreeBooks(String.valueOf(AppConfig.getInstance().getUserId()));
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        adapter = new RecommendBookAdapter(null);
        binding.recyclerView.setAdapter(adapter);
        // Child-view clicks are used here so that the row body and the footer can lead to
        // different places, told apart by view id.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_free_read:
                Navigator.getInstance().startRecommendRead(this, recommendBooks.get(position), 1, "free_read_to_read");
                break;
            case R.id.ll_free_read_foot:
                // Asks for the recommend tab and then closes this screen.
                EventBus.getInstance().post("TAB_RECOMMEND", "");
                finish();
                break;
            default:
                break;
        }
    }
    private void disableLoadMore() {
        binding.refreshLayout.setEnableLoadMore(false);
    }

    private void initEvents() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onTick does not write to the views after the screen is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Cancels the old timer before reloading, because onBooksLoaded creates a new one and both
        // would otherwise tick.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        presenter.loadFreeBooks(String.valueOf(AppConfig.getInstance().getUserId()));
    }

    @Override
    public void onEmpty() {
        onRefreshComplete();
        // With no books, the error layout with its retry button takes the list's place.
        showViews(binding.layoutNetError.container);
        hideViews(binding.layoutLoading.container);
    }

    @Override
    public void onError() {
        onRefreshComplete();

    }

    public void onRefreshComplete() {
        if (null != binding && null != binding.refreshLayout) {
            binding.refreshLayout.finishRefresh();
            hideViews(binding.layoutLoading.container);
        }
    }

    @Override
    public void onBooksLoaded(ArrayList<RecommendBook> recommendBooks) {
        FreeReadUI.this.recommendBooks = recommendBooks;
        adapter.setNewData(recommendBooks);
        // Only the first book's countDown decides whether a timer runs; the code expects the
        // loaded list to hold at least one book.
        if (recommendBooks.get(0).countDown != 0) {
            startCountDown(recommendBooks.get(0).countDown);
        } else {
            binding.layoutCountDown.setVisibility(View.GONE);
        }
    }

    public void startCountDown(long countDown) {
        // CountDownTimer takes milliseconds here: the total comes from countDown, with a tick
        // every 1000 ms.
        countDownTimer = new CountDownTimer(countDown, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts to whole seconds before formatting; for example, 3,725,400 ms left
                // gives 3725.
                binding.tvCountDown.setText(
                        DateUtil.formatLongToTimeStr(Long.valueOf(millisUntilFinished / 1000))
                );
            }

            @Override
            public void onFinish() {
                // The last tick can come just before zero, so the end state is written out
                // explicitly.
                binding.tvCountDown.setText("00:00:00");
            }
        };
        countDownTimer.start();
        showViews(binding.layoutCountDown);
    }

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }


}
