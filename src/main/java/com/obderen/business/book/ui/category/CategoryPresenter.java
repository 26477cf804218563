/*
 * Sends the category-list and category-books requests and hands each reply to the view. The book
 * callback passes back the category id and page the request was made with, so the view can match
 * replies to what it asked for. Both requests are tied to the view's lifecycle through bindToLife,
 * and each callback checks getView() for null before calling into it. A failure is reported as
 * page 0 for the category list and as the requested page for books.
 */
package com.obderen.business.book.ui.category;

import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;

import java.util.ArrayList;

/** Categories of the reader's taste, and a category's books page by page. */
public class CategoryPresenter extends BasePresenter<CategoryView> {
    /**
     * Sent as pageSize with every book request; the fragment compares a reply's size with it to
     * decide whether more pages exist.
     */
    public static final int PAGE_SIZE = 10;

    public void getCategories(int readTasteType) {
        RxHttp.post("api-mobile/book/categories").addParams("readTasteType", String.valueOf(readTasteType))
                .executeArray(getView().bindToLife(), CategoryData.class, new ConvertArrayCallback<CategoryData>() {
                    @Override
                    public void onSuccess(ArrayList<CategoryData> categories) {
                        if (getView() != null) getView().showCategories(categories);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        // Page 0 marks a category-list failure, which the view handles like a
                        // first page.
                        return getView() != null && getView().showRequestFail(0, code, msg);
                    }
                });
    }

    /**
     * categoryId and page are final so the callback can hand them back with the reply, where they
     * serve as the key for dropping stale replies.
     */
    public void getCategoryBooks(final String categoryId, final int page) {
        RxHttp.post("api-mobile/book/categoryBooks").addParams("categoryId", categoryId)
                .addParams("page", String.valueOf(page)).addParams("pageSize", String.valueOf(PAGE_SIZE))
                .executeArray(getView().bindToLife(), BookStoreBookData.class, new ConvertArrayCallback<BookStoreBookData>() {
                    @Override
                    public void onSuccess(ArrayList<BookStoreBookData> books) {
                        if (getView() != null) getView().showCategoryBooks(categoryId, page, books);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        return getView() != null && getView().showRequestFail(page, code, msg);
                    }
                });
    }
}
