/*
 * Binds VIP plans to rows. setSelectedPosition records one row and rebinds the whole list, and
 * convert compares each row's layout position with that record to choose its selected state and
 * background.
 */
package com.obderen.gungunbook.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.RechargeVipBean;
import com.obderen.gungunbook.utils.TextFormat;

import java.util.List;

/**
 * VIP plans: term, discount price and the struck-through full price; the selected plan is marked.
 */
public class VipAdapter extends BaseQuickAdapter<RechargeVipBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is selected at first.
     */
    private int selectedPosition = -1;

    public VipAdapter(List<RechargeVipBean> data) {
        super(R.layout.item_vip, data);
    }

    /**
     * A full rebind is needed so that the row selected before drops its mark as well.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeVipBean item) {
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        helper.setText(R.id.tv_vip_term, item.getTerm())
                .setText(R.id.tv_vip_price, TextFormat.formatMoney(item.getDiscountPrice()))
                .setText(R.id.tv_vip_original, TextFormat.formatMoney(item.getPrice()));
        TextView original = helper.getView(R.id.tv_vip_original);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be passed again next
        // to the strike-through.
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.itemView.setSelected(selected);
        // Each bind sets both the selected state and the background, because recycled views keep
        // the last ones set.
        helper.itemView.setBackgroundResource(selected ? R.color.money_item_selected : R.color.money_item_normal);
    }
}
