/*
 * Shows one book-store channel as a pull-to-refresh list. The arguments set by newInstance supply
 * the channel id, name and page code, and initData then asks BookStorePresenter for the channel
 * contents, which come back through showContentList or showRequestFail. showContentList reshapes
 * the server list before handing it to BookStoreChannelMultiAdapter: it adds extra rows on channel
 * 2, sets layout types for showType 3 books, and swaps a style on channel 20003. Page views and
 * visible item ranges are reported through MobReport when the page becomes visible, resumes,
 * refreshes or stops scrolling. An mChannelId of -1 means no channel was given, and it stops the
 * first load in initData and all page reporting.
 */
package com.obderen.business.reader.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.reader.R;
import com.obderen.business.reader.databinding.FragmentBookStoreMultiItemBinding;
import com.obderen.business.reader.ui.store.adapter.BookStoreChannelMultiAdapter;
import com.obderen.business.reader.ui.store.mvp.BookStoreChannelData;
import com.obderen.business.reader.ui.store.mvp.BookStoreView;
import com.obderen.business.reader.ui.store.widget.BookAddedView;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.rxbus.RxEvent;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(BookStorePresenter.class)
public class BookStoreChannelMultiFragment extends BaseFragment<BookStorePresenter>
        implements BookStoreView, OnRefreshListener {

    private String mChannelPageCode;//上报,页面标示
    private FragmentBookStoreMultiItemBinding mBinding;
    private BookStoreChannelMultiAdapter mChannelAdapter;
    private String mChannelName;//上报,频道名称
    /**
     * -1 is the "no channel" value; initData and reportPage both return early on it.
     */
    private int mChannelId = -1;
    private LinearLayoutManager mLinearLayoutManager;//上报,频道位置上报

    /**
     * Keys written here must match those read in setContentView; fragment arguments are restored
     * when the system recreates the fragment, so the channel survives recreation.
     */
    public static BookStoreChannelMultiFragment newInstance(BookStoreChannelData item) {
        BookStoreChannelMultiFragment fragment = new BookStoreChannelMultiFragment();
        Bundle args = new Bundle();
        args.putInt("BookStoreChannelId", item.getChannelId());
        args.putString("BookStoreChannelName", item.getChannelName());
        args.putString("BookStoreChannelPageCode", item.getChannelPageCode());//频道页面名称
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys fall back to -1 and empty strings; with no arguments at all the page code
        // stays null, which reportPage checks for.
        if (getArguments() != null) {
            mChannelId = getArguments().getInt("BookStoreChannelId", -1);
            mChannelName = getArguments().getString("BookStoreChannelName", "");//频道名称
            mChannelPageCode = getArguments().getString("BookStoreChannelPageCode", "");//频道页面名称
        }
        View view = inflater.inflate(R.layout.fragment_book_store_multi_item, null);
        // The binding is the only handle later methods use to reach the refresh layout, the list
        // and the content layout.
        mBinding = (FragmentBookStoreMultiItemBinding) DataBindingUtil.bind(view);
        return view;
    }

    @Override
    protected void configView() {
        initAdapter();//开启监听器
    }

    @Override
    protected void initData() {
        initRefresh();//开启监听器
        // Without a channel id no request is made, although the refresh listener above is already
        // installed.
        if (mChannelId == -1) return;
        // The loading view stays up until showContentList or showRequestFail replaces it; the
        // error view's retry repeats this same request.
        mBinding.uiContentLayout.showLoadingView();
        //请求频道数据
        mBinding.uiContentLayout.setOnErrorRetryListener(v ->
                getPresenter().getChannelContents(mChannelId, UserClient.getInstance().getReadType()));
        // The read type is fetched again on every request, so a retry or refresh uses the user's
        // current setting.
        getPresenter().getChannelContents(mChannelId, UserClient.getInstance().getReadType());
    }

    private void initAdapter() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());/*布局管理器*/
        mBinding.rvBookStore.setLayoutManager(mLinearLayoutManager);
        // The adapter is built once per fragment instance and reattached to each new RecyclerView,
        // while the layout manager is recreated on every call.
        if (mChannelAdapter == null) {
            mChannelAdapter = new BookStoreChannelMultiAdapter(this, null, String.valueOf(mChannelId), mChannelPageCode);
        }
        mBinding.rvBookStore.setAdapter(mChannelAdapter);
        addItemViewVisitReporterListener(mBinding.rvBookStore);
        mChannelAdapter.setOnMultiItemClickListener(new BookStoreChannelMultiAdapter.OnMultiItemClickListener() {

            /*添加书到书架*/
            @Override
            public void onBookAdded(BookStoreBookData addBook, BookAddedView clickView) {
                getPresenter().addBookToBookshelf(addBook, clickView);
            }

            @Override
            public void onTabClick(String type) {
                // Only tab type 20001 is acted on, by forwarding event 207 to the host activity;
                // other types are ignored.
                switch (type) {
                    case "20001":
                        pushActivityMessageEvent(207, "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Delivered only when the host is a BaseActivity; when detached, getActivity returns null,
     * instanceof fails and the event is dropped.
     */
    public void pushActivityMessageEvent(int event, Object paramObj) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onReceiveMessageEventFromFragment(event, paramObj);
        }
    }

    private void initRefresh() {
        //判断是否可以滚动
        mBinding.rvBookStore.setHasFixedSize(true);
        //RecyclerView的缓存
        mBinding.rvBookStore.setItemViewCacheSize(20);
        // The same listener is set again in setUserVisibleHint whenever the page becomes visible.
        mBinding.refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Called by BookStoreFragment when it is shown again; does nothing before the adapter exists.
     */
    public void onResumeVip() {
        BookStoreChannelMultiAdapter bookStoreChannelMultiAdapter = mChannelAdapter;
        if (bookStoreChannelMultiAdapter != null) {
            bookStoreChannelMultiAdapter.refreshVipBanner();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner opened by the pull is closed later by finishRefresh, once showContentList or
        // showRequestFail runs.
        getPresenter().getChannelContents(mChannelId, UserClient.getInstance().getReadType());
        //上报
        MobReport.createSlide(mChannelPageCode, null)
                .setActionValue("REFRESH")//行为值:刷新
                .addParams("channelId", mChannelId)//频道id值
                .report();
        //上报
        obtainItemViewVisitReporter();
    }

    @Override
    public void showChannelList(ArrayList<BookStoreChannelData> channelDataList) {

    }

    @Override
    public void showContentList(ArrayList<BookStoreMultiItemEntity> itemEntitys) {
        mBinding.uiContentLayout.hideDecorView();
        // Channel 2 gets a showType 98 row at the top and, when the list then has more than two
        // rows, a showType 99 row at index 2. Example: a reply [a, b] becomes [98, a, b], size 3 >
        // 2, then [98, a, 99, b]; a reply [a] stays [98, a].
        if (mChannelId == 2) {
            BookStoreMultiItemEntity vipItemEntity = new BookStoreMultiItemEntity();
            vipItemEntity.showType = 98;
            itemEntitys.add(0, vipItemEntity);

            if (itemEntitys != null && itemEntitys.size() > 2) {
                BookStoreMultiItemEntity vipRemindEntity = new BookStoreMultiItemEntity();
                vipRemindEntity.showType = 99;
                itemEntitys.add(2, vipRemindEntity);
            }
        }
        for (BookStoreMultiItemEntity itemEntity : itemEntitys) {
            // In a showType 3 group the first book gets itemType 0 and the rest itemType 1, so
            // three books get 0, 1, 1; the casts require every entry in such a group to be a
            // BookStoreBookData.
            if (itemEntity.showType == 3) {
                //第一本书整行展示，其余半行展示
                for (int i = 0; i < itemEntity.itemList.size(); i++) {
                    if (i == 0) {
                        ((BookStoreBookData) itemEntity.getItemList().get(i)).itemType = 0;
                    } else {
                        ((BookStoreBookData) itemEntity.getItemList().get(i)).itemType = 1;
                    }
                }
            }
            //免费频道替换展示样式
            if (mChannelId == 20003 && itemEntity.showType == 1) {
                // The presenter also loads channel 20003 from its own endpoint.
                itemEntity.showType = 97;
            }
        }
        mChannelAdapter.setNewData(itemEntitys);
        // On channel 2 the list is never empty here because the 98 row was added, so only other
        // channels can show the empty view.
        if (itemEntitys.isEmpty()) mBinding.uiContentLayout.showEmptyView();
        finishRefresh();
    }

    @Override
    public void showAddShelfSuccess(BookStoreBookData book, BookAddedView view) {
        mChannelAdapter.addShelfSuccess(book, view);
        // Event 213 goes out on the global EventBus, so any registered subscriber can react to the
        // added book.
        EventBus.getDefault().post(new RxEvent(213, ""));
    }

    @Override
    public boolean showRequestFail(int requestCode, int code, String msg) {
        // The error view replaces the list, and the true result is what the presenter's onFail
        // callback returns.
        mBinding.uiContentLayout.showErrorView();
        finishRefresh();
        return true;
    }

    private void finishRefresh() {
        // The guard keeps a load that was not started by a pull from touching the layout; 0 is the
        // delay before the header closes.
        if (mBinding.refreshLayout.isRefreshing()) {
            mBinding.refreshLayout.finishRefresh(0);
        }
    }

    @Override
    public boolean onReceiveMessageEventFromActivity(int event, Object paramObj) {
        // Only event 211 is handled, and false is returned for every event.
        if (event == 211) {
            Logger.e("更新Banner>>>>接收");
            if (mChannelAdapter != null) {
                mChannelAdapter.refreshVipBanner();
            }
        }
        return false;
    }

    /**
     * Called by BookStoreFragment on event 216 for its current page; the result arrives through
     * showContentList.
     */
    public void refreshData() {
        Logger.e("刷新一下首页的数据>>>>>>>>>>>>>>>>>>>>");
        getPresenter().getChannelContents(mChannelId, UserClient.getInstance().getReadType());
    }

    @Override
    protected void detachViewFromPresenter() {

    }


    /**
     * Holds the last value given to setUserVisibleHint and starts false; reportPage reports only
     * while it is true.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isVisibleToUser = visible;

        if (isVisibleToUser) {
            // The hint can arrive before setContentView has created the binding, hence the null
            // check; reportPage below still runs either way.
            if (mBinding != null && mBinding.refreshLayout != null) {
                mBinding.refreshLayout.setOnRefreshListener(this);
            }
        }

        //上报
        reportPage();
    }


    /**
     * 上报当前页面事件
     */
    public void reportPage() {
        // Runs from setUserVisibleHint, from onResume and from BookStoreFragment on reshow, so a
        // single visit can report more than once.
        if (isVisibleToUser) {
            //频道id无效，则不上报
            if (mChannelId == -1) return;
            //频道代码为空，则不上报
            if (mChannelPageCode == null) return;
            //上报页面,频道页面上报
            MobReport.reportPage(mChannelPageCode, null);
            //上报页面中的item位置
            obtainItemViewVisitReporter();
            //上报当前可见的item
            onItemViewVisitReporter();
        }
    }

    /**
     * 页面恢复时再上报一遍
     */
    @Override
    public void onResume() {
        super.onResume();
        //上报页面,频道页面上报
        reportPage();
    }


    //滚动停止时上报
    private void addItemViewVisitReporterListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state reports, so a fling reports once when it stops rather than
                // on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //上报，当前页面上位置的状态
                    onItemViewVisitReporter();
                }
            }
        });
    }

    /**
     * 上报adapter数据
     */
    private void obtainItemViewVisitReporter() {
        if (mChannelAdapter != null) {
            mChannelAdapter.obtainItemViewVisitReporter();
        }
    }

    /**
     * 当前页面上位置的状态
     */
    private void onItemViewVisitReporter() {
        // mLinearLayoutManager is created in initAdapter before the adapter, so it is set whenever
        // the adapter is. The range runs from the first partly visible row to the last fully
        // visible row. Example: one header, first visible 3 and last complete 7 give data
        // positions 2 to 6.
        if (mChannelAdapter != null) {
            //当前页面的起始位置（减去头部）
            int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition() - mChannelAdapter.getHeaderLayoutCount();
            //当前页面的结束位置（减去头部）
            int lastItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition() - mChannelAdapter.getHeaderLayoutCount();
            mChannelAdapter.onItemViewVisitReporter(firstItemPosition, lastItemPosition);
        }
    }
}
