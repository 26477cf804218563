package com.obderen.gungunbook.ui.report;

import com.obderen.framework.base.Base;

public interface FeedBackContract {
    interface FeedBackView {
        void onSubmitResult(Base result);

        /** The server refused the submission (its message is toasted). */
        void onRequestError();

        void onNetError();

        void showLoading();

        void hideLoading();
    }
}
