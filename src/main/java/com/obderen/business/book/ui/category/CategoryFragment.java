package com.obderen.business.book.ui.category;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.book.R;
import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.image.GlideImageOptions;
import com.obderen.component.ui.UIContentLayout;

import java.util.ArrayList;

/**
 * The category tab (/book/categoryFragment): the categories of the reader's taste on the left, the
 * chosen one's books on the right, loading the next page at the end of the list.
 */
@CreatePresenter(CategoryPresenter.class)
public class CategoryFragment extends BaseFragment<CategoryPresenter> implements CategoryView {
    private UIContentLayout mContentLayout;
    private String mCategoryId;
    private int mPage = 1;

    private final BaseQuickAdapter<CategoryData, BaseViewHolder> mCategoryAdapter =
            new BaseQuickAdapter<CategoryData, BaseViewHolder>(R.layout.item_category, null) {
                @Override
                protected void convert(BaseViewHolder helper, CategoryData item) {
                    boolean selected = TextUtils.equals(item.categoryId, mCategoryId);
                    helper.setText(R.id.tv_category_name, item.categoryName + "\n" + item.bookCount + "本")
                            .setTextColor(R.id.tv_category_name, selected ? Color.parseColor("#23C8CF") : Color.DKGRAY)
                            .setBackgroundColor(R.id.tv_category_name, selected ? Color.WHITE : Color.parseColor("#F4F4F4"));
                }
            };

    private final BaseQuickAdapter<BookStoreBookData, BaseViewHolder> mBookAdapter =
            new BaseQuickAdapter<BookStoreBookData, BaseViewHolder>(R.layout.item_category_book, null) {
                @Override
                protected void convert(BaseViewHolder helper, BookStoreBookData item) {
                    helper.setText(R.id.tv_book_name, item.bookName)
                            .setText(R.id.tv_book_author, item.bookAuthor)
                            .setText(R.id.tv_book_summary, item.bookSummary);
                    GlideLoader.with().loadImage(mContext, item.bookCover, GlideImageOptions.BOOK_COVER_OPTIONS)
                            .into((ImageView) helper.getView(R.id.iv_book_cover));
                }
            };

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    protected void configView() {
        mContentLayout = mRootView.findViewById(R.id.ui_content_layout);
        RecyclerView categories = mRootView.findViewById(R.id.rv_category);
        categories.setLayoutManager(new LinearLayoutManager(getContext()));
        categories.setAdapter(mCategoryAdapter);
        RecyclerView books = mRootView.findViewById(R.id.rv_category_books);
        books.setLayoutManager(new LinearLayoutManager(getContext()));
        books.setAdapter(mBookAdapter);
        mCategoryAdapter.setOnItemClickListener((adapter, view, position) -> selectCategory(mCategoryAdapter.getItem(position)));
        mBookAdapter.setOnLoadMoreListener(() -> getPresenter().getCategoryBooks(mCategoryId, mPage + 1), books);
        mContentLayout.setOnErrorRetryListener(v -> getPresenter().getCategories(UserClient.getInstance().getReadType()));
    }

    @Override
    protected void initData() {
        mContentLayout.showLoadingView();
        getPresenter().getCategories(UserClient.getInstance().getReadType());
    }

    private void selectCategory(CategoryData category) {
        if (category == null) return;
        mCategoryId = category.categoryId;
        mCategoryAdapter.notifyDataSetChanged();
        mBookAdapter.setNewData(null);
        getPresenter().getCategoryBooks(mCategoryId, 1);
    }

    @Override
    public void showCategories(ArrayList<CategoryData> categories) {
        mCategoryAdapter.setNewData(categories);
        if (categories.isEmpty()) {
            mContentLayout.showEmptyView();
        } else {
            mContentLayout.hideDecorView();
            selectCategory(categories.get(0));
        }
    }

    @Override
    public void showCategoryBooks(String categoryId, int page, ArrayList<BookStoreBookData> books) {
        if (!TextUtils.equals(categoryId, mCategoryId)) return;
        mPage = page;
        if (page == 1) mBookAdapter.setNewData(books);
        else mBookAdapter.addData(books);
        if (books.size() < CategoryPresenter.PAGE_SIZE) mBookAdapter.loadMoreEnd();
        else mBookAdapter.loadMoreComplete();
    }

    @Override
    public boolean showRequestFail(int page, int code, String msg) {
        if (page > 1) mBookAdapter.loadMoreFail();
        else if (mCategoryAdapter.getData().isEmpty()) mContentLayout.showErrorView();
        return false;
    }
}
