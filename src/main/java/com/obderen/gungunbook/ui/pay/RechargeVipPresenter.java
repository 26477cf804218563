/*
 * Loads the account and the VIP plan list for the Android platform. Each result goes to the view
 * when its status is 200; any other status reports a load failure. Payment requests go through the
 * inherited methods.
 */
package com.obderen.gungunbook.ui.pay;

/**
 * Account, VIP plans and VIP orders (type "2") for RechargeVipUI. An order comes back unpaid.
 */
public class RechargeVipPresenter extends PayOrderPresenter<RechargeVipContract.RechargeVipView> {

    public void loadUserInfo() {
        request(service().account("android"), info -> {
            if (info.status == 200) view.onUserInfoLoaded(info);
            else view.onLoadFailed();
        });
    }

    public void loadVipList() {
        request(service().vipProducts("android"), list -> {
            if (list.status == 200) view.onVipListLoaded(list.body);
            else view.onLoadFailed();
        });
    }

    /**
     * Shorthand for the inherited three-argument request, with null as its last argument.
     */
    public void requestWeChatPay(String productId, String type) {
        requestWeChatPay(productId, type, null);
    }

    public void requestAliPay(String productId, String type) {
        requestAliPay(productId, type, null);
    }
}
