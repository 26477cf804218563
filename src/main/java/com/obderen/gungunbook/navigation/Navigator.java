package com.obderen.gungunbook.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.bean.RecommendBook;
import com.obderen.gungunbook.bean.RecommendHome;
import com.obderen.gungunbook.bean.ChargeActivityBean;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.exclusiveBook.ExclusiveBookActvity;
import com.obderen.gungunbook.ui.guide.GuideOneUI;
import com.obderen.gungunbook.ui.login.InputCodeUI;
import com.obderen.gungunbook.ui.login.PhoneLoginUI;
import com.obderen.gungunbook.ui.mine.info.EditUserInfoUI;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.message.MessageUI;
import com.obderen.gungunbook.ui.pay.RechargeVipUI;
import com.obderen.gungunbook.ui.recommend.rank.RankUI;
import com.obderen.gungunbook.ui.report.FeedBackUI;
import com.obderen.gungunbook.ui.report.ReportUI;
import com.obderen.gungunbook.ui.search.SearchResultUI;
import com.obderen.gungunbook.ui.search.SearchUI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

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

    /** Brings the home to the front on a tab (0 shelf, 1 store, 2 category), through its tab events 100/110/130. */
    public void toMainTab(Activity activity, int tab) {
        activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        EventBus.getDefault().post(new RxEvent(new int[]{100, 110, 130}[tab]));
    }

    /** Phone number entry: a login, or the binding of a number when a user is logged in. */
    public void openPhoneLogin(Activity activity, boolean isActivity) {
        activity.startActivity(new Intent(activity, PhoneLoginUI.class).putExtra("isActivity", isActivity));
    }

    public void openInputCode(Activity activity, String phone, boolean isActivity) {
        activity.startActivity(new Intent(activity, InputCodeUI.class).putExtra("PHONE", phone).putExtra("isActivity", isActivity));
    }

    /** index 0 edits the nickname, 1 the signature; value is the current text. */
    public void openEditUserInfo(Activity activity, int index, String value) {
        activity.startActivity(new Intent(activity, EditUserInfoUI.class).putExtra("changeName", index).putExtra("changeKey", value));
    }

    /** The in-app web page (RouteClient.gotoWebBrowser); params are added to the url's query. */
    public void openWeb(Activity activity, String url, SerializableMap params, String title) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) for (Map.Entry<String, String> e : params.getMap().entrySet()) uri.appendQueryParameter(e.getKey(), e.getValue());
        RouteClient.getInstance().gotoWebBrowser(activity, title, uri.build().toString());
    }

    /** The book's detail page (BookUI). */
    public void openBookDetail(Context context, int bookId, int chapterId, String categoryId, String bookName, String authorId) {
        start(context, new Intent(context, BookUI.class).putExtra("bookId", bookId)
                .putExtra("chapterId", chapterId).putExtra("categoryId", categoryId).putExtra("bookName", bookName));
    }

    public void openMessage(Activity activity) {
        activity.startActivity(new Intent(activity, MessageUI.class));
    }

    public void openFeedBack(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackUI.class));
    }

    public void openReport(Context context, int bookId, String chapterName, int chapterId) {
        start(context, new Intent(context, ReportUI.class).putExtra("bookId", bookId)
                .putExtra("chapterId", chapterId).putExtra("chapterName", chapterName));
    }

    /** The pay screen (VIP plans); the tree holds no other recharge screen. */
    public void openVip(Context context) {
        openRecharge(context);
    }

    public void openRecharge(Context context) {
        start(context, new Intent(context, RechargeVipUI.class));
    }

    public void openRecharge(Context context, int source) {
        openRecharge(context);
    }

    /** The search page; from: 1 shelf, 2 store, 3 rank, 4 category. A key goes straight to its results. */
    public void navigate(Activity activity, int from, String key) {
        if (TextUtils.isEmpty(key)) activity.startActivity(new Intent(activity, SearchUI.class).putExtra("from", from));
        else openSearch(activity, key, from, 0);
    }

    /** The results of a search for key; searchType 0 keyword, 1 author. */
    public void openSearch(Activity activity, String key, int from, int searchType) {
        activity.startActivity(new Intent(activity, SearchResultUI.class).putExtra("key", key)
                .putExtra("from", from).putExtra("searchType", searchType));
    }

    public void openRankPage(Activity activity) {
        activity.startActivity(new Intent(activity, RankUI.class));
    }

    /** More of a recommend column: its books are ranked, so the rankings, told the column ("columnId"). */
    public void openMoreList(Activity activity, RecommendHome home) {
        activity.startActivity(new Intent(activity, RankUI.class).putExtra("columnId", home.columnId));
    }

    /** The exclusive book list the reader offers when a new reader leaves a book. */
    public void openBookList(Activity activity) {
        activity.startActivity(new Intent(activity, ExclusiveBookActvity.class));
    }

    /** The detail of a column's (first) book. */
    public void openBookDetail(Activity activity, RecommendHome home) {
        if (home == null || home.list == null || home.list.isEmpty()) return;
        RecommendBook book = home.list.get(0);
        openBookDetail(activity, book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
    }

    /** Buying chapters of a book from a chapter on: the book's page, which sells them in batches. */
    public void openBuyChapter(Activity activity, int bookId, int chapterId, String chapterTitle) {
        start(activity, new Intent(activity, BookUI.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId)
                .putExtra("chapterTitle", chapterTitle));
    }

    /** The reader (NovelUI) at a chapter of the book of a detail page. */
    public void toRead(Activity activity, BookDetail bookDetail, int chapterIndex, String from) {
        start(activity, new Intent(activity, NovelUI.class).putExtra("from", from)
                .putExtra("bookDetail", bookDetail).putExtra("currentChapterIndex", chapterIndex));
    }

    /** The reader (NovelUI) for a book recommended elsewhere. */
    public void openReader(Context context, FirstStartAppBook book, String from) {
        start(context, new Intent(context, NovelUI.class).putExtra("from", from).putExtra("firstStartAppBook", book));
    }

    /** The reader (NovelUI) for a book of the limited-free list, at a chapter index. */
    public void startRecommendRead(Activity activity, RecommendBook book, int chapterIndex, String from) {
        start(activity, new Intent(activity, NovelUI.class).putExtra("from", from)
                .putExtra("freeBookRecommed", book).putExtra("currentChapterIndex", chapterIndex));
    }

    /** Starts the screen, in a new task when the context is no activity. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A promotion's web page, with the promotion's parameters. */
    public void openWeb(Activity activity, String url, ChargeActivityBean bean, SerializableMap params, String title, boolean share) {
        openWeb(activity, url, params, title);
    }
}
