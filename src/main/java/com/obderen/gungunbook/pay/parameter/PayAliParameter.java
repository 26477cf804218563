package com.obderen.gungunbook.pay.parameter;

import com.obderen.framework.base.Base;

/**
 * An Alipay order as the server prepares it (the signed order string).
 */
public class PayAliParameter extends Base {
    public String orderId;
    public String orderInfo;

    public String getOrderId() {
        return orderId;
    }
}
