/*
 * Callbacks for the message list: a loaded page, the result of an operation together with its op
 * and row, and failures.
 */
package com.obderen.gungunbook.ui.message;

import com.obderen.framework.base.Base;
import com.obderen.gungunbook.bean.Message;

import java.util.ArrayList;

public interface MessageContract {
    interface MessageView {
        void onMessagesLoaded(ArrayList<Message> list);

        void onOperationResult(Base base, String from, int position);

        void onLoadError();

        void onRequestComplete();

        void showLoading();

        void hideLoading();
    }
}
