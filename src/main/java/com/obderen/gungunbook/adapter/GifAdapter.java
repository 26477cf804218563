/*
 * Binds the starter gift's book cards, showing for each book its name, author, cover and whether
 * it is checked.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.Gif;

import java.util.List;

/** The starter gift's books, each with its check mark. */
public class GifAdapter extends BaseQuickAdapter<Gif, BaseViewHolder> {
    public GifAdapter(@Nullable List<Gif> data) {
        super(R.layout.item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gif item) {
        // The check mark's image follows item.check; the view is rebound whenever its item
        // changes.
        helper.setText(R.id.tv_book_name, item.bookName)
                .setText(R.id.tv_book_author, item.bookAuthorName)
                .setImageResource(R.id.iv_gift_check, item.check ? R.drawable.ic_gift_checked : R.drawable.ic_gift_unchecked);
        // The selected state is set as well, so selector-based styling matches the image.
        helper.getView(R.id.iv_gift_check).setSelected(item.check);
        GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
    }
}
