/*
 * Lists the shelf's books and removes books by code, passing results to BookShelfView. Both
 * requests are tied to the view's lifecycle, and each callback checks that the view is still
 * attached. removeBooks handles only success. On a failed removal this class never calls the view,
 * which stays in edit mode with its selection.
 */
package com.obderen.business.book.ui.shelf;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;

import java.util.ArrayList;
import java.util.List;

/** The reader's shelf: list it and take books off it. */
public class BookShelfPresenter extends BasePresenter<BookShelfView> {

    public void getShelfBooks() {
        RxHttp.post("api-mobile/bookshelf/list")
                .executeArray(getView().bindToLife(), BookShelfData.class, new ConvertArrayCallback<BookShelfData>() {
                    @Override
                    public void onSuccess(ArrayList<BookShelfData> books) {
                        if (getView() != null) getView().showShelfBooks(books);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        // 0 goes in the first argument and the server's code in the second.
                        return getView() != null && getView().showRequestFail(0, code, msg);
                    }
                });
    }

    public void removeBooks(final List<String> bookCodes) {
        // Codes are sent as one comma-joined string, for example [a, b] becomes "a,b". The same
        // list is handed back on success, so the view removes exactly the books it asked to
        // remove.
        RxHttp.post("api-mobile/bookshelf/removeBooks").addParams("bookCodes", TextUtils.join(",", bookCodes))
                .execute(getView().bindToLife(), JSONObject.class, new ConvertDataCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (getView() != null) getView().showRemoveSuccess(bookCodes);
                    }
                });
    }
}
