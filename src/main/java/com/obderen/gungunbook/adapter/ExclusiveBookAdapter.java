/*
 * Binds ranked book rows and manages paging for the exclusive, ranking and new-book lists.
 * showPage both fills the data and tells the adapter's load-more footer whether more pages can
 * follow.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.RankBook;

import java.util.List;

/** Book rows of the exclusive, ranking and new-book lists. */
public class ExclusiveBookAdapter extends BaseQuickAdapter<RankBook, BaseViewHolder> {
    public ExclusiveBookAdapter(@Nullable List<RankBook> data) {
        super(R.layout.item_list_book, data);
    }

    /** Page 1 replaces the rows, later pages are added; a page shorter than pageSize ends the list. */
    public void showPage(List<RankBook> books, int page, int pageSize) {
        // Page 1 replaces the rows, so a refresh never keeps stale ones.
        if (page == 1) setNewData(books);
        else addData(books);
        // With pageSize 20, a page of 12 ends loading, while a page of 20 lets the next page load;
        // an empty page 1 also ends it.
        if (books.size() < pageSize) loadMoreEnd();
        else loadMoreComplete();
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBook item) {
        helper.setText(R.id.tv_book_name, item.bookName)
                .setText(R.id.tv_book_desc, item.bookDesc)
                .setText(R.id.tv_book_author, item.bookAuthorName + " · " + item.bookCategoryName + " · "
                        + (item.bookStatus == 1 ? "完结" : "连载") + " · " + item.bookWords / 10000 + "万字");
        GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
    }
}
