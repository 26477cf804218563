/*
 * Shows records from RechargeRecordPresenter as a paged vertical RecyclerView list, with a date
 * header item before the first record of each day and a sticky date label that follows scrolling.
 * The refresh layout's automatic and manual refreshes reset paging and load page 1, while the
 * adapter's load-more callback fetches later pages with the same pageSize. Results come back
 * through onDataLoaded, onLoadFailed and onRequestFinished, which branch on the shared pageIndex.
 * chargeDateIndex remembers dates already given a header until the next refresh clears it.
 */
package com.obderen.gungunbook.ui.record;

import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.RechargeRecordAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.RechargeRecord;
import com.obderen.gungunbook.databinding.ActivityBuyRecordBinding;
import com.obderen.gungunbook.utils.TextFormat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RechargeRecordUI extends BaseUI implements BaseQuickAdapter.RequestLoadMoreListener, RechargeRecordContract.Callback, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Generated from activity_buy_record, so this screen uses the same view ids as BuyRecordUI.
     */
    private ActivityBuyRecordBinding binding;

    private RechargeRecordAdapter adapter;

    private RechargeRecordPresenter presenter;

    /**
     * Date string to absolute position of the first record with that date; markDateHeaders only
     * checks whether a key is present, and onRefresh empties it.
     */
    private Map<String, Integer> chargeDateIndex = new HashMap<>();

    /**
     * One-based page last requested; onLoadMoreRequested raises it before asking and onLoadFailed
     * lowers it again on failure.
     */
    private int pageIndex = 1;

    /**
     * Page size sent with every request; a later page of any other length ends load-more.
     */
    private int pageSize = 30;

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        // setupRefreshLayout registers the load-more listener on the adapter created in
        // setupRecyclerView, so the adapter must come first.
        setupRecyclerView();
        setupRefreshLayout();
    }

    @Override
    protected void initListener() {

        // The refresh callback calls presenter.requestRecords, so the presenter has to be attached
        // before that callback first runs.
        presenter = new RechargeRecordPresenter();
        presenter.attach(this);

        initToolbarWithResId(binding.toolbar,true,R.string.pay_record);
        setupLoadingImage();
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_buy_record);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void setupLoadingImage() {
        // Only API 21 and above get the gray loading drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.loadingView.setLoadingImage(R.drawable.vc_loading_gray);
        }
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    private void setupRecyclerView() {
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(getActivity());
        recordLayoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new RechargeRecordAdapter(null);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, itemView, position) -> RechargeRecordUI.onItemClick(adapter, itemView, position));
        binding.recyclerView.setLayoutManager(recordLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Keeps the sticky date header in sync with the list and pushes it up when the next date header arrives
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Finds the row 5 px below the list's top at the centre of the sticky label; a
                // non-null content description on it becomes the label's text.
                final View currentRecord = recyclerView.findChildViewUnder(
                        binding.stickyDateText.getMeasuredWidth() / 2, 5);
                if (currentRecord != null && currentRecord.getContentDescription() != null) {
                    binding.stickyDateText.setText(String.valueOf(currentRecord.getContentDescription()));
                }

                // Looks one pixel below the sticky label's bottom for the row that would collide
                // with it; its Integer tag is the item type.
                final View nextInfoView = recyclerView.findChildViewUnder(
                        binding.stickyDateText.getMeasuredWidth() / 2,
                        binding.stickyDateText.getMeasuredHeight() + 1);

                if (nextInfoView != null && nextInfoView.getTag() != null) {
                    int nextInfoViewStatus = (int) nextInfoView.getTag();
                    // Example: label height 48 and a header top at 10 give -38, sliding the label
                    // up so the incoming header appears to push it.
                    final int dealtY = nextInfoView.getTop() - binding.stickyDateText.getMeasuredHeight();

                    // 2: date header item, 1: record item
                    if (nextInfoViewStatus == 2) {
                        // A header whose top is 0 or above the list no longer overlaps, so the
                        // label goes back to offset 0.
                        if (nextInfoView.getTop() > 0) {
                            binding.stickyDateText.setTranslationY(dealtY);
                        } else {
                            binding.stickyDateText.setTranslationY(0);
                        }
                    } else if (nextInfoViewStatus == 1) {
                        binding.stickyDateText.setTranslationY(0);
                    }
                }
            }

        });
    }

    private void setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);

        // Triggers onRefresh, which issues the first-page request when the screen opens.
        binding.refreshLayout.autoRefresh();

        // Later pages are requested by the adapter when the list end is reached, calling
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, binding.recyclerView);

        binding.refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener() {

            @Override
            public void onStateChanged(RefreshLayout refreshLayout,
                                       RefreshState oldState,
                                       RefreshState newState) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int offset, int headerHeight) {

            }

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Shifts the sticky header by the current pull offset so it moves with the content
                // during a refresh drag.
                binding.stickyHeader.setTranslationY(offset);
            }

            @Override
            public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int offset, int footerHeight) {

            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success) {

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Without a connection, page 1 shows the error layout and later pages a toast; load-more
        // is marked failed and refresh animations stop, with paging state unchanged.
        if (!NetworkUtils.isConnected()) {
            if (pageIndex == 1) {
                showViews(binding.errorLayout.layoutRoot);
            } else {
                new ToastBuilder(getActivity()).setMessage(getResources().getString(R.string.no_wifi)).show();
            }
            adapter.loadMoreFail();
            finishRefresh();
        } else {
            // A connected refresh restarts at page 1 and clears the date map so headers are
            // rebuilt from scratch.
            pageIndex = 1;
            pageSize = 30;
            chargeDateIndex.clear();
            presenter.requestRecords(pageIndex, pageSize);
        }
    }

    /**
     * Stops both refresh and load-more animations; the checks avoid touching the binding before
     * initView sets it.
     */
    public void finishRefresh() {
        if (binding != null && binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            adapter.loadMoreFail();
            new ToastBuilder(getActivity()).setMessage(getResources().getString(R.string.no_wifi)).show();
        } else {
            // The increment happens before the request so onDataLoaded appends; onLoadFailed
            // decrements on failure.
            pageIndex++;
            presenter.requestRecords(pageIndex, pageSize);
        }
    }

    @Override
    public void onDataLoaded(ArrayList<RechargeRecord> records) {
        // chargeTime is formatted into chargeDate, the grouping key used by markDateHeaders.
        for (RechargeRecord record : records) {
            record.chargeDate = TextFormat.getYYYYMMDD(record.chargeTime);
        }

        if (pageIndex == 1) {
            if (records.size() == 0) {
                // An empty first page also clears the adapter with setNewData(null), so rows from
                // an earlier load do not remain.
                adapter.setNewData(null);
                hideViews(new View[]{binding.loadingLayout.layoutRoot});
                showViews(binding.emptyLayout.layoutRoot);
            } else {
                adapter.setNewData(markDateHeaders(records));
                hideViews(new View[]{binding.loadingLayout.layoutRoot, binding.emptyLayout.layoutRoot});
                // A first page whose size differs from pageSize, for example 12 of 30, also calls
                // adapter.loadMoreEnd().
                if (records.size() != pageSize)
                    adapter.loadMoreEnd();
            }
        } else {
            // Exactly pageSize records keeps load-more open; anything else, such as 12 of 30, ends
            // it.
            if (records.size() != pageSize)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreComplete();
            // Headers for this page are computed against the dates already seen, so a day spanning
            // two pages keeps a single header.
            adapter.addData((Collection) markDateHeaders(records));
        }
    }

    @Override
    public void onLoadFailed() {
        finishRefresh();

        // First-page failures show the error layout; later failures restore pageIndex so retrying
        // fetches the same page.
        if (pageIndex == 1) {
            showViews(binding.errorLayout.layoutRoot);
        } else {
            pageIndex--;
            adapter.loadMoreFail();
            new ToastBuilder(getActivity()).setMessage(getResources().getString(R.string.no_wifi)).show();
        }
    }

    @Override
    public void onRequestFinished() {
        finishRefresh();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    // Inserts a date header item before the first record of each date not seen yet
    private ArrayList<RechargeRecord> markDateHeaders(final ArrayList<RechargeRecord> sourceRecords) {
        // Example: dates X, Y, Y on page 1 with pageSize 30 produce header X, record, header Y,
        // record, record, and store X at 0 and Y at 1.
        ArrayList<RechargeRecord> targetRecords = new ArrayList<>();

        for (int i = 0; i < sourceRecords.size(); i++) {
            final RechargeRecord transRecord = sourceRecords.get(i);
            final String date = transRecord.chargeDate;

            Integer dateIdx = chargeDateIndex.get(date);
            if (dateIdx == null) {
                RechargeRecord transMark = new RechargeRecord();
                // The header's label comes from getYYYYdd of chargeTime, separate from the
                // getYYYYMMDD key in chargeDate.
                transMark.charheTag = TextFormat.getYYYYdd(transRecord.chargeTime);
                transMark.itemType = 2;
                targetRecords.add(transMark);
                // Stored position counts only records: index i on page p becomes i + pageSize * (p
                // - 1).
                chargeDateIndex.put(date, i + pageSize * (pageIndex - 1));
            }

            // Each incoming record is marked as type 1 regardless of its previous itemType.
            transRecord.itemType = 1;
            targetRecords.add(transRecord);
        }
        return targetRecords;
    }

}
