/*
 * Binds BookStoreBookData items, the type returned by the presenter's detail recommend request, to
 * item_detail_recommend rows showing cover, book name and author.
 */
package com.obderen.business.reader.ui.book;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.reader.R;
import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.common.image.GlideImageOptions;

import java.util.List;

/**
 * 更多推荐列表
 */
public class BookDetailRecommendAdapter extends BaseQuickAdapter<BookStoreBookData, BaseViewHolder> {

    public BookDetailRecommendAdapter(List<BookStoreBookData> data) {
        super(R.layout.item_detail_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStoreBookData item) {
        // The cover goes through GlideLoader with the shared book cover options; mContext comes
        // from the BaseQuickAdapter base class.
        GlideLoader.with().loadImage(mContext, item.bookCover, GlideImageOptions.BOOK_COVER_OPTIONS).into((ImageView) helper.getView(R.id.cover_detail_recommend));
        helper.setText(R.id.bookname_detail_recommend, item.bookName)
                .setText(R.id.author_detail_recommend, item.bookAuthor);
    }

}
