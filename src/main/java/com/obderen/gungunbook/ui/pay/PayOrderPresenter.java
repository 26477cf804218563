package com.obderen.gungunbook.ui.pay;

import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A screen's requests that end in a WeChat or Alipay order, and the plumbing they share: answers
 * come back on the main thread while a view is attached. An order comes back unpaid.
 */
public class PayOrderPresenter<V extends PayOrderPresenter.PayOrderView> {
    private final CompositeDisposable requests = new CompositeDisposable();
    protected V view;

    /** What a screen that places pay orders is told. */
    public interface PayOrderView {
        void onLoadComplete();

        void onLoadFailed();

        void onWeChatPayResult(PayWeChatParameter parameter);

        void onAliPayResult(PayAliParameter parameter);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    /** An order of type ("1" recharge, "2" VIP) for the product, within a charge activity or none. */
    public void requestWeChatPay(String productId, String type, String chargeActivityId) {
        request(service().weChatOrder(productId, type, chargeActivityId, PayService.WECHAT), order -> view.onWeChatPayResult(order));
    }

    public void requestAliPay(String productId, String type, String chargeActivityId) {
        request(service().aliOrder(productId, type, chargeActivityId, PayService.ALIPAY), order -> view.onAliPayResult(order));
    }

    protected static PayService service() {
        return ApiManager.create(PayService.class);
    }

    protected <T> void request(Observable<T> call, Consumer<T> onResult) {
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
