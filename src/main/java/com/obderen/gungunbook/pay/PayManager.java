package com.obderen.gungunbook.pay;

import android.app.Activity;
import android.widget.Toast;

import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.pay.parameter.PayAliParameter;
import com.obderen.gungunbook.pay.parameter.PayWeChatParameter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

/**
 * Hands an order to the payment app. A payment counts only when the payment app reports it
 * (WXPayEntryActivity posts the result); without the app installed nothing is paid.
 */
public class PayManager {
    private static final PayManager instance = new PayManager();

    private PayManager() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public static PayManager getInstance() {
        return instance;
    }

    /** WXPayEntryActivity's success (208) is the PAY_SUCCESS the old screens wait for. */
    @Subscribe
    public void onPayResult(RxEvent event) {
        if (event.getEventCode() == 208) EventBus.getInstance().post("PAY_SUCCESS", "");
    }

    public void pay(Activity activity, PayWeChatParameter order) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, MobPlatformConfig.getAppId(MOB_PLATFORM.WEIXIN_PAY));
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.packageValue = order.packageValue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        api.sendReq(req);
    }

    /** No Alipay SDK is part of this build, so an Alipay order can't be paid here. */
    public void pay(Activity activity, PayAliParameter order) {
        Toast.makeText(activity, "支付宝支付不可用", Toast.LENGTH_SHORT).show();
    }
}
