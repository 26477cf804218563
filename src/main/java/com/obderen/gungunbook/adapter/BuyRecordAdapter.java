/*
 * Shows purchase records in two layouts: type 2 rows are month headers and type 1 rows are
 * purchases. Every row is tagged with its type, and its month goes into the content description,
 * so the sticky header can tell headers from rows and which month a purchase belongs to.
 */
package com.obderen.gungunbook.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.BuyRecord;
import com.obderen.gungunbook.utils.TextFormat;

import java.util.List;

/**
 * Chapter purchases under month headers. Each row carries its item type as tag and its month as
 * content description: the screen's sticky header reads both.
 */
public class BuyRecordAdapter extends BaseMultiItemQuickAdapter<BuyRecord, BaseViewHolder> {

    public BuyRecordAdapter(List<BuyRecord> data) {
        super(data);
        addItemType(1, R.layout.item_record);
        addItemType(2, R.layout.item_record_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyRecord item) {
        // The tag is set for both kinds, before the header branch returns.
        helper.itemView.setTag(item.itemType);
        if (item.itemType == 2) {
            helper.itemView.setContentDescription(item.chargeTag);
            helper.setText(R.id.tv_record_date, item.chargeTag);
            return;
        }
        helper.itemView.setContentDescription(TextFormat.getYYYYdd(item.createTime));
        // With coin 30 and coupon 5 this gives "-30金币 -5海券"; with coupon 0 only "-30金币".
        String amount = "-" + item.coin + "金币" + (item.coupon > 0 ? " -" + item.coupon + "海券" : "");
        // A chapterNum of 3 appends " 等3章"; a chapterNum of 1 or less shows the chapter name
        // alone.
        helper.setText(R.id.tv_record_title, "《" + item.bookName + "》" + item.chapterName + (item.chapterNum > 1 ? " 等" + item.chapterNum + "章" : ""))
                .setText(R.id.tv_record_time, TextFormat.getYYYYMMddHHmmss(item.createTime))
                .setText(R.id.tv_record_amount, amount);
    }
}
