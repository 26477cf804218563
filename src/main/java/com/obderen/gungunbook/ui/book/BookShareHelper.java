package com.obderen.gungunbook.ui.book;

/**
 * Sharing a book from its page: the share dialog reports the chosen platform here.
 */
public final class BookShareHelper {
    private BookShareHelper() {
    }

    public interface ShareCallback {
        void onShareWeChat();

        void onShareWeChatCircle();

        void onShareQQ();

        void onShareQZone();
    }
}
