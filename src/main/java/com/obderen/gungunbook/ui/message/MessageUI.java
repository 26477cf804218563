/*
 * Shows the user's push messages in a list, 20 per page, with pull-to-refresh and load-more. The
 * presenter loads each page and answers through onMessagesLoaded or onLoadError, and the shared
 * `page` counter tells those callbacks whether they are handling the first page or a later one.
 * Tapping a message marks it read and opens a web page or a book detail screen. Delete and
 * read-all go through operateMessage, and onOperationResult applies the confirmed change to the
 * adapter's rows.
 */
package com.obderen.gungunbook.ui.message;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.base.Base;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.MessageAdapter;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.Message;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.databinding.ActivityMessageBinding;
import com.obderen.gungunbook.navigation.Navigator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;

public class MessageUI extends BaseUI implements BaseQuickAdapter.RequestLoadMoreListener,
        MessageContract.MessageView, OnRefreshListener {

    private ActivityMessageBinding binding;

    private MessagePresenter presenter;

    private MessageAdapter adapter;

    /**
     * The page number last requested. It goes back to 1 on refresh, goes up by 1 on load-more, and
     * goes down by 1 when a load-more page fails.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        // The adapter must exist before initRefresh registers the load-more listener on it.
        // autoRefresh then starts the first load through onRefresh, which uses the presenter
        // created in initListener.
        initRecyclerView();
        initRefresh();
        binding.tvReadAll.setOnClickListener(view -> onReadAllClick(view));
    }

    private void onReadAllClick(View view) {
        // Code "2" marks everything read. The position argument is unused for it:
        // onOperationResult loops over all rows instead.
        presenter.operateMessage("", "2", 0);
    }

    @Override
    protected void initListener() {
        initToolbarWithResId(binding.toolbar, true, R.string.message_note);
        presenter = new MessagePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(null);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, i)
                -> onItemDelete(adapter, view, i));
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, i)
                -> onItemClick(adapter, view, i));
    }

    private void onItemDelete(BaseQuickAdapter adapter, View view, int position) {
        Message message = (Message) adapter.getItem(position);
        if (message == null) return;
        // Only a tap on the delete view inside the row sends code "3". Taps on other child views
        // are ignored.
        if (view.getId() == R.id.tv_delete) presenter.operateMessage(message.pushId, "3", position);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Message message = (Message) adapter.getItem(position);
        if (message == null) return;
        // Only unread rows (isRead 0) send a mark-read request. The navigation below happens
        // either way, without waiting for the server reply.
        if (message.isRead == 0)
            presenter.operateMessage(message.pushId, "1", position);
        // pushType 1 opens a link and pushType 2 opens a book. Any other type only gets the
        // mark-read step.
        if (message.pushType == 1)
            Navigator.getInstance().openWeb(getActivity(), message.linkId, new SerializableMap(), message.linkName);
        else if (message.pushType == 2)
            Navigator.getInstance().openBookDetail(getActivity(), message.bookId, 0, message.categoryId,
                    message.bookName, message.authorId);
    }

    private void initRefresh() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.autoRefresh();
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
    }

    @Override
    public void onLoadError() {
        finishRefresh();
        // A failed first page replaces the list with the no-network layout. A failed later page
        // undoes the increment from onLoadMoreRequested, so the retry asks for the same page. For
        // example, a failed page 3 sets page back to 2, and the next load-more requests 3 again.
        if (page == 1) {
            showViews(binding.layoutNoNetwork.container);
        } else {
            page--;
            adapter.loadMoreFail();
            new ToastBuilder(getActivity()).setText(getResources().getString(R.string.no_wifi)).show();
        }
    }

    @Override
    public void onRequestComplete() {
        finishRefresh();
    }

    @Override
    public void onMessagesLoaded(ArrayList<Message> list) {
        // itemType follows the same split as onItemClick: link messages (pushType 1) use layout
        // type 0 and all other messages use type 1.
        for (Message message : list) {
            if (message.pushType == 1) {
                message.itemType = 0;
            } else {
                message.itemType = 1;
            }
        }
        hideViews(binding.layoutLoading.container);
        hideViews(binding.layoutNoNetwork.container);
        hideViews(binding.layoutEmpty.container);
        if (page == 1) {
            adapter.setNewData(list);
            // A first page shorter than 20 rows, or empty, means there is nothing more to fetch.
            // For example, 13 rows gives 13 % 20 = 13, so load-more is turned off and the end
            // marker is shown. With 0 rows the empty layout is shown instead.
            if (adapter.getData().size() % pageSize != 0 || list.size() == 0) {
                adapter.setEnableLoadMore(false);
                if (list.size() == 0) {
                    showViews(binding.layoutEmpty.container);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // Checked on the new page's size. For example, a full page of 20 passes, while a page
            // of 15 or 0 rows does not.
            if (list.size() % pageSize == 0 && !(list.size() == 0)) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreComplete();
            } else {
                adapter.setEnableLoadMore(false);
            }
            // appends to the existing data instead of replacing it
            adapter.addData((Collection) list);
        }
    }

    @Override
    public void onOperationResult(Base base, String from, int position) {
        // Status 200 means the server accepted the operation. The `from` code then decides how the
        // local rows change, and `position` is the row index that was passed to operateMessage.
        if (base.status == 200) {
            if ("1".equals(from)) {
                adapter.getData().get(position).isRead = 1;
                adapter.notifyDataSetChanged();
            } else if ("3".equals(from)) {
                // Removes the row by the index captured at tap time, then redraws the whole list.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            } else if ("2".equals(from)) {
                for (Message message : adapter.getData()) {
                    message.isRead = 1;
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other status shows the server's message and leaves the rows unchanged.
            new ToastBuilder(getActivity()).setText(base.message).show();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is still stopped so the refresh does not hang. The no-network
        // layout only replaces the list when the first page is the current one.
        if (!NetworkUtils.isConnected()) {
            if (page == 1) {
                showViews(binding.layoutNoNetwork.container);
            } else {
                new ToastBuilder(getActivity()).setText(getResources().getString(R.string.no_wifi)).show();
            }
            adapter.loadMoreFail();
            finishRefresh();
            return;
        }
        // Resets paging so the reply replaces the list through the page == 1 branch of
        // onMessagesLoaded.
        page = 1;
        pageSize = 20;
        presenter.loadMessages(page, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // The offline check comes before page++, so a failed attempt does not move the counter.
        if (!NetworkUtils.isConnected()) {
            adapter.loadMoreFail();
            new ToastBuilder(getActivity()).setText(getResources().getString(R.string.no_wifi)).show();
            return;
        }
        page++;
        presenter.loadMessages(page, pageSize);
    }

    public void finishRefresh() {
        // Ends both the refresh and the load-more indicators, so every load path can call this one
        // method. The null check skips it when the binding is not there.
        if (binding != null && binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.toolbar;
    }
}
