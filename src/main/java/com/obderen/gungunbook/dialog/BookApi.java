package com.obderen.gungunbook.dialog;

import android.app.Activity;

import com.obderen.business.reader.dialog.ShareDialog;
import com.obderen.gungunbook.ui.book.BookShareHelper;

/**
 * Dialogs of the book and reading screens.
 */
public class BookApi {
    /**
     * A screen that shares the book it shows. The reader takes the share dialog's choices under
     * these names; a screen that implements the dialog's callback itself (BookUI) overrides those.
     */
    public interface BookApiCallback extends BookShareHelper.ShareCallback {
        default void shareToWeChat() {
        }

        default void shareToWeChatCircle() {
        }

        default void shareToQq() {
        }

        default void shareToQzone() {
        }

        @Override
        default void onShareWeChat() {
            shareToWeChat();
        }

        @Override
        default void onShareWeChatCircle() {
            shareToWeChatCircle();
        }

        @Override
        default void onShareQQ() {
            shareToQq();
        }

        @Override
        default void onShareQZone() {
            shareToQzone();
        }

        /** Around a paid action the dialog offers; nothing by default. */
        default void onPayStart() {
        }

        default void onPayCancelled() {
        }

        /** Sharing has started / its progress (the share library's callbacks). */
        default void onShareStart() {
        }

        default void onShareProgress(int progress) {
        }
    }

    /** The share dialog with the book's name and cover; a platform tap closes it and goes to the callback. */
    public static void showShareDialog(Activity activity, String bookName, String bookImg, boolean isPay, BookShareHelper.ShareCallback callback) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setData(bookName, bookImg);
        dialog.setOnItemClickListener(index -> {
            dialog.dismiss();
            if (index == 0) callback.onShareWeChat();
            else if (index == 1) callback.onShareWeChatCircle();
            else if (index == 2) callback.onShareQQ();
            else callback.onShareQZone();
        });
        dialog.show();
    }
}
