/*
 * One row of a recharge history list, shown either as content or as a time header depending on
 * itemType.
 */
package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

public class RechargeRecord extends Base implements MultiItemEntity {
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_TIME = 2;

    public String chargeDate;
    public long chargeTime;
    public String charheTag;

    public String payType;

    public String money;
    public String coin;

    /**
     * TYPE_CONTENT is 1 and TYPE_TIME is 2, so the default of 0 matches neither; a record that is
     * never assigned a type reports a value with no matching constant.
     */
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
