/*
 * Binds prize records with a state text that depends on use, on which list the adapter serves, and
 * on the product type. updateItem marks a prize as used after payment and redraws its row.
 */
package com.obderen.gungunbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.UserPrizeRecordBean;
import com.obderen.gungunbook.utils.TextFormat;

import java.util.List;

/**
 * Prize rows. The usable list (expireFlag 0) says what a tap does; the other list says used or
 * expired.
 */
public class PrizeAdapter extends BaseQuickAdapter<UserPrizeRecordBean, BaseViewHolder> {
    /**
     * 0 marks the list of usable prizes; any other value marks the used-or-expired list.
     */
    private final int expireFlag;

    public PrizeAdapter(List<UserPrizeRecordBean> data, int expireFlag) {
        super(R.layout.item_prize, data);
        this.expireFlag = expireFlag;
    }

    /** The prize at position has been used (paid for). */
    public void updateItem(int position) {
        UserPrizeRecordBean item = getItem(position);
        // Skips a position that has no item.
        if (item == null) return;
        item.isUse = 1;
        // Headers come before data rows, so with one header the item at position 2 is redrawn at
        // adapter row 3.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPrizeRecordBean item) {
        String state;
        // Used wins over expired. In the usable list, type 1 shows 去充值, type 3 shows 去使用, and any
        // other type shows 已到账.
        if (item.isUse == 1) state = "已使用";
        else if (expireFlag != 0) state = "已过期";
        else state = item.getProductType() == 1 ? "去充值" : item.getProductType() == 3 ? "去使用" : "已到账";
        // The amount is filled in and shown only for product type 1; other types leave the view
        // gone.
        helper.setText(R.id.tv_prize_title, item.getTitle())
                .setText(R.id.tv_prize_expire, "有效期至" + item.expireTime)
                .setText(R.id.tv_prize_state, state)
                .setText(R.id.tv_prize_money, item.getProductType() == 1 ? TextFormat.formatMoney(item.getMoney()) : "")
                .setGone(R.id.tv_prize_money, item.getProductType() == 1);
    }
}
