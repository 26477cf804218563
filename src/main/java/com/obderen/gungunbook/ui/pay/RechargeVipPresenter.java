package com.obderen.gungunbook.ui.pay;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Account, VIP plans and VIP orders (type "2") for RechargeVipUI. An order comes back unpaid.
 */
public class RechargeVipPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private RechargeVipContract.RechargeVipView view;

    public void attachView(RechargeVipContract.RechargeVipView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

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

    public void requestWeChatPay(String productId, String type) {
        request(service().weChatOrder(productId, type, null, PayService.WECHAT), order -> view.onWeChatPayResult(order));
    }

    public void requestAliPay(String productId, String type) {
        request(service().aliOrder(productId, type, null, PayService.ALIPAY), order -> view.onAliPayResult(order));
    }

    private static PayService service() {
        return ApiManager.create(PayService.class);
    }

    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        if (view == null) return;
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    onResult.accept(result);
                    view.onLoadComplete();
                }, error -> {
                    if (view != null) view.onLoadFailed();
                }));
    }
}
