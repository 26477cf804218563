/*
 * Robolectric tests drive the book page against a fresh stub server, logged in as this device's
 * visitor, and check both its views and the stub's in-memory store. Each test opens BookUI with an
 * intent carrying a book id and category. It then polls with waitFor until asynchronous loads
 * change a view, and compares what is shown with the seed data, shelf, orders or shares the stub
 * recorded. The static helpers startAsVisitor, waitFor, open and find are shared with other tests
 * in this package, such as ReadCompleteJobTest.
 */
package com.obderen.gungunbook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.adapter.DirectoryAdapter;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The book page: detail, first chapter from OSS, shelf, directory and the failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest {
    /**
     * A new stub per test, assigned in startServer and stopped in stopServer, so no shelf, order
     * or share state carries over between tests.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so the page under test always talks to a stub that already holds
        // this visitor's account.
        server = startAsVisitor();
    }

    /** The stub server with the hosts pointed at it, and this device's visitor login. */
    static StubServer startAsVisitor() throws Exception {
        StubServer server = AppTestSupport.startServer("");
        String host = server.baseUrl();
        // Every host the app builds URLs from now points at the stub, so no request leaves the
        // test process.
        ApiConfig.bookHost = ApiConfig.stsHost = ApiConfig.h5Host = ApiConfig.qiniuHost = host;
        // Retrofit services that pick their host by these domain names are redirected too; without
        // this they would keep their configured hosts even though ApiConfig changed.
        for (String d : new String[]{"user", "book", "sts"}) RetrofitUrlManager.getInstance().putDomain("domain_space_name_" + d, host);
        // blockingFirst makes the stub create the visitor account before any activity starts, so
        // later lookups of accounts by visitor id find it.
        VisitorLogin visitor = ApiManager.getService().visitorLogin("book-test-device").blockingFirst();
        SharedUtil.putString(SharedUtil.VISITOR_ID, visitor.getVisitorId());
        // The id is saved both here and in SharedUtil; the tests later read it back through
        // VisitorLogin.getVisitorLogin().
        VisitorLogin.saveVisitorLogin(visitor);
        return server;
    }

    @After
    public void stopServer() {
        // Null when startAsVisitor threw before assigning, so the stop is skipped instead of
        // failing a second time.
        if (server != null) server.stop();
    }

    /**
     * Fails the test with "timed out" if the condition is still false after 20000 ms of
     * ReaderTestSupport.waitFor.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", ReaderTestSupport.waitFor(done, 20000));
    }

    static BookUI open(int bookId, String categoryId) {
        // The category may be null, as in missingBookShowsFailView; the book name is left empty,
        // so any name shown must come from the server.
        Intent intent = new Intent().putExtra("bookId", bookId).putExtra("categoryId", categoryId).putExtra("bookName", "");
        // setup() takes the activity through create, start and resume, so its requests are already
        // in flight when this returns.
        return Robolectric.buildActivity(BookUI.class, intent).setup().get();
    }

    @Test
    public void showsDetailAndFirstChapterFromOss() throws Exception {
        BookUI page = open(10001, "1");
        TextView content = page.findViewById(R.id.chapter_content_text);
        // The chapter text arrives asynchronously, so the other fields are only read once it is
        // non-empty.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("九霄剑主", ((TextView) page.findViewById(R.id.book_name_text)).getText().toString());
        assertEquals("云中客", ((TextView) page.findViewById(R.id.author_text)).getText().toString());
        // RuleUtils cuts counts down to 万 without rounding up: 1256000 words, heat 98231.
        assertEquals("125万字", ((TextView) page.findViewById(R.id.words_text)).getText().toString());
        // Number and unit sit in two views and are joined here; 98231 / 10000 = 9.8231, cut to one
        // decimal, gives "9.8" and "万".
        assertEquals("9.8万", ((TextView) page.findViewById(R.id.heat_text)).getText().toString()
                + ((TextView) page.findViewById(R.id.heat_unit_text)).getText());
        // Chapter ids here are the book id followed by a two-digit number, as in "100050" + n
        // below. Only the trimmed first line of the seed text is searched for, so the page may
        // reformat later paragraphs.
        String first = server.store().chapters.get("1000101").getString("text").split("\n")[0].trim();
        assertTrue(content.getText().toString().contains(first));
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        assertEquals("第一章 少年林尘", ((TextView) page.findViewById(R.id.chapter_title_text)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.copyright_text)).getText().toString().contains("本书的数字版权由青云文学提供"));
        // Logs the title and the opening of the text to the test output.
        System.out.println("BOOK: " + ((TextView) page.findViewById(R.id.chapter_title_text)).getText() + " / " + content.getText().subSequence(0, 20));
    }

    /** The visible view showing exactly this text, or null. */
    static View find(View root, String text) {
        // An invisible view hides its whole subtree, so text under a GONE or INVISIBLE parent is
        // never found.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // The match is on the whole text, not a substring; contentEquals also accepts styled
        // CharSequences.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Depth-first search in child order, returning the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void storeCardOpensBookPage() throws Exception {
        UserPreferences.getInstance().setReadTaste(1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The title may appear in any visible part of the home, so the whole decor view is
        // searched.
        waitFor(() -> find(root, "九霄剑主") != null);
        View card = find(root, "九霄剑主");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        // The loop above climbs from the title text to its nearest ancestor with a click listener,
        // taken to be the card.
        card.performClick();
        // Robolectric records the start instead of launching it; the same intent is then used to
        // build BookUI, so the test shows that the card's extras alone are enough to load the
        // page.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BookUI.class.getName(), next.getComponent().getClassName());
        BookUI page = Robolectric.buildActivity(BookUI.class, next).setup().get();
        TextView content = page.findViewById(R.id.chapter_content_text);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("九霄剑主", ((TextView) page.findViewById(R.id.book_name_text)).getText().toString());
    }

    @Test
    public void addToShelfChangesServerShelfAndButton() throws Exception {
        BookUI page = open(10002, "1");
        TextView button = page.findViewById(R.id.add_shelf_button);
        // Only the detail's book name is awaited before the button label is read; the chapter text
        // is not needed here.
        waitFor(() -> ((TextView) page.findViewById(R.id.book_name_text)).getText().length() > 0);
        assertEquals("加入书架", button.getText().toString());
        button.performClick();
        // The label changes only after the server has answered the add.
        waitFor(() -> "已加入书架".equals(button.getText().toString()));
        assertTrue(button.isSelected());
        String visitor = VisitorLogin.getVisitorLogin().getVisitorId();
        // The shelf is looked up through the account object the stub keeps for this visitor; book
        // ids there are strings.
        assertTrue(server.store().shelf(server.store().accounts.get(visitor)).contains("10002"));
    }

    @Test
    public void directoryDialogListsSeedChapters() throws Exception {
        BookUI page = open(10005, "3");
        waitFor(() -> ((TextView) page.findViewById(R.id.chapter_content_text)).getText().length() > 0);
        page.findViewById(R.id.directory_button).performClick();
        // getLatestDialog returns the most recently created dialog, which here is the directory
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // the directory arrives from the server after the first chapter's text
        waitFor(() -> ((DirectoryAdapter) list.getAdapter()).getData().size() == 7);
        List<String> titles = new ArrayList<>();
        for (Chapter c : ((DirectoryAdapter) list.getAdapter()).getData()) titles.add(c.getBookTitle());
        List<String> seed = new ArrayList<>();
        // The list opens with a cover entry that is not a server chapter, so 7 entries = 1 cover +
        // 6 chapters, while the total label counts 6.
        seed.add("封面");
        // The titles of seed chapters 1000501 to 1000506, in order.
        for (int n = 1; n <= 6; n++) seed.add(server.store().chapters.get("100050" + n).getString("title"));
        assertEquals(seed, titles);
        assertEquals("共6章", ((TextView) dialog.findViewById(R.id.tv_dialog_directiry_all)).getText().toString());
        assertEquals("no copyright in the seed", View.GONE, page.findViewById(R.id.copyright_text).getVisibility());
    }

    @Test
    public void missingBookShowsFailView() throws Exception {
        // 99999 is not a seed book, and the category is null.
        BookUI page = open(99999, null);
        waitFor(() -> page.findViewById(R.id.fail_view).getVisibility() == View.VISIBLE);
        // No detail was loaded, so the name stays empty.
        assertEquals(0, ((TextView) page.findViewById(R.id.book_name_text)).getText().length());
    }

    @Test
    public void serverErrorShowsFailViewAndRetryLoads() throws Exception {
        // Only the next detail request gets the 500 response, so the retry below receives the seed
        // book.
        server.failNext("api-mobile/book/detail", 500, "server error");
        BookUI page = open(10001, "1");
        View fail = page.findViewById(R.id.fail_view);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.refresh_button).performClick();
        // Checked right after the click with no wait: the retry hides the fail view at once,
        // before the new data arrives.
        assertEquals(View.GONE, fail.getVisibility());
        TextView content = page.findViewById(R.id.chapter_content_text);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("九霄剑主", ((TextView) page.findViewById(R.id.book_name_text)).getText().toString());
    }

    @Test
    public void downloadsFreeChaptersThroughOss() throws Exception {
        BookUI page = open(10001, "1");
        waitFor(() -> ((TextView) page.findViewById(R.id.chapter_content_text)).getText().length() > 0);
        page.findViewById(R.id.download_book_button).performClick();
        // Earlier dialogs can still be the latest one, so the wait holds until the newest dialog
        // is the download one and it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_down) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("只剩全本一档", View.GONE, download.findViewById(R.id.tv_down_one_coin).getVisibility());
        // Book 10001 has 8 chapters, 3 of them free per the check below, so 8 − 3 = 5 paid
        // chapters make up this tier.
        assertEquals("5章·60金币", ((TextView) download.findViewById(R.id.tv_down_four_coin)).getText().toString());
        download.findViewById(R.id.tv_dialog_down).performClick();
        // The dialog closes once the download has finished.
        waitFor(() -> !download.isShowing());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        for (int n = 1; n <= 8; n++) {
            long size = ChapterCacheManager.getInstance().getChapterFile("10001", "100010" + n).length();
            // File.length() is 0 for a file that does not exist, so chapters 4 to 8 must never
            // have been written, while chapters 1 to 3 hold more than 5 bytes.
            assertTrue("chapter " + n + " cached only if free", n <= 3 ? size > 5 : size == 0);
        }
    }

    @Test
    public void buyingWithoutCoinsEndsAtAnUnpaidOrder() throws Exception {
        BookUI page = open(10001, "1");
        waitFor(() -> ((TextView) page.findViewById(R.id.chapter_content_text)).getText().length() > 0);
        page.findViewById(R.id.download_book_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_down_all) != null);
        Dialog download = ShadowDialog.getLatestDialog();
        // Choosing the whole book starts loading its products; the pay-three option becomes
        // visible once they have arrived.
        download.findViewById(R.id.rl_down_all).performClick();
        View product = download.findViewById(R.id.rl_down_pay_three);
        waitFor(() -> product.getVisibility() == View.VISIBLE);
        product.performClick();
        // The pay chooser opened by the product click is now the latest dialog.
        Dialog payChooser = ShadowDialog.getLatestDialog();
        payChooser.findViewById(R.id.ll_pay_type_alipay).performClick();
        // The toast says Alipay payment is unavailable here, yet the order was already created on
        // the stub before that.
        waitFor(() -> "支付宝支付不可用".equals(ShadowToast.getTextOfLatestToast()));
        String visitor = VisitorLogin.getVisitorLogin().getVisitorId();
        List<String> mine = new ArrayList<>();
        for (JSONObject o : server.store().payOrders) if (o.getString("accountId").equals(visitor)) mine.add(o.getString("status"));
        // "[unpaid]" means exactly one pay order for this visitor, still unpaid.
        assertEquals("[unpaid]", mine.toString());
        // a payment reported done that the server never settles: asked a while, then the loading closes
        EventBus.getInstance().post("PAY_SUCCESS", "");
        // loadingDialog is private, so it is read by reflection; the two waits below require it to
        // open first and then close.
        java.lang.reflect.Field loading = BookUI.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        waitFor(() -> ReaderTestSupport.showing(loading, page));
        waitFor(() -> !ReaderTestSupport.showing(loading, page));
        // The purchase list holds no entry for this visitor, so the unsettled payment bought
        // nothing.
        for (JSONObject o : server.store().orders) assertTrue("nothing bought", !o.getString("accountId").equals(visitor));
    }

    @Test
    public void shareEndsPolitelyWithoutAPlatform() throws Exception {
        BookUI page = open(10001, "1");
        waitFor(() -> ((TextView) page.findViewById(R.id.book_name_text)).getText().length() > 0);
        page.findViewById(R.id.share_image).performClick();
        // The share dialog from the tap above is the latest one; QQ is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_share).performClick();
        // No QQ app is present, so the share ends with a failure toast.
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The stub still recorded the share attempt, as its first share entry, with the platform
        // QQ.
        assertEquals("QQ", server.store().shares.get(0).getString("platform"));
    }
}
