package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

/**
 * One chapter purchase (itemType 1) or the month header above a month's purchases (itemType 2).
 */
public class BuyRecord extends Base implements MultiItemEntity {
    public String chargeDate;
    public long createTime;
    public String chargeTag;
    public int itemType;

    public String bookName;
    public String chapterName;
    public int chapterNum;
    public int coin;
    public int coupon;

    @Override
    public int getItemType() {
        return itemType;
    }
}
