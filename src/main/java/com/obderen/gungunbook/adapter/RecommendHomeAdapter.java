/*
 * Turns each RecommendHome column into one of three layouts: zone entries, a single flow book, or
 * a nested list of books. For list columns, convert builds a fresh BookAdapter over the column's
 * books on each bind and gives it a layout manager chosen by the column type. Taps on a nested
 * book go straight to Navigator. Look-more, zone and flow-cover taps go to the outer adapter's
 * item-child listener.
 */
package com.obderen.gungunbook.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.RecommendHome;
import com.obderen.gungunbook.navigation.Navigator;

import java.util.List;

/**
 * Columns of a recommend page: L (a big first book, then lines), normal (book rows), grid (three
 * covers a row), zone (category and rank entries) and flow (title and one book). Taps on a book
 * of a column open its detail; the column's own buttons go to the item-child listener.
 */
public class RecommendHomeAdapter extends BaseMultiItemQuickAdapter<RecommendHome, BaseViewHolder> {
    public RecommendHomeAdapter(@Nullable List<RecommendHome> data, String pageCode, String themeKey) {
        super(data);
        addItemType(RecommendHome.RECOMMEND_L, R.layout.item_recommend_column);
        addItemType(RecommendHome.RECOMMEND_NORMAL, R.layout.item_recommend_column);
        addItemType(RecommendHome.RECOMMEND_GRID, R.layout.item_recommend_column);
        addItemType(RecommendHome.RECOMMEND_ZONE, R.layout.item_recommend_zone);
        addItemType(RecommendHome.RECOMMEND_FLOW, R.layout.item_recommend_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendHome item) {
        if (item.getItemType() == RecommendHome.RECOMMEND_ZONE) {
            // A zone column binds no data, only the two entry taps.
            helper.addOnClickListener(R.id.rl_recommend_category, R.id.rl_recommend_rank);
            return;
        }
        helper.setText(R.id.tv_recommend_title, item.columnName)
                .setGone(R.id.tv_recommend_look_more, item.showMore == 1)
                .addOnClickListener(R.id.tv_recommend_look_more);
        if (item.getItemType() == RecommendHome.RECOMMEND_FLOW) {
            // A flow column shows its first book only; a null or empty list leaves just the title
            // and link bound.
            RecommendBook book = item.list == null || item.list.isEmpty() ? null : item.list.get(0);
            if (book == null) return;
            helper.setText(R.id.tv_book_name, book.bookName).setText(R.id.tv_book_desc, book.bookDesc)
                    .addOnClickListener(R.id.iv_recommend_cover);
            GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, book.bookImg, helper.getView(R.id.iv_recommend_cover));
            return;
        }
        RecyclerView books = helper.getView(R.id.rv_recommend_books);
        // Grid columns get three cells a row; L and normal columns get a vertical list.
        books.setLayoutManager(item.getItemType() == RecommendHome.RECOMMEND_GRID
                ? new GridLayoutManager(mContext, 3) : new LinearLayoutManager(mContext));
        // A new adapter is made on each bind; each book's own item type, not the column type,
        // picks its row layout.
        BookAdapter adapter = new BookAdapter(item.list);
        adapter.setOnItemClickListener((a, view, position) -> {
            RecommendBook book = adapter.getItem(position);
            // mContext is cast to Activity, so this adapter must be built with an Activity
            // context. The detail opens with 0 as its second argument.
            Navigator.getInstance().openBookDetail((Activity) mContext, book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
        });
        books.setAdapter(adapter);
    }

    /** A column's books: 0 a row with cover and intro, 1 a cover in the grid, 2 a line. */
    static class BookAdapter extends BaseMultiItemQuickAdapter<RecommendBook, BaseViewHolder> {
        BookAdapter(List<RecommendBook> data) {
            super(data);
            addItemType(RecommendBook.TYPE_ONE, R.layout.item_list_book);
            addItemType(RecommendBook.TYPE_TWO, R.layout.item_book_grid);
            addItemType(RecommendBook.TYPE_THREE, R.layout.item_text_line);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendBook item) {
            if (item.getItemType() == RecommendBook.TYPE_THREE) {
                // A line holds only name and author, with no cover.
                helper.setText(R.id.tv_text, item.bookName + "  ·  " + item.bookAuthorName);
                return;
            }
            helper.setText(R.id.tv_book_name, item.bookName);
            if (item.getItemType() == RecommendBook.TYPE_ONE) {
                // Description and author are bound only for TYPE_ONE; a grid cell gets just the
                // name and cover.
                helper.setText(R.id.tv_book_desc, item.bookDesc).setText(R.id.tv_book_author, item.bookAuthorName + " · " + item.bookCategoryName);
            }
            GlideHelper.loadImage(mContext, R.drawable.ic_list_cover, R.drawable.ic_list_cover, item.bookImg, helper.getView(R.id.iv_cover));
        }
    }
}
