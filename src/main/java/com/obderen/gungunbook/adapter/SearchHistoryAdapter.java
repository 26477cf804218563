/*
 * Binds each saved search entry to one single-line row: the row's tv_text gets the entry's keyword
 * and nothing else, so rows follow the order of the list passed in.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.entity.SearchHistory;

import java.util.List;

/** Searched keywords. */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {
    public SearchHistoryAdapter(@Nullable List<SearchHistory> data) {
        super(R.layout.item_text_line, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        helper.setText(R.id.tv_text, item.keyword);
    }
}
