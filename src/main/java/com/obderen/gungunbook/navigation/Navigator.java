package com.obderen.gungunbook.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.guide.GuideOneUI;

/**
 * Opens the old generation's screens with the extras each one reads.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    public void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public void openSexChoice(Activity activity) {
        activity.startActivity(new Intent(activity, GuideOneUI.class));
    }

    public void toMain(Activity activity) {
        openHome(activity);
    }

    /** Opens the home, which picks its own first tab (the store on a first run). */
    public void toMainTab(Activity activity, int tab) {
        openHome(activity);
    }

    /** The book's detail page (BookUI). */
    public void openBookDetail(Context context, int bookId, int chapterId, String categoryId, String bookName, String authorId) {
        Intent intent = new Intent(context, BookUI.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId)
                .putExtra("categoryId", categoryId).putExtra("bookName", bookName);
        start(context, intent);
    }

    /** Buying chapters of a book from a chapter on: the book's page, which sells them in batches. */
    public void openBuyChapter(Activity activity, int bookId, int chapterId, String chapterTitle) {
        start(activity, new Intent(activity, BookUI.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId)
                .putExtra("chapterTitle", chapterTitle));
    }

    /** The reader (NovelUI) at a chapter of the book of a detail page. */
    public void toRead(Activity activity, BookDetail bookDetail, int chapterIndex, String from) {
        start(activity, new Intent().setClassName(activity, READER).putExtra("from", from)
                .putExtra("bookDetail", bookDetail).putExtra("currentChapterIndex", chapterIndex));
    }

    /** The reader (NovelUI) for a book recommended elsewhere. */
    public void openReader(Context context, FirstStartAppBook book, String from) {
        start(context, new Intent().setClassName(context, READER).putExtra("from", from).putExtra("firstStartAppBook", book));
    }

    /** The recharge page. */
    public void toRecharge(Activity activity) {
        start(activity, new Intent().setClassName(activity, "com.obderen.gungunbook.ui.pay.RechargeVipUI"));
    }

    /** NovelUI by name until it is in the build. */
    private static final String READER = "com.obderen.gungunbook.ui.novel.NovelUI";

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
