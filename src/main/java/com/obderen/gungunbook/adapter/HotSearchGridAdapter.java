/*
 * Shows hot searches as a grid of book covers with their names, loading each cover from the book's
 * image address.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.HotSearch;

import java.util.List;

/** Hot searches of the reader's channel as covers with names. */
public class HotSearchGridAdapter extends BaseQuickAdapter<HotSearch, BaseViewHolder> {
    public HotSearchGridAdapter(@Nullable List<HotSearch> data) {
        super(R.layout.item_book_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearch item) {
        helper.setText(R.id.tv_book_name, item.bookName);
        // The same cover drawable is passed for both drawable arguments of the image load.
        GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
    }
}
