package com.obderen.component.common.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obderen.business.book.ui.category.CategoryFragment;
import com.obderen.business.book.ui.shelf.BookShelfFragment;
import com.obderen.business.launch.ui.splash.model.LaunchScreenData;
import com.obderen.business.payment.ui.coupons.CouponsActivity;
import com.obderen.business.payment.ui.coupons.CouponsExpiresActivity;
import com.obderen.business.push.ui.UIPushMessage;
import com.obderen.business.reader.ui.store.BookStoreFragment;
import com.obderen.business.user.ui.mine.MineFragment;
import com.obderen.business.web.ui.WebBrowserActivity;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.record.BuyRecordUI;
import com.obderen.gungunbook.ui.record.RechargeRecordUI;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the new generation: route paths to fragments, and the goto* screen openers.
 */
public class RouteClient {
    private static final RouteClient instance = new RouteClient();
    private final Map<String, Class<? extends Fragment>> fragments = new HashMap<>();
    private Application application;

    public static RouteClient getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        fragments.put("/book/shelf", BookShelfFragment.class);
        fragments.put("/book/bookStore", BookStoreFragment.class);
        fragments.put("/book/categoryFragment", CategoryFragment.class);
        fragments.put("/user/mine", MineFragment.class);
    }

    /** The fragment registered for a route path; an empty one while the path has none. */
    public Fragment getFragment(String path) {
        Class<? extends Fragment> type = fragments.get(path);
        try {
            return type != null ? type.newInstance() : new Fragment();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Route " + path + " can't be created", e);
        }
    }

    public void gotoWebBrowser(Context context, String title, String url) {
        context.startActivity(WebBrowserActivity.intent(context, title, url));
    }

    /** Opens what a message links to: type 1 a web page, type 2 the book's detail. */
    public void gotoLinkTarget(Context context, String pageCode, UIPushMessage message) {
        if (message.type == 1 && !TextUtils.isEmpty(message.link)) {
            gotoWebBrowser(context, message.linkName, message.link);
        } else if (message.type == 2) {
            Navigator.getInstance().openBookDetail(context, message.bookId, 0, message.categoryId, message.bookName, message.authorId);
        }
    }

    /** Opens what a launch screen links to; a screen without a link opens nothing. */
    public void gotoRouteLink(Activity activity, LaunchScreenData data, String source) {
        if (!TextUtils.isEmpty(data.getLink())) {
            gotoWebBrowser(activity, data.getTitle(), data.getLink());
        }
    }

    /** Reads a recommended book in the reader (NovelUI), which opens it as an end-of-book recommendation. */
    public void gotoNovel(Activity activity, BookBaseBean book, String source) {
        FirstStartAppBook start = new FirstStartAppBook();
        start.setBookId(Integer.parseInt(book.bookCode));
        start.setBookName(book.bookName);
        start.setBookCategoryId(book.bookCategoryId);
        Navigator.getInstance().openReader(activity, start, "endChapterRecommend");
    }

    /** The pay screen (VIP plans), the one recharge screen of the tree. */
    public void gotoRecharge(Activity activity, String source) {
        Navigator.getInstance().openRecharge(activity);
    }

    public void gotoRechargeRecord(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeRecordUI.class));
    }

    public void gotoPurchaseRecord(Activity activity) {
        activity.startActivity(new Intent(activity, BuyRecordUI.class));
    }

    public void gotoCoupons(Activity activity) {
        activity.startActivity(new Intent(activity, CouponsActivity.class));
    }

    public void gotoCouponsExpires(Activity activity) {
        activity.startActivity(new Intent(activity, CouponsExpiresActivity.class));
    }

    /** The search page (SearchUI), told which page opened it: BOOK_SHELF counts as the shelf, any other as the store. */
    public void gotoSearch(Activity activity, String pageCode) {
        Navigator.getInstance().navigate(activity, "BOOK_SHELF".equals(pageCode) ? 1 : 2, "");
    }
}
