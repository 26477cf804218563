/*
 * Sends the four network requests the end-of-book page needs: recommendations, a book's chapter
 * list, its first chapter content, and adding a book to the bookshelf. Each is an RxHttp POST
 * whose success callback hands the parsed result to one matching view method. Every request passes
 * getView().bindToLife(). The view decides what to request next, and the presenter keeps no state
 * of its own.
 */
package com.obderen.business.reader.ui.complete;

import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.component.common.base.TxtBookChapterData;
import com.obderen.component.common.base.TxtChapter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;

import java.util.ArrayList;

public class ReadCompletePresenter extends BasePresenter<ReadCompleteView> {
    //完结推荐接口
    public void bookEndRecommend() {
        // Sends the reader's taste type as a string; unlike the other three requests, this one
        // does not override onFail.
        RxHttp.post("api-mobile/book/endRecommend")
                .addParams("readTasteType", String.valueOf(UserClient.getInstance().getReadType()))
                .executeArray(getView().bindToLife(), BookBaseBean.class, new ConvertArrayCallback<BookBaseBean>() {
                    @Override
                    public void onSuccess(ArrayList<BookBaseBean> bookBase) {
                        getView().showRecommend(bookBase);
                    }
                });
    }
    //获取章节列表接口
    public void chapterList(String bookCode) {
        // Only this request sets version 2.0; each element of the response array is parsed as a
        // TxtChapter.
        RxHttp.post("api-mobile/book/chapterList")
                .setVersion("2.0")
                .addParams("bookCode", bookCode)
                .addParams("readTasteType", String.valueOf(UserClient.getInstance().getReadType()))
                .executeArray(getView().bindToLife(), TxtChapter.class, new ConvertArrayCallback<TxtChapter>() {
                    @Override
                    public void onSuccess(ArrayList<TxtChapter> books) {
                        getView().showChapterList(books);
                    }

                    @Override
                    protected boolean onFail(int code, String message) {
                        // Returns false for every failure code, and no view method is called, so
                        // the page gets no chapter list.
                        return false;
                    }
                });
    }
    //获取第一章节内容
    public void bookFirstChapterContent(String bookCode) {
        // Sends only bookCode, without the taste type; the single response object is parsed as
        // TxtBookChapterData.
        RxHttp.post("api-mobile/book/firstChapterContent")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), TxtBookChapterData.class, new ConvertDataCallback<TxtBookChapterData>() {
                    @Override
                    public void onSuccess(TxtBookChapterData txtBookChapterData) {
                        getView().showBookFirstChapterContent(txtBookChapterData);
                    }

                    @Override
                    protected boolean onFail(int code, String message) {
                        // On failure no view method is called, so the chapter preview is not
                        // filled.
                        return false;
                    }
                });
    }
    //加入书架
    public void addBookToBookshelf(String bookCode) {
        RxHttp.post("api-mobile/bookshelf/addBook")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), Object.class, new ConvertDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        getView().showAddShelfSuccess();
                    }

                    @Override
                    protected boolean onFail(int code, String message) {
                        // On failure the button label and shelf flag stay unchanged, so the next
                        // click retries the add.
                        return false;
                    }
                });
    }
}
