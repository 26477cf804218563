/*
 * Shows limited-free books as rows, plus a footer row registered only for clicks. The view types
 * are taken from FreeBookBean's constants, and each RecommendBook's item type decides which layout
 * it gets.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.FreeBookBean;
import com.obderen.gungunbook.bean.RecommendBook;

import java.util.List;

/** The limited-free list: book rows (item_free_read) and the footer row (ll_free_read_foot). */
public class RecommendBookAdapter extends BaseMultiItemQuickAdapter<RecommendBook, BaseViewHolder> {
    public RecommendBookAdapter(@Nullable List<RecommendBook> data) {
        super(data);
        // The RecommendBook items must report these FreeBookBean values as their item type, or no
        // layout matches.
        addItemType(FreeBookBean.TYPE_FREE_BOOK, R.layout.item_free_read);
        addItemType(FreeBookBean.TYPE_FREE_BOOK_FOOT, R.layout.item_free_read_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBook item) {
        if (item.getItemType() == FreeBookBean.TYPE_FREE_BOOK_FOOT) {
            // The footer binds no data; its tap reaches the item-child click listener.
            helper.addOnClickListener(R.id.ll_free_read_foot);
            return;
        }
        helper.setText(R.id.tv_book_name, item.bookName)
                .setText(R.id.tv_book_desc, item.bookDesc)
                .setText(R.id.tv_book_author, item.bookAuthorName + " · " + item.bookCategoryName)
                .addOnClickListener(R.id.item_free_read);
        GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
    }
}
