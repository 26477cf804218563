/*
 * Shows a paged list of push messages with pull-to-refresh, load-more, per-item delete and
 * mark-as-read, and a mark-all-read button. Requests go through PushMessagePresenter, which
 * answers through the PushMessageView callbacks on this class. mPager and mLimit are the shared
 * paging state: refresh resets mPager to 1, load-more increments it before the request, and a
 * failed later page decrements it again. Each response or failure ends the refresh spinner through
 * finishRefresh.
 */
package com.obderen.business.push.ui;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.business.push.R;
import com.obderen.business.push.databinding.ActivityPushMessageBinding;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.base.utils.NetworkUtils;
import com.obderen.component.base.utils.ToastUtils;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.router.RouteClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

@CreatePresenter(PushMessagePresenter.class)
public class PushMessageActivity extends BaseActivity<PushMessagePresenter> implements PushMessageView, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MessageAdapter messageAdapter;
    private ActivityPushMessageBinding mBinding;
    /**
     * Page number, starting at 1; on the first page the full-screen empty and error views are
     * used, on later pages the load-more footer.
     */
    private int mPager = 1;
    private int mLimit = 20;

    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_push_message);
        initToolBar(mBinding.toolbar, true, "消息提醒");
        mBinding.refreshLayout.setOnRefreshListener(this);

        // Mark-all-read goes to the presenter; the list changes only when showReadAll is called
        // back.
        mBinding.tvAllRead.setOnClickListener(view -> getPresenter().readAllMessage());
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        messageAdapter = new MessageAdapter(null);
        mBinding.rvMessage.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvMessage.setAdapter(messageAdapter);

        // Retry from the error view reloads with the current mPager, which is 1 whenever that view
        // came from a first-page failure.
        mBinding.uiContentLayout.setOnErrorRetryListener(view -> getPresenter().pushMessageList(mPager, mLimit));
        messageAdapter.setOnLoadMoreListener(this, mBinding.rvMessage);
        messageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UIPushMessage item = (UIPushMessage) adapter.getItem(position);
            if (null == item)
                return;
            if (view.getId() == R.id.tv_delete) {
                getPresenter().removeMessage(item.id, position);
            }
        });
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            UIPushMessage uiPushMessage = (UIPushMessage) adapter.getItem(position);
            if (null == uiPushMessage)
                return;
            // Only items whose isRead is the string "0" trigger a read request; the link target
            // opens in every case.
            if ("0".equals(uiPushMessage.isRead))
                getPresenter().readMessage(uiPushMessage.id, position);
            RouteClient.getInstance().gotoLinkTarget(this, "MESSAGE_PUSH", uiPushMessage);
        });


        mBinding.uiContentLayout.showLoadingView();
        getPresenter().pushMessageList(mPager, mLimit);
    }

    @Override
    public boolean showRequestFail(int indexId, int what, String extra) {
        finishRefresh();
        // Only a first-page failure swaps the content for the error view, and it returns true. A
        // later page steps mPager back, marks the load-more as failed and returns false.
        if (mPager == 1) {
            mBinding.uiContentLayout.showErrorView();
            return true;
        }
        mPager--;
        messageAdapter.loadMoreFail();
        return false;
    }

    @Override
    public void showPushMessageList(ArrayList<UIPushMessage> list) {
        finishRefresh();
        if (mPager == 1) {
            messageAdapter.setNewData(list);
            // A full page means more may exist: with mLimit 20, 20 items enable load-more while 15
            // disable it; an empty list also disables it and shows the empty view.
            if (messageAdapter.getData().size() % mLimit != 0 || list.size() == 0) {
                messageAdapter.setEnableLoadMore(false);
            } else {
                messageAdapter.setEnableLoadMore(true);
            }
            if (list.size() == 0)
                mBinding.uiContentLayout.showEmptyView();
            else
                mBinding.uiContentLayout.hideDecorView();
        } else {
            mBinding.uiContentLayout.hideDecorView();
            messageAdapter.addData(list);
            // The total is tested, not the new page: 40 items after page 2 keep load-more on, 37
            // turn it off. loadMoreComplete is only called when more may follow.
            if (messageAdapter.getData().size() % mLimit != 0 || list.size() == 0) {
                messageAdapter.setEnableLoadMore(false);
            } else {
                messageAdapter.setEnableLoadMore(true);
                messageAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showReadAll() {
        if (null != messageAdapter)
            messageAdapter.readAll();
    }

    @Override
    public void showReadMessage(String id, int position) {
        if (null != messageAdapter)
            messageAdapter.readMessage(position);
    }

    @Override
    public void showRemoveMessage(String id, int position) {
        if (null != messageAdapter)
            messageAdapter.remove(position);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline refresh sends no request and leaves mPager unchanged; it shows the error view on
        // the first page, otherwise a toast.
        if (!NetworkUtils.isConnected(PushMessageActivity.this)) {
            if (mPager == 1)
                mBinding.uiContentLayout.showErrorView();
            else
                ToastUtils.showToast(PushMessageActivity.this, R.string.no_wifi);
            messageAdapter.loadMoreFail();
            finishRefresh();
            return;
        }
        // Refresh always restarts from page 1 with 20 per page; the response then replaces the
        // adapter data via setNewData.
        mPager = 1;
        mLimit = 20;
        getPresenter().pushMessageList(mPager, mLimit);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected(PushMessageActivity.this)) {
            messageAdapter.loadMoreFail();
            ToastUtils.showToast(PushMessageActivity.this, R.string.no_wifi);
            return;
        }
        // mPager is advanced before the request so the response handler treats it as a later page;
        // showRequestFail rolls it back on failure.
        mPager++;
        getPresenter().pushMessageList(mPager, mLimit);
    }

    public void finishRefresh(){
        // Guards against being called before setContentView has created the binding.
        if(mBinding != null && mBinding.refreshLayout != null){
            mBinding.refreshLayout.finishRefresh(0);
            mBinding.refreshLayout.resetNoMoreData();
        }

    }
}
