package com.obderen.gungunbook.pay.parameter;

import com.obderen.framework.base.Base;

/**
 * A WeChat pay order as the server prepares it.
 */
public class PayWeChatParameter extends Base {
    public String orderId;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getOrderId() {
        return orderId;
    }
}
