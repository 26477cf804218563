/*
 * View callback that receives the list of coupon grants to show, each with its remaining amount
 * and expiry.
 */
package com.obderen.business.payment.ui.coupons;

import com.obderen.business.payment.bean.CouponsData;
import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * A coupons list screen.
 */
public interface CouponsView extends BaseView {
    void showCouponsList(ArrayList<CouponsData> list);
}
