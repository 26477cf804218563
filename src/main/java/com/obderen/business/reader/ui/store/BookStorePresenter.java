/*
 * Sends the book store's network requests through RxHttp and hands the results to a BookStoreView.
 * Channel-list and channel-content replies go to showChannelList and showContentList. Their
 * failures go to the view's showRequestFail, whose result becomes the callback's onFail result, or
 * false when no view is attached. A successful book add reaches showAddShelfSuccess and a failed
 * one is ignored, while the task reward only updates TaskUtils. Every call reads
 * getView().bindToLife() right away, so a view must be attached when any method is called.
 */
package com.obderen.business.reader.ui.store;

import com.obderen.business.reader.ui.store.mvp.BookStoreChannelData;
import com.obderen.business.reader.ui.store.mvp.BookStoreView;
import com.obderen.business.reader.ui.store.widget.BookAddedView;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.obderen.component.common.rxhttp.request.PostRequest;
import com.obderen.component.common.utils.TaskUtils;

import java.util.ArrayList;

public class BookStorePresenter extends BasePresenter<BookStoreView> {

    /**
     * Posts to the main-channel endpoint with version 2.0 and no parameters.
     */
    public void getBookStoreChannel() {
        ((PostRequest) RxHttp.post("api-mobile/book/mainChannel").setVersion("2.0"))
                .executeArray(getView().bindToLife(), BookStoreChannelData.class, new ConvertArrayCallback<BookStoreChannelData>() {
                    @Override
                    public void onSuccess(ArrayList<BookStoreChannelData> channelDataList) {
                        getView().showChannelList(channelDataList);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        return getView() != null && getView().showRequestFail(0, code, msg);
                    }
                });
    }

    /**
     * An older overload that sets no version and takes the id as a string; the fragments here call
     * the int overload.
     */
    public void getChannelContents(String channelId, int readTasteType) {
        ((PostRequest) RxHttp.post("api-mobile/book/channelContent")
                .addParams("bookChannelId", String.valueOf(channelId))
                .addParams("readTasteType", String.valueOf(readTasteType))
        ).executeArray(getView().bindToLife(), BookStoreMultiItemEntity.class, new ConvertArrayCallback<BookStoreMultiItemEntity>() {
            @Override
            public void onSuccess(ArrayList<BookStoreMultiItemEntity> itemEntityList) {
                getView().showContentList(itemEntityList);
            }

            @Override
            protected boolean onFail(int code, String msg) {
                return getView() != null && getView().showRequestFail(0, code, msg);
            }
        });
    }

    public void getChannelContents(int channelId, int readTasteType) {
        final PostRequest futureStudioRequest;
        // Channel 20003 uses the free-channel endpoint with no version, and every other id uses
        // channelContent version 2.0. Both send the same two parameters, so id 5 with read type 1
        // posts bookChannelId=5 and readTasteType=1.
        if (channelId == 20003) {
            //免费频道
            futureStudioRequest = RxHttp.post("api-mobile/book/freeChannelContent");
        } else {
            //v2.0
            futureStudioRequest = (PostRequest) RxHttp.post("api-mobile/book/channelContent")
                    .setVersion("2.0");
        }

        ((PostRequest) futureStudioRequest.addParams("bookChannelId", String.valueOf(channelId))
                .addParams("readTasteType", String.valueOf(readTasteType)))
                .executeArray(getView().bindToLife(), BookStoreMultiItemEntity.class, new ConvertArrayCallback<BookStoreMultiItemEntity>() {
                    @Override
                    public void onSuccess(ArrayList<BookStoreMultiItemEntity> itemEntityList) {
                        getView().showContentList(itemEntityList);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        return getView() != null && getView().showRequestFail(0, code, msg);
                    }
                });
    }

    /**
     * Sends only the book's bookCode; clickView is kept only to be handed back to
     * showAddShelfSuccess.
     */
    public void addBookToBookshelf(final BookStoreBookData recommendBook, BookAddedView clickView) {
        ((PostRequest) RxHttp.post("api-mobile/bookshelf/addBook").addParams("bookCode", recommendBook.bookCode))
                .execute(getView().bindToLife(), Object.class, new ConvertDataCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        getView().showAddShelfSuccess(recommendBook, clickView);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        // A failure returns false and leaves the view unchanged.
                        return false;
                    }
                });
    }

    /**
     * type is sent as status and taskType as type, and on success the same taskType goes to
     * TaskUtils.updateTaskStatus; BookStoreFragment calls this with 1 and 1.
     */
    public void goRecommendTask(int type, int taskType) {
        ((PostRequest) RxHttp.post("api-mobile/user/daily/task/reward")
                .addParams("status", String.valueOf(type))
                .addParams("type", String.valueOf(taskType))
        ).execute(getView().bindToLife(), UserAccountBean.class, new ConvertDataCallback<UserAccountBean>() {
            @Override
            protected void onSuccess(UserAccountBean userAccountBean) {
                TaskUtils.getInstance().updateTaskStatus(taskType);
            }

            @Override
            protected boolean onFail(int code, String msg) {
                // A failure returns true and changes nothing, so the task status keeps its value
                // and a later start may send the request again.
                return true;
            }
        });
    }
}
