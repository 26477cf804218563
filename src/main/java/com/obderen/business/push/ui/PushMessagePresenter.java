/*
 * Sends the message center's requests and hands their answers to the attached view. Listing posts
 * page and pageSize, and read, read all and remove share one operate endpoint, told apart by an op
 * code. On success the unread count from the answer is posted before the view callback runs. Every
 * callback checks that the view is still attached, since an answer can arrive after the screen has
 * gone.
 */
package com.obderen.business.push.ui;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.push.api.MessageUnread;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertArrayCallback;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;

import java.util.ArrayList;

/**
 * The message center's requests: pages of messages, read / read all / delete. Each operation's
 * answer carries the unread count, which drives the mine tab's badge.
 */
public class PushMessagePresenter extends BasePresenter<PushMessageView> {
    /**
     * The op codes the operate endpoint takes: 1 reads one message, 2 reads all, 3 removes one.
     */
    private static final String OP_READ = "1", OP_READ_ALL = "2", OP_REMOVE = "3";

    public void pushMessageList(int page, int limit) {
        RxHttp.post("api-mobile/message/list").addParams("page", String.valueOf(page)).addParams("pageSize", String.valueOf(limit))
                .executeArray(getView().bindToLife(), UIPushMessage.class, new ConvertArrayCallback<UIPushMessage>() {
                    @Override
                    public void onSuccess(ArrayList<UIPushMessage> result) {
                        if (!isViewAttached()) return;
                        getView().showPushMessageList(result);
                    }

                    @Override
                    public void onSuccess(UIPushMessage data) {
                        // an empty body
                        if (isViewAttached()) getView().showPushMessageList(new ArrayList<>());
                    }

                    @Override
                    protected boolean onFail(int errCode, String errMsg) {
                        // Failures reach showRequestFail only while a view is attached, and its
                        // return value is passed back; when detached, false is returned.
                        return isViewAttached() && getView().showRequestFail(errCode, 0, errMsg);
                    }
                });
    }

    public void readAllMessage() {
        // Read all names no single message, so pushId is sent empty.
        operate("", OP_READ_ALL, () -> getView().showReadAll());
    }

    public void readMessage(String id, int position) {
        operate(id, OP_READ, () -> getView().showReadMessage(id, position));
    }

    public void removeMessage(String id, int position) {
        operate(id, OP_REMOVE, () -> getView().showRemoveMessage(id, position));
    }

    private void operate(String id, String op, Runnable onDone) {
        RxHttp.post("api-mobile/message/operate").addParams("pushId", id).addParams("op", op)
                .execute(getView().bindToLife(), JSONObject.class, new ConvertDataCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        // A null answer skips the unread update but still runs the view callback.
                        if (data != null) MessageUnread.post(data.getIntValue("unread"));
                        // onDone calls getView(), so it may run only while a view is attached.
                        if (isViewAttached()) onDone.run();
                    }
                });
    }
}
