/*
 * Shows hot searches as numbered lines.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.HotSearch;

import java.util.List;

/** Hot searches as numbered book names. */
public class HotSearchAdapter extends BaseQuickAdapter<HotSearch, BaseViewHolder> {
    public HotSearchAdapter(@Nullable List<HotSearch> data) {
        super(R.layout.item_text_line, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearch item) {
        // The number is the item's first index in the data plus one; indexOf scans the list on
        // each bind, and items equal by equals share the first one's number.
        helper.setText(R.id.tv_text, (getData().indexOf(item) + 1) + "  " + item.bookName);
    }
}
