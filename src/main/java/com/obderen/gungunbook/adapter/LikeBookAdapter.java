package com.obderen.gungunbook.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.OtherBook;

import java.util.List;

/**
 * Cells of the "you may also like" grid on the book page; a tap on the cell is a child click.
 */
public class LikeBookAdapter extends BaseQuickAdapter<OtherBook, BaseViewHolder> {
    public LikeBookAdapter(List<OtherBook> data) {
        super(R.layout.item_like_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherBook item) {
        GlideHelper.loadImage(mContext, R.drawable.img_placeholder, R.drawable.img_placeholder, item.bookImg, (ImageView) helper.getView(R.id.iv_like_book_cover));
        helper.setText(R.id.tv_like_book_name, item.bookName).addOnClickListener(R.id.ll_like_book);
    }
}
