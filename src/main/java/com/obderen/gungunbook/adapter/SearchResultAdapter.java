/*
 * Lists books found by a search in book rows. setData keeps the search key and loads the results,
 * and convert marks that key in the name and the author through SearchKeyAdapter.mark. The
 * description is shown as given, and the cover is loaded from the book's image address.
 */
package com.obderen.gungunbook.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.SearchKey;

import java.util.ArrayList;
import java.util.List;

/** Books found by a search, the keyword marked in name and author. */
public class SearchResultAdapter extends BaseQuickAdapter<SearchKey, BaseViewHolder> {
    private String key;

    public SearchResultAdapter(@Nullable List<SearchKey> data) {
        super(R.layout.item_list_book, data);
    }

    /**
     * The key is stored before setNewData because the rebind that follows reads it; until the
     * first call it is null, and mark then leaves the text unmarked.
     */
    public void setData(ArrayList<SearchKey> keys, String key) {
        this.key = key;
        setNewData(keys);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKey item) {
        helper.setText(R.id.tv_book_name, SearchKeyAdapter.mark(item.bookName, key))
                .setText(R.id.tv_book_author, SearchKeyAdapter.mark(item.bookAuthorName, key))
                .setText(R.id.tv_book_desc, item.bookDesc);
        // The list cover drawable is passed in both drawable slots ahead of item.bookImg.
        GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
    }
}
