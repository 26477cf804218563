/*
 * Shows the user's account summary from UserClient: the auto-buy switch, the coin balance and the
 * coupon count, all set once when the content view is built. initData then adds the toolbar and
 * wires each row tap through RouteClient to the recharge record, purchase record, coupons or
 * recharge screen.
 */
package com.obderen.business.payment.ui.account;

import androidx.databinding.DataBindingUtil;

import com.obderen.business.payment.R;
import com.obderen.business.payment.databinding.ActivityPaymentAccountBinding;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.router.RouteClient;

/**
 * 功能：我的账户
 */

public class AccountActivity extends BaseActivity {

    private ActivityPaymentAccountBinding mBinding;

    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_payment_account);
        mBinding.sbChangeModel.setChecked(UserClient.getInstance().isAutoBuy());
        // The numbers go through String.valueOf because an int passed straight to setText would be
        // read as a string resource id.
        mBinding.tvGold.setText(String.valueOf(UserClient.getInstance().getCoin()));
        mBinding.tvReadTicket.setText(String.valueOf(UserClient.getInstance().getCoupons()));
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        initToolBar(mBinding.toolbar, true, "我的账户");

        mBinding.layoutPropertyPay.setOnClickListener(v -> RouteClient.getInstance().gotoRechargeRecord(this));

        mBinding.layoutPropertyBuy.setOnClickListener(v -> RouteClient.getInstance().gotoPurchaseRecord(this));

        mBinding.layoutReadTicket.setOnClickListener(v -> RouteClient.getInstance().gotoCoupons(this));

        mBinding.layoutGold.setOnClickListener(v -> RouteClient.getInstance().gotoRecharge(this, ""));

        // The listener is registered here, after setChecked in setContentView has already run
        // (mBinding must exist for this line), so the initial state does not call updateAutoBuy.
        // Only user toggles persist through UserClient.
        mBinding.sbChangeModel.setOnCheckedChangeListener(
                (buttonView, isChecked) -> UserClient.getInstance().updateAutoBuy(isChecked));

    }
}
