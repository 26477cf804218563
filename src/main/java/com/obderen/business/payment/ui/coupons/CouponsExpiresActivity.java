/*
 * Lists the user's coupons page by page, requested through CouponsPresenter with "2" as
 * isEffective and 15 items per page. initData shows the loading view and fetches page 1. Scrolling
 * near the end calls onLoadMoreRequested for the next page, and the presenter reports back through
 * showCouponsList or showRequestFail. mPage decides whether a result replaces the list or is
 * appended, and whether a failure takes over the screen.
 */
package com.obderen.business.payment.ui.coupons;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.payment.R;
import com.obderen.business.payment.bean.CouponsData;
import com.obderen.business.payment.databinding.ActivityCouponsExpiresBinding;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：过期海券
 */
@CreatePresenter(CouponsPresenter.class)
public class CouponsExpiresActivity extends BaseActivity<CouponsPresenter> implements CouponsView, BaseQuickAdapter.RequestLoadMoreListener {

    private ActivityCouponsExpiresBinding mBinding;
    private CouponsAdapter mCouponsAdapter;
    /**
     * One-based; only page 1 controls the empty and error views.
     */
    private int mPage = 1;
    /**
     * Used as pageSize in each request, and as the size below which a page counts as the last.
     */
    private int mLimit = 15;

    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_coupons_expires);
        initView();
    }

    private void initView() {
        initToolBar(mBinding.toolbar, true, "过期海券");
        mBinding.uiContentLayout.setEmptyView(findViewById(R.id.fl_empty_view));
        mBinding.uiContentLayout.setOnErrorRetryListener(v -> {
            mBinding.uiContentLayout.showLoadingView();
            // The error view only appears while mPage is 1, so retrying fetches the first page.
            getPresenter().getCouponList("2", mPage, mLimit);
        });
        mCouponsAdapter = new CouponsAdapter(null);
        // Further loading starts while three items remain past the visible end.
        mCouponsAdapter.setPreLoadNumber(3);
        mCouponsAdapter.setOnLoadMoreListener(this, mBinding.rvCoupons);
        mBinding.rvCoupons.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvCoupons.setAdapter(mCouponsAdapter);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        mBinding.uiContentLayout.showLoadingView();
        getPresenter().getCouponList("2", mPage, mLimit);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page increments before the request and steps back after a failure.
        mPage++;
        getPresenter().getCouponList("2", mPage, mLimit);
    }

    @Override
    public void showCouponsList(ArrayList<CouponsData> list) {
        mBinding.uiContentLayout.hideDecorView();
        if (mPage == 1) {
            // An empty first page switches to the empty view, while setNewData still replaces the
            // adapter's rows with the empty list.
            if (list.size() == 0) {
                mBinding.uiContentLayout.showEmptyView();
            }
            mCouponsAdapter.setNewData(list);
        } else {
            mCouponsAdapter.addData(list);
        }
        // With limit 15, a page of 9 items stops further loading. A full page of 15 leaves it on,
        // so one more request follows, and it may return nothing.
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
            // Page 1 failing shows the error view and returns true to the presenter's onFail.
            // Later pages step mPage back, flag load more as failed and return false.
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
            // Each row shows the amount and the expiry with fixed suffixes, and its root is
            // registered for item child clicks.
            helper.setText(R.id.tv_coupons, item.getCouponAmount() + "海券")
                    .setText(R.id.tv_expire_time, item.getExpireTime() + "到期");
        }
    }
}
