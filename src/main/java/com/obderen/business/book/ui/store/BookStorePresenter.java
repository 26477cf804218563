/*
 * Asks for the store's channel list, with the request marked version 2.0, and passes it to
 * showBookStoreChannel. A failure goes to showRequestFail with 0 as its first argument. The
 * request is bound to the view's lifecycle, and the callbacks call the view only while getView()
 * is not null.
 */
package com.obderen.business.book.ui.store;

import com.obderen.business.book.ui.store.model.BookStoreChannelData;
import com.obderen.business.book.ui.store.model.BookStoreView;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;

import java.util.ArrayList;

/** The book module's store: loads the channel list (the same endpoint as the reader module's store). */
public class BookStorePresenter extends BasePresenter<BookStoreView> {

    public void getBookStoreChannel() {
        RxHttp.post("api-mobile/book/mainChannel").setVersion("2.0")
                .executeArray(getView().bindToLife(), BookStoreChannelData.class, new ConvertArrayCallback<BookStoreChannelData>() {
                    @Override
                    public void onSuccess(ArrayList<BookStoreChannelData> channels) {
                        if (getView() != null) getView().showBookStoreChannel(channels);
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        return getView() != null && getView().showRequestFail(0, code, msg);
                    }
                });
    }
}
