/*
 * The callbacks through which PushMessagePresenter delivers message lists and finished read or
 * remove operations.
 */
package com.obderen.business.push.ui;

import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;

public interface PushMessageView extends BaseView {
    void showPushMessageList(ArrayList<UIPushMessage> list);

    void showReadAll();

    void showReadMessage(String id, int position);

    void showRemoveMessage(String id, int position);
}
