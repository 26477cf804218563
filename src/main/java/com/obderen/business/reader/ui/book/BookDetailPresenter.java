/*
 * Sends the book detail screen's server requests and hands each decoded reply to BookDetailView.
 * Each public method posts one RxHttp request with the book code and any extra parameters. It
 * passes the view's bindToLife() result and a callback whose onSuccess forwards the parsed bean or
 * list to a matching show method on getView(). Most methods do nothing extra on failure, but
 * bookType and getAuthorModuleInfo still call the view with fallback values. bookType is the only
 * method that keeps state: a chapter-refresh timestamp stored in SPUtils under one key shared by
 * all books.
 */
package com.obderen.business.reader.ui.book;

import android.text.TextUtils;

import com.obderen.business.reader.ui.book.bean.AuthorModuleBean;
import com.obderen.business.reader.ui.book.bean.BookStatusData;
import com.obderen.business.reader.ui.book.bean.ShareBean;
import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.base.utils.SPUtils;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.base.TxtBookChapterData;
import com.obderen.component.common.base.TxtChapter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.obderen.component.common.utils.TaskUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * getView() is read both when a request is built and again inside each callback.
 */
public class BookDetailPresenter extends BasePresenter<BookDetailView> {

    /**
     * Loads a book's full chapter list with API version 2.0, the only request here that sets a
     * version. The reading taste type comes from UserClient's current setting and is sent as a
     * string, like the other numeric parameters.
     */
    public void chapterList(String bookCode) {
        RxHttp.post("api-mobile/book/chapterList")
                .setVersion("2.0")
                .addParams("bookCode", bookCode)
                .addParams("readTasteType", String.valueOf(UserClient.getInstance().getReadType()))
                .executeArray(getView().bindToLife(), TxtChapter.class, new ConvertArrayCallback<TxtChapter>() {
                    @Override
                    public void onSuccess(ArrayList<TxtChapter> chapterList) {
                        // The list is passed on as received, with no null or size check, unlike
                        // purchasedChapters, which filters those cases out.
                        getView().showChapterList(chapterList);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the book's first chapter and decodes the reply as TxtBookChapterData before handing
     * it to the view.
     */
    public void bookFirstChapterContent(String bookCode) {
        RxHttp.post("api-mobile/book/firstChapterContent")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), TxtBookChapterData.class, new ConvertDataCallback<TxtBookChapterData>() {
                    @Override
                    public void onSuccess(TxtBookChapterData content) {
                        getView().showBookFirstChapterContent(content);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * The caller supplies the taste type here instead of it being read from UserClient. The
     * category id goes out under the key bookCategoryId, and results arrive as BookStoreBookData,
     * the item type BookDetailRecommendAdapter displays.
     */
    public void bookDetailRecommend(String bookCatetoryId, int readTasteType) {
        RxHttp.post("api-mobile/book/detailRecommend")
                .addParams("bookCategoryId", bookCatetoryId)
                .addParams("readTasteType", String.valueOf(readTasteType))
                .executeArray(getView().bindToLife(), BookStoreBookData.class, new ConvertArrayCallback<BookStoreBookData>() {
                    @Override
                    public void onSuccess(ArrayList<BookStoreBookData> list) {
                        getView().showBookDetailRecommend(list);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * The reply is decoded as a plain Object and ignored; only a successful reply triggers
     * showLikeSuccess.
     */
    public void bookThumb(String bookCode) {
        RxHttp.post("api-mobile/record/bookThumb")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), Object.class, new ConvertDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getView().showLikeSuccess();
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * As with bookThumb, the response body is discarded and only success is reported to the view.
     */
    public void addBookToBookshelf(String bookCode) {
        RxHttp.post("api-mobile/bookshelf/addBook")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), Object.class, new ConvertDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getView().showAddShelfSuccess();
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }


    /**
     * The single book code is sent under the plural key bookCodes.
     */
    public void removeBookFromBookshelf(String bookCode) {
        RxHttp.post("api-mobile/bookshelf/removeBooks")
                .addParams("bookCodes", bookCode)
                .execute(getView().bindToLife(), Object.class, new ConvertDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        getView().showRemoveShelfSuccess();
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * Loads the chapters the user has bought, sending the same parameters as chapterList but
     * without a version.
     */
    public void purchasedChapters(String bookCode) {
        RxHttp.post("api-mobile/book/purchasedChapters")
                .addParams("bookCode", bookCode)
                .addParams("readTasteType", String.valueOf(UserClient.getInstance().getReadType()))
                .executeArray(getView().bindToLife(), TxtChapter.class, new ConvertArrayCallback<TxtChapter>() {
                    @Override
                    public void onSuccess(ArrayList<TxtChapter> chapterList) {
                        // Null or empty results are dropped, so in that case the view gets no
                        // callback at all and showDownloadChapterList only ever receives a
                        // non-empty list.
                        if (chapterList != null && chapterList.size() > 0) {
                            getView().showDownloadChapterList(chapterList);
                        }
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * share_media is final so the anonymous callback can capture it. It is not sent to the server,
     * only passed back with the ShareBean to showShare.
     */
    public void share(String bookCode, final SHARE_MEDIA share_media) {
        RxHttp.post("api-mobile/book/share")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), ShareBean.class, new ConvertDataCallback<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean shareBean) {
                        getView().showShare(shareBean, share_media);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the core book record, decoded as BookBaseBean, and shows it unchanged.
     */
    public void getBookDetail(String bookCode) {
        RxHttp.post("api-mobile/book/detail")
                .addParams("bookCode", bookCode)
                .execute(getView().bindToLife(), BookBaseBean.class, new ConvertDataCallback<BookBaseBean>() {
                    @Override
                    public void onSuccess(BookBaseBean bookBaseBean) {
                        getView().showBookDetail(bookBaseBean);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        return false;
                    }
                });
    }

    /**
     * Fetches the book's status, type entries and chapter update time, then works out whether
     * chapters need refreshing. showBookType is called exactly once, on success or on failure.
     */
    public void bookType(String bookCode) {
        RxHttp.post("api-mobile/book/detailType")
                .addParams("bookCode", bookCode)
                .addParams("readTasteType", String.valueOf(UserClient.getInstance().getReadType()))
                .execute(getView().bindToLife(), BookStatusData.class, new ConvertDataCallback<BookStatusData>() {
                    @Override
                    public void onSuccess(BookStatusData bookStatusData) {
                        // Defaults used when the reply is null or lists no book types: not VIP,
                        // not temporary, empty end time.
                        boolean isVip = false;
                        boolean isTemp = false;
                        String endTime = "";
                        long chapterRefreshTime = 0;
                        if (bookStatusData != null && bookStatusData.bookTypes.size() > 0) {
                            // Type 1 sets the VIP flag and type 2 the temporary flag with its end
                            // time; other values are ignored. If several type 2 entries appear,
                            // the last one's endTimestamp wins. For example, types [1, 2] set both
                            // isVip and isTemp.
                            for (int i = 0; i < bookStatusData.bookTypes.size(); i++) {
                                if (bookStatusData.bookTypes.get(i).bookType == 1) {
                                    isVip = true;
                                } else if (bookStatusData.bookTypes.get(i).bookType == 2) {
                                    isTemp = true;
                                    endTime = bookStatusData.bookTypes.get(i).endTimestamp;
                                }
                            }
                        }
                        // The stored value is a single timestamp under refresh_chapter, not one
                        // per book, so a newer update seen on any book moves it forward for all.
                        String str = SPUtils.getString("refresh_chapter");
                        long nowTime = System.currentTimeMillis();
                        boolean isrefreshChapter = false;
                        // On the first run nothing is stored yet, so the device's current time is
                        // saved and a refresh is flagged whatever the reply contains.
                        if (TextUtils.isEmpty(str)) {
                            SPUtils.putString("refresh_chapter", String.valueOf(nowTime));
                            isrefreshChapter = true;
                        } else {
                            // Otherwise a refresh is flagged only when the server's
                            // chapterUpdateTimestamp is later than the stored value, which then
                            // moves up to it. Stored 1000 with server 2000 gives true and stores
                            // 2000; server 1000 or an empty timestamp gives false. Both strings
                            // must parse as longs, or Long.parseLong throws.
                            if (bookStatusData != null && !TextUtils.isEmpty(bookStatusData.chapterUpdateTimestamp)) {
                                chapterRefreshTime = Long.parseLong(bookStatusData.chapterUpdateTimestamp);
                                if (Long.parseLong(str) < chapterRefreshTime) {
                                    isrefreshChapter = true;
                                    SPUtils.putString("refresh_chapter", bookStatusData.chapterUpdateTimestamp);
                                }
                            }
                        }
                        // The first argument is true only when a reply exists and its book status
                        // is 0.
                        getView().showBookType(bookStatusData != null && bookStatusData.getBookStatus() == 0, isVip, isTemp, endTime, isrefreshChapter);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        // On failure the view still gets a call, with every flag false and an
                        // empty end time.
                        getView().showBookType(false, false, false, "", false);
                        return false;
                    }
                });
    }


    /**
     * Reports a daily task status for the given task type and, on success, updates the local
     * status for that type through TaskUtils; the returned account data is unused. taskType is
     * final because the callback reads it.
     */
    public void goReportTask(final int status, final int taskType) {
        RxHttp.post("api-mobile/user/daily/task/reward")
                .addParams("status", String.valueOf(status))
                .addParams("type", String.valueOf(taskType))
                .execute(getView().bindToLife(), UserAccountBean.class, new ConvertDataCallback<UserAccountBean>() {
                    @Override
                    protected void onSuccess(UserAccountBean userAccountBean) {
                        TaskUtils.getInstance().updateTaskStatus(taskType);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        // Returns true, whereas the book requests above return false from onFail.
                        return true;
                    }
                });
    }

    /**
     * Requests the author recommendation block for the given book id and author user id.
     */
    public void getAuthorModuleInfo(String bookId, String userId) {
        RxHttp.post("api-mobile/author/bookRecommend")
                .addParams("bookId", bookId)
                .addParams("authorUserId", userId)
                .execute(getView().bindToLife(), AuthorModuleBean.class, new ConvertDataCallback<AuthorModuleBean>() {
                    @Override
                    protected void onSuccess(AuthorModuleBean authorModuleBean) {
                        getView().showAuthorInfo(authorModuleBean);
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        // A failure is reported as null, so showAuthorInfo has to accept null as
                        // well as a bean.
                        getView().showAuthorInfo(null);
                        return true;
                    }
                });

    }
}
