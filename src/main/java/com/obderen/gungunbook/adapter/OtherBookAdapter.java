/*
 * Binds each related book's cover, name, description and author into a row of the book page.
 */
package com.obderen.gungunbook.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.OtherBook;

import java.util.List;

/**
 * Rows of related books on the book page: cover, name, description and author.
 */
public class OtherBookAdapter extends BaseQuickAdapter<OtherBook, BaseViewHolder> {
    public OtherBookAdapter(List<OtherBook> data) {
        super(R.layout.item_other_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherBook item) {
        // The cover view is cast to ImageView for the loader; the drawable is used both as
        // placeholder and as the error image.
        GlideHelper.loadImage(mContext, R.drawable.img_placeholder, R.drawable.img_placeholder, item.bookImg, (ImageView) helper.getView(R.id.iv_other_book_cover));
        helper.setText(R.id.tv_other_book_name, item.bookName)
                .setText(R.id.tv_other_book_desc, item.bookDesc)
                .setText(R.id.tv_other_book_author, item.bookAuthorName);
    }
}
