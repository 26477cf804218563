package com.obderen.gungunbook.ui.prize;

import com.blankj.utilcode.util.NetworkUtils;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.PayService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Prize records page by page, and the recharge order a recharge prize (type "1") is paid with.
 */
public class UserPrizeRecordPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private UserPrizeRecordContract.ApiCallback view;

    public void attachView(UserPrizeRecordContract.ApiCallback view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    public void loadPrizeRecords(int isExpire, int page, int pageSize) {
        if (view != null && !NetworkUtils.isConnected()) {
            view.onEmptyRetry();
            return;
        }
        request(service().prizeRecords(isExpire, page, pageSize), list -> {
            if (list.status == 200) view.onDataLoaded(list.body);
            else view.onLoadFailed();
        });
    }

    public void requestWeChatPay(String productId, String type, String chargeActivityId) {
        request(service().weChatOrder(productId, type, chargeActivityId, PayService.WECHAT), order -> view.onWeChatPayResult(order));
    }

    public void requestAliPay(String productId, String type, String chargeActivityId) {
        request(service().aliOrder(productId, type, chargeActivityId, PayService.ALIPAY), order -> view.onAliPayResult(order));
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
