/*
 * Requests one page of coupons from api-mobile/user/ticketList, posting isEffective, page and
 * pageSize as strings, and hands the results to the attached CouponsView. The request is tied to
 * the view's lifecycle through bindToLife. Each callback checks that a view is still attached
 * before calling it.
 */
package com.obderen.business.payment.ui.coupons;

import com.obderen.business.payment.bean.CouponsData;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;

import java.util.ArrayList;

/**
 * 功能：海劵presenter
 */

public class CouponsPresenter extends BasePresenter<CouponsView> {

    /**
     * 获取海劵
     */
    public void getCouponList(String isEffective, int page, int limit) {
        RxHttp.post("api-mobile/user/ticketList")
                .addParams("isEffective", isEffective)
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(limit))
                .executeArray(getView().bindToLife(), CouponsData.class, new ConvertArrayCallback<CouponsData>() {

                    @Override
                    public void onSuccess(ArrayList<CouponsData> couponsData) {
                        // The view may detach before the response arrives, and in that case the
                        // result is dropped.
                        if (CouponsPresenter.this.getView() != null) {
                            CouponsPresenter.this.getView().showCouponsList(couponsData);
                        }
                    }

                    @Override
                    protected boolean onFail(int errorCode, String errorMsg) {
                        // Returns false when no view is attached; otherwise the view's
                        // showRequestFail decides the return value.
                        return CouponsPresenter.this.getView() != null
                                && CouponsPresenter.this.getView().showRequestFail(0, errorCode, errorMsg);
                    }
                });
    }
}
