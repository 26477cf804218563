/*
 * Shows a paged book list, loaded through a presenter, with pull-to-refresh and load-more sharing
 * one page counter. Refresh resets the counter to 1 and replaces the list. Load-more raises the
 * counter and appends, and onError steps it back when a later page fails. Tapping a book stores it
 * and posts "exclusiveBookCloseActivity". The reader opens only when a
 * "exclusiveBookCloseActivitySuccess" event arrives, and it uses the stored book. initListener and
 * initData both use the binding that initView sets up.
 */
package com.obderen.gungunbook.ui.exclusiveBook;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.ExclusiveBookAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivityExclusiveBookBinding;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.ChapterStatisticsContract;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * func:专享书籍界面
 */
public class ExclusiveBookActvity extends BaseUI implements BaseQuickAdapter.RequestLoadMoreListener,
        ChapterStatisticsContract.BuyChapterView, ExclusiveBookContract.ApiCallback, OnRefreshListener {
    private ActivityExclusiveBookBinding binding;
    private ExclusiveBookAdapter bookAdapter;
    private ExclusiveBookPresenter presenter;
    /**
     * One-based page number that refresh, load-more and onError all read and change; onBooksLoaded
     * uses it to choose between replacing and appending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int userId;
    /**
     * Null until the first tap, so a close-success event that arrives before any tap opens
     * nothing.
     */
    private FirstStartAppBook selectedBook;
    private ChapterStatistics chapterStatistics;

    @Override
    protected void initView() {
        binding = (ActivityExclusiveBookBinding) DataBindingUtil.setContentView(this, R.layout.activity_exclusive_book);
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.str_exclusive_title);
        presenter = new ExclusiveBookPresenter();
        presenter.setView(this);
        chapterStatistics = new ChapterStatistics();
        chapterStatistics.attachView(this);
    }

    @Override
    protected void initData() {
        userId = AppConfig.getInstance().getUserId();
        initRecyclerView();
        initRefresh();
        registerEvents();
    }

    private void registerEvents() {
        // The only path to the reader: the click just posts an event, and the reader opens when
        // this reply arrives.
        rxManager.subscribe("exclusiveBookCloseActivitySuccess", this::onCloseActivity);
    }

    private void onCloseActivity(Object o) {
        if (null != selectedBook) {
            Navigator.getInstance().openReader(this, selectedBook, "exclusiveToRead");
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        bookAdapter = new ExclusiveBookAdapter(null);
        binding.recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> ExclusiveBookActvity.this.onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Copies only id, name and category id from the tapped row into the book that is later
        // handed to the reader.
        RankBook rankBook = (RankBook) bookAdapter.getItem(position);
        selectedBook = new FirstStartAppBook();
        selectedBook.setBookId(rankBook.bookId);
        selectedBook.setBookName(rankBook.bookName);
        selectedBook.setBookCategoryId(rankBook.bookCategoryId);
        EventBus.getInstance().post("exclusiveBookCloseActivity", "");
        //前往阅读页面的时候,更新本地埋点
        Analytics.CacheManager.onEvent("booklist_book_total");
        chapterStatistics.reportEvent("booklist_book_total");
    }

    private void initRefresh() {
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(this);
        // autoRefresh calls onRefresh, which loads page 1; the load-more listener is attached only
        // after that.
        binding.refreshLayout.autoRefresh();
        bookAdapter.setOnLoadMoreListener(this, binding.recyclerView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, shows the error layout and stops the spinners without touching pageIndex,
        // so the next refresh starts again from page 1.
        if (!NetworkUtils.isConnected()) {
            showViews(binding.layoutNetError.container);
            bookAdapter.loadMoreFail();
            finishLoading();
            return;
        }
        pageIndex = 1;
        pageSize = 10;//每次刷新获取10条书籍
        presenter.loadBooks(pageIndex, pageSize, userId, "1");
    }

    @Override
    public void onBooksLoaded(ArrayList<RankBook> rankBooks) {
        hideViews(binding.layoutLoading.container);
        finishLoading();
        if (pageIndex == 1) {
            // On page 1 the list is replaced outright, and the load-more state is left as it is.
            bookAdapter.setNewData(rankBooks);
        } else {
            // The check uses the list size after the new page is added. With 10 rows shown and 10
            // new, 20 % 10 == 0 takes the first branch. With 15 rows, or an empty page, it takes
            // the second.
            bookAdapter.addData((Collection) rankBooks);
            if (bookAdapter.getData().size() % pageSize == 0 && rankBooks.size() != 0) {
                // loadMoreComplete lets the adapter ask for another page; loadMoreEnd marks the
                // list as having no more pages.
                bookAdapter.loadMoreComplete();
            } else {
                bookAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_LONG).show();
            bookAdapter.loadMoreFail();
            return;
        }
        // Raised before the request so the presenter asks for the next page; onError lowers it
        // again if that page fails.
        pageIndex++;
        presenter.loadBooks(pageIndex, pageSize, userId, "1");
    }

    @Override
    public void onEmpty() {

    }

    public void finishLoading() {
        // Guards against a callback that arrives when the binding or its refresh layout is not
        // there.
        if (null == binding || null == binding.refreshLayout) return;
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onError() {
        // Rolls back only pages after the first. For example, if page 3 fails the counter returns
        // to 2, so the next load-more asks for page 3 again. A failed page 1 leaves the counter at
        // 1.
        if (pageIndex > 1) {
            pageIndex--;
            bookAdapter.loadMoreFail();
        }
        finishLoading();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter so its later callbacks do not reach this screen once it is
        // destroyed.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }
}
