/*
 * Holds a payment status as a String, null until assigned.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class PayResult extends Base {

    public String payStatus;
}
