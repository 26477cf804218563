/*
 * Shows recharge records in two layouts: time headers and recharge rows. Every row carries its
 * type as a tag and its month as content description; headers take their text from charheTag.
 */
package com.obderen.gungunbook.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.RechargeRecord;
import com.obderen.gungunbook.utils.TextFormat;

import java.util.List;

/**
 * Recharges under month headers; rows carry item type (tag) and month (content description) for
 * the sticky header, as BuyRecordAdapter does.
 */
public class RechargeRecordAdapter extends BaseMultiItemQuickAdapter<RechargeRecord, BaseViewHolder> {

    public RechargeRecordAdapter(List<RechargeRecord> data) {
        super(data);
        addItemType(RechargeRecord.TYPE_CONTENT, R.layout.item_record);
        addItemType(RechargeRecord.TYPE_TIME, R.layout.item_record_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecord item) {
        helper.itemView.setTag(item.itemType);
        if (item.itemType == RechargeRecord.TYPE_TIME) {
            // A header's description is its own label, while a content row uses the month of its
            // chargeTime.
            helper.itemView.setContentDescription(item.charheTag);
            helper.setText(R.id.tv_record_date, item.charheTag);
            return;
        }
        helper.itemView.setContentDescription(TextFormat.getYYYYdd(item.chargeTime));
        // Only "aliPayApp" is labelled 支付宝; every other payType, including null, shows 微信支付.
        String channel = "aliPayApp".equals(item.payType) ? "支付宝" : "微信支付";
        // money goes through Double.valueOf before formatMoney, so the title reads e.g. "支付宝 "
        // followed by the formatted amount.
        helper.setText(R.id.tv_record_title, channel + " " + TextFormat.formatMoney(Double.valueOf(item.money)))
                .setText(R.id.tv_record_time, TextFormat.getYYYYMMddHHmmss(item.chargeTime))
                .setText(R.id.tv_record_amount, "+" + item.coin + "金币");
    }
}
