/*
 * Shows the user's coupon count and a paged list of coupons, requested through CouponsPresenter
 * with "1" as isEffective and 15 items per page. initData shows the loading view and asks for page
 * 1. The presenter answers through showCouponsList or showRequestFail, and scrolling near the end
 * calls onLoadMoreRequested for the next page. mPage is the shared state. It decides whether a
 * result replaces the list or extends it, and whether a failure shows the error view or only a
 * load-more failure.
 */
package com.obderen.business.payment.ui.coupons;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.payment.R;
import com.obderen.business.payment.bean.CouponsData;
import com.obderen.business.payment.databinding.ActivityCouponsBinding;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.router.RouteClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：海劵
 */

@CreatePresenter(CouponsPresenter.class)
public class CouponsActivity extends BaseActivity<CouponsPresenter> implements CouponsView, BaseQuickAdapter.RequestLoadMoreListener {

    private ActivityCouponsBinding mBinding;
    private CouponsAdapter mCouponsAdapter;
    /**
     * One-based page index; only page 1 drives the empty and error views.
     */
    private int mPage = 1;
    /**
     * Sent as pageSize, and also used as the threshold that detects the last page.
     */
    private int mLimit = 15;

    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_coupons);
        initView();
    }

    private void initView() {
        initToolBar(mBinding.toolbar, true, "海券");
        mBinding.tvCoupons.setText(String.valueOf(UserClient.getInstance().getCoupons()));

        mBinding.tvCouponsExpires.setOnClickListener(v -> RouteClient.getInstance().gotoCouponsExpires(this));

        mBinding.uiContentLayout.setEmptyView(findViewById(R.id.fl_empty_view));
        mBinding.uiContentLayout.setOnErrorRetryListener(v -> {
            mBinding.uiContentLayout.showLoadingView();
            // Retry can only be reached from the error view, which is shown only while mPage is 1,
            // so this fetches the first page again.
            getPresenter().getCouponList("1", mPage, mLimit);

        });
        mCouponsAdapter = new CouponsAdapter(null);
        // The adapter starts loading more while three items still remain past the visible end, so
        // the next page arrives before the user reaches the bottom.
        mCouponsAdapter.setPreLoadNumber(3);
        mBinding.rvCoupons.setLayoutManager(new LinearLayoutManager(this));

        mBinding.rvCoupons.setAdapter(mCouponsAdapter);
        mCouponsAdapter.setOnLoadMoreListener(this, mBinding.rvCoupons);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        mBinding.uiContentLayout.showLoadingView();
        getPresenter().getCouponList("1", mPage, mLimit);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request and rolled back if the request fails.
        mPage++;
        getPresenter().getCouponList("1", mPage, mLimit);
    }

    @Override
    public void showCouponsList(ArrayList<CouponsData> list) {
        mBinding.uiContentLayout.hideDecorView();
        if (mPage == 1) {
            // An empty first page shows the empty view; setNewData still runs so the adapter holds
            // the empty list and clears any earlier rows.
            if (list.size() == 0) {
                mBinding.uiContentLayout.showEmptyView();
            }
            mCouponsAdapter.setNewData(list);
        } else {
            mCouponsAdapter.addData(list);
        }
        // A short page means there is no more data. With limit 15, a page of 12 items ends load
        // more. A page of exactly 15 keeps it enabled, so the next scroll requests another page,
        // which may come back empty.
        if (list.size() < mLimit) {
            mCouponsAdapter.loadMoreEnd();
        } else {
            mCouponsAdapter.loadMoreComplete();
        }
    }

    @Override
    public boolean showRequestFail(int responseType, int errorCode, String errorMsg) {
        if (mPage == 1) {
            mBinding.uiContentLayout.showErrorView();
            // A first-page failure shows the full error view and returns true, which becomes the
            // presenter's onFail result. A failure on a later page only marks load more as failed
            // and returns false.
            return true;
        }
        mPage--;
        mCouponsAdapter.loadMoreFail();
        return false;
    }

    public class CouponsAdapter extends BaseQuickAdapter<CouponsData, BaseViewHolder> {

        public CouponsAdapter(List<CouponsData> data) {
            super(R.layout.item_payment_coupons, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponsData item) {

            helper.addOnClickListener(R.id.root_coupons);
            // The amount and the expiry time each get a fixed suffix; the row root is registered
            // for item child clicks.
            helper.setText(R.id.tv_coupons, item.getCouponAmount() + "海券")
                    .setText(R.id.tv_expire_time, item.getExpireTime() + "到期");
        }
    }
}
