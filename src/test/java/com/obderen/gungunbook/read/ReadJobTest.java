/*
 * Robolectric tests that open ReadUI against a StubServer and check reading, page turning,
 * caching, menus and the shelf. Before each test, all API hosts and Retrofit domains point at a
 * fresh server, a visitor logs in, stored Chapter rows are cleared and large type is saved. The
 * helpers do four things: save a page mode and open the reader, find its page view, tap through
 * dispatched touch events plus main-looper time, and find chapter files in ChapterCacheManager's
 * store. Assertions read the PageFactory's 0-based chapter and page indexes, the saved progress
 * and the stub server's store.
 */
package com.obderen.gungunbook.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.ui.read.ReadUI;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.view.BaseReadView;
import com.obderen.gungunbook.ui.read.view.PageFactory;
import com.obderen.gungunbook.ui.read.view.PageWidget;
import com.obderen.gungunbook.ui.read.view.PageWidgetHorizontal;
import com.obderen.gungunbook.ui.read.view.PageWidgetNone;
import com.obderen.gungunbook.ui.read.view.PageWidgetVertical;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Job 8, the second reader: ReadUI opened on a seed book (10001: chapters 1-3 free, 4-8 paid)
 * as a visitor, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadJobTest {
    /**
     * Chapter ids extend this id with a two-digit number. chapterText builds "10001" + "0" + 2 =
     * "1000102" for chapter 2, the id that cached(1000102) looks up.
     */
    private static final String BOOK = "10001";
    private StubServer server;

    @Before
    public void startServerAsVisitor() throws Exception {
        // @Before runs before every test, so each test gets its own server, stopped in @After.
        server = AppTestSupport.startServer("");
        String host = server.baseUrl();
        // A chained assignment: all four hosts get the same base URL.
        ApiConfig.bookHost = ApiConfig.stsHost = ApiConfig.h5Host = ApiConfig.qiniuHost = host;
        // Routes the requests tagged with these three domain names to the stub. The visitor login
        // below goes through them, so it has to come after this line.
        for (String d : new String[]{"user", "book", "sts"}) RetrofitUrlManager.getInstance().putDomain("domain_space_name_" + d, host);
        // blockingFirst makes the login synchronous, so the visitor id exists before any reader
        // opens.
        VisitorLogin visitor = ApiManager.getService().visitorLogin("read-test-device").blockingFirst();
        SharedUtil.putString(SharedUtil.VISITOR_ID, visitor.getVisitorId());
        VisitorLogin.saveVisitorLogin(visitor);
        // the Realm stand-in lives as long as the test process: no directory left by an earlier test
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // Removes every stored chapter. The reader then has to fetch each chapter from this test's
        // server, and the cache checks start from nothing.
        realm.executeTransaction(r -> r.delete(com.obderen.gungunbook.model.Chapter.class));
        realm.close();
        // large type, so that a chapter takes more than one page
        ReadSettingsManager.getInstance().saveFontSize(22);
        // Together with size 22, this wide line spacing is what the page-count assertions depend
        // on.
        ReadSettingsManager.getInstance().saveLineSpace(2);
    }

    @After
    public void stopServer() {
        // Readers close before the server stops. The null check covers a @Before that failed
        // before startServer returned.
        ReaderTestSupport.closeReaders();
        if (server != null) server.stop();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Polls up to 20 seconds and fails the test with the label if the condition never holds.
        assertTrue("timed out: " + what, ReaderTestSupport.waitFor(done, 20000));
    }

    private static ReadUI open(int pageMode) {
        // The default book, 10001, with its seed name and author.
        return open(pageMode, BOOK, "九霄剑主", "云中客");
    }

    private static ReadUI open(int pageMode, String bookId, String name, String author) {
        // The mode goes in through the saved settings before the activity is set up. The Intent
        // carries only the book.
        ReadSettingsManager.getInstance().savePageMode(pageMode);
        BookDetail book = new BookDetail();
        // bookId must be numeric: parseInt throws NumberFormatException otherwise.
        book.bookId = Integer.parseInt(bookId);
        book.bookName = name;
        book.bookAuthorName = author;
        book.bookAuthorId = "5001";
        book.bookCategoryId = "1";
        book.bookStatus = "0";
        // setup() takes the activity through create, start and resume. The controller passes
        // through ReaderTestSupport.opened, and get() returns the activity.
        return ReaderTestSupport.opened(Robolectric.buildActivity(ReadUI.class, new Intent().putExtra("bookDetail", book)).setup()).get();
    }

    private static BaseReadView page(ReadUI reader) {
        ViewGroup container = reader.findViewById(R.id.readContainer);
        // Null while readContainer has no child, for example just after a mode switch. Every
        // waitFor condition checks for null before calling getPageFactory.
        return container.getChildCount() == 0 ? null : (BaseReadView) container.getChildAt(0);
    }

    /** Waits until the page view shows chapter index {@code chapter}. */
    private void waitForChapter(ReadUI reader, int chapter) throws InterruptedException {
        // The index is 0-based. waitForChapter(reader, 2) waits for the third chapter, whose text
        // is chapterText(3).
        waitFor("chapter " + chapter, () -> page(reader) != null && page(reader).getPageFactory().getChapter() == chapter);
    }

    private static void tap(BaseReadView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 700 ms of main-looper time lets the turn animation and any posted work finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private String chapterText(int n) {
        // n is 1-based and must be a single digit, because the key is BOOK + "0" + n.
        return server.store().chapters.get(BOOK + "0" + n).getString("text");
    }

    private static File cached(int chapterId) {
        // The first five digits of a chapter id are its book id: 1000102 gives book "10001" and
        // chapter "1000102". File.length() returns 0 for a missing file, so the tests compare
        // lengths instead of checking existence.
        return ChapterCacheManager.getInstance().getChapterFile(String.valueOf(chapterId).substring(0, 5), String.valueOf(chapterId));
    }

    @Test
    public void showsFirstChapterTurnsPagesAndGoesOnToTheNextChapter() throws Exception {
        // Mode 0 is PageWidgetHorizontal, the first entry in the mode test's table.
        ReadUI reader = open(0);
        waitForChapter(reader, 0);
        PageFactory pages = page(reader).getPageFactory();
        String first = pages.getPageText();
        assertTrue(first, first.startsWith("九霄剑主\u3000\u3000青石镇外的后山上"));   // the cover, then the chapter (no 封 marker)
        // Relies on the font size and line space saved in @Before.
        assertTrue("the chapter takes more than one page", pages.getPageCount() > 1);

        BaseReadView view = page(reader);
        int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
        // A tap near the lower right corner turns forward.
        tap(view, width * 0.9f, height * 0.9f);
        assertEquals(1, pages.getPage());
        assertNotEquals(first, pages.getPageText());
        // Progress is an array: [0] holds the chapter index and [1] the page index.
        assertEquals("progress saved", 1, ReadSettingsManager.getInstance().getReadProgress(BOOK)[1]);

        // the second chapter was fetched ahead; turning past the end of the first opens it
        waitFor("chapter 2 cached", () -> cached(1000102).length() > 50);
        while (pages.getChapter() == 0) tap(view, width * 0.9f, height * 0.9f);
        // The loop has no limit. It ends only once the factory moves to chapter index 1, which
        // holds the text of chapterText(2).
        assertEquals(1, pages.getChapter());
        assertEquals(0, pages.getPage());
        assertTrue(pages.getPageText(), pages.getPageText().contains(chapterText(2).substring(0, 8)));
        assertEquals(1, ReadSettingsManager.getInstance().getReadProgress(BOOK)[0]);

        // a tap on the left goes back to the last page of the first chapter
        tap(view, width * 0.1f, height * 0.9f);
        assertEquals(0, pages.getChapter());
        // The last page of a chapter has index getPageCount() - 1.
        assertEquals(pages.getPageCount() - 1, pages.getPage());

        // opened again (chapters now from Realm), the reader is back on that page
        ReaderTestSupport.closeReaders();
        ReadUI again = open(0);
        // pages belongs to the closed reader and still holds the page it left on. The new reader
        // must reach that page, and the text check below confirms it is the same content.
        waitFor("resumed", () -> page(again) != null && page(again).getPageFactory().getPage() == pages.getPage());
        assertEquals(pages.getPageText(), page(again).getPageFactory().getPageText());
    }

    @Test
    public void eachPageModeConstructsDrawsAndTurns() throws Exception {
        // Index i pairs button i, view class i and saved page mode i. Mode 2, for example, is
        // rbNullPage, PageWidgetNone and a saved mode of 2.
        Class<?>[] modes = {PageWidgetHorizontal.class, PageWidgetVertical.class, PageWidgetNone.class, PageWidget.class};
        ReadUI reader = open(0);
        waitForChapter(reader, 0);
        int[] buttons = {R.id.rbHorizontalPage, R.id.rbVerticalPage, R.id.rbNullPage, R.id.rbBookPage};
        for (int mode = 0; mode < 4; mode++) {
            reader.findViewById(buttons[mode]).performClick();
            // Clicking a mode button replaces the page view, so the test waits for the new one
            // before reading it.
            waitFor("mode " + mode, () -> page(reader) != null && page(reader).getPageFactory().getChapter() >= 0);
            BaseReadView view = page(reader);
            assertEquals(modes[mode], view.getClass());
            assertEquals(mode, ReadSettingsManager.getInstance().getPageMode());
            int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
            // With NATIVE graphics, Robolectric draws real pixels into this bitmap. Layout gives
            // the view its size first, because without it the draw has no area.
            Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.layout(0, 0, width, height);
            view.draw(new Canvas(screen));
            int before = view.getPageFactory().getPage();
            // forward: the right side, or the lower half for the vertical mode
            long t = SystemClock.uptimeMillis();
            // The events are sent inline rather than through tap, so a frame can be drawn 200 ms
            // into the turn. The remaining 1500 ms then let the animation finish.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, height * 0.9f, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, width * 0.9f, height * 0.9f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            view.draw(new Canvas(screen));   // mid-turn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            view.draw(new Canvas(screen));
            assertEquals("mode " + mode, before + 1, view.getPageFactory().getPage());
            assertTrue("mode " + mode + " draws the page", inkOn(screen));
            // and back: the left side, or the upper half
            tap(view, width * 0.1f, height * 0.1f);
            // The backward tap must bring the same view back to the starting page.
            assertEquals("mode " + mode, before, view.getPageFactory().getPage());
        }
    }

    private static boolean inkOn(Bitmap screen) {
        // Pixel (2,2) is taken as the background. Every third pixel in both directions is compared
        // with it, and more than 50 differences count as drawn text. On a 1080 by 1920 bitmap that
        // samples 360 × 640 = 230400 pixels.
        int background = screen.getPixel(2, 2), differ = 0;
        for (int y = 0; y < screen.getHeight(); y += 3)
            for (int x = 0; x < screen.getWidth(); x += 3) if (screen.getPixel(x, y) != background) differ++;
        return differ > 50;
    }

    @Test
    public void aPaidChapterTheVisitorDoesNotOwnIsRefusedAndNotShown() throws Exception {
        // Mode 2 is PageWidgetNone.
        ReadUI reader = open(2);
        waitForChapter(reader, 0);
        // chapters 1-3 fetched ahead; the fourth (paid) is asked for too, and the server refuses it
        waitFor("free chapters cached", () -> cached(1000103).length() > 50);
        // A short real pause gives the background requests time to finish. Then 2 s of main-looper
        // time deliver the refusal of chapter 4.
        SystemClock.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Chapter 4 must have no file, or an empty one.
        assertFalse("no text of the paid chapter", cached(1000104).length() > 0);

        BaseReadView view = page(reader);
        PageFactory pages = view.getPageFactory();
        int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
        // At most 20 forward taps to reach index 2, the third chapter. After that, the next line
        // goes on to its last page.
        for (int i = 0; i < 20 && pages.getChapter() < 2; i++) tap(view, width * 0.9f, height * 0.9f);
        while (pages.getPage() < pages.getPageCount() - 1) tap(view, width * 0.9f, height * 0.9f);
        tap(view, width * 0.9f, height * 0.9f);   // past the end of chapter 3: chapter 4 is asked for again
        SystemClock.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The refused chapter leaves the reader on index 2, with no text of chapter 4 shown or
        // stored.
        assertEquals("still on the third chapter", 2, pages.getChapter());
        assertFalse(pages.getPageText().contains(chapterText(4).substring(0, 8)));
        assertFalse(cached(1000104).length() > 0);
    }

    @Test
    public void menuSettingsDirectoryAndShelfOnExit() throws Exception {
        ReadUI reader = open(2);
        waitForChapter(reader, 0);
        waitFor("free chapters cached", () -> cached(1000103).length() > 50);
        BaseReadView view = page(reader);
        int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
        // a tap in the middle brings the bars and the menu
        tap(view, width / 2f, height / 2f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.topBar).getVisibility());
        GridView menu = reader.findViewById(R.id.gvMenu);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.menuPanel).getVisibility());

        // settings: smaller type, green theme, then night and back
        menu.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.settingPanel).getVisibility());
        reader.findViewById(R.id.btnFontReduce).performClick();
        // 22 from @Before, minus one step, gives 21, shown in tvFontSize as well.
        assertEquals(21, ReadSettingsManager.getInstance().getFontSize());
        assertEquals("21", ((TextView) reader.findViewById(R.id.tvFontSize)).getText().toString());
        reader.findViewById(R.id.rbThemeGreen).performClick();
        assertEquals(2, ReadSettingsManager.getInstance().getTheme());
        menu.performItemClick(null, 2, 2);
        // Night mode saves theme 5. The second toggle brings back the green theme, 2, set just
        // before.
        assertEquals(5, ReadSettingsManager.getInstance().getTheme());
        menu.performItemClick(null, 2, 2);
        assertEquals(2, ReadSettingsManager.getInstance().getTheme());

        // the directory: the third chapter
        menu.performItemClick(null, 0, 0);
        // Lets the directory dialog appear before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // One entry for each of the book's 8 chapters.
        assertEquals(8, list.getAdapter().getItemCount());
        // A RecyclerView creates view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForChapter(reader, 2);
        assertTrue(page(reader).getPageFactory().getPageText().contains(chapterText(3).substring(0, 8)));
        String visitor = VisitorLogin.getVisitorLogin().getVisitorId();
        // The server keeps the last read chapter per account and book. "1000103" is the id of the
        // chapter just opened.
        waitFor("the jump reported", () -> "1000103".equals(server.store().read(server.store().accounts.get(visitor)).get(BOOK)));

        // leaving a book that is not on the shelf asks to add it; yes adds it and leaves
        assertFalse(server.store().shelf(server.store().accounts.get(visitor)).contains(BOOK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // If a panel was still open, the first DOWN only closed it, so a second DOWN is sent
        // before the UP that asks to leave.
        if (reader.findViewById(R.id.settingPanel).getVisibility() == View.VISIBLE || reader.findViewById(R.id.menuPanel).getVisibility() == View.VISIBLE)
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("the dialog waits for an answer", reader.isFinishing());
        // tv_submit is the yes button of the add-to-shelf dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitFor("added to the shelf", () -> server.store().shelf(server.store().accounts.get(visitor)).contains(BOOK));
        waitFor("reader closed", reader::isFinishing);
    }

    @Test
    public void theFreeCacheOfTheNextChaptersRunsOncePerDayAndGoesOnAfterAnInterruption() throws Exception {
        // A logged-in user, with a token the stub store accepts, replaces the visitor for this
        // test.
        UserLogin user = new UserLogin();
        user.id = "100001";
        user.token = server.store().newToken(user.id);
        UserLogin.saveUserLogin(user);
        String today = TextFormat.getYYYY(System.currentTimeMillis());
        // book 10003 is free for a limited time: all its 7 chapters may be read
        ReadUI reader = open(2, "10003", "都市最强医仙", "南山老酒");
        waitForChapter(reader, 0);
        reader.findViewById(R.id.ivDownload).performClick();
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_down);
        assertTrue(button.isEnabled());
        button.performClick();
        // The download state for this user starts with "2|" plus today's value once a run has
        // finished.
        waitFor("free cache done", () -> AppConfig.getInstance().getDownloadState(user.id).startsWith("2|" + today));
        for (int n = 2; n <= 7; n++) {
            // Chapter n of book 10003 has id 1000300 + n: chapter 2 is 1000302.
            int id = 1000300 + n;
            waitFor("chapter " + n, () -> cached(id).length() > 50);
        }

        // the same day the free cache is spent
        ReadUI second = open(2, "10003", "都市最强医仙", "南山老酒");
        waitForChapter(second, 0);
        second.findViewById(R.id.ivDownload).performClick();
        button = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_down);
        assertFalse(button.isEnabled());
        // A finished run for the same day disables the button and labels it as done.
        assertEquals("缓存完成", button.getText().toString());

        // a run stopped at the fourth chapter of the six goes on from there when the dialog opens
        for (int n = 5; n <= 7; n++) assertTrue(cached(1000300 + n).delete());
        // A hand-written record for today. With files 5 to 7 gone, the run has to fetch exactly
        // those again once the dialog opens.
        AppConfig.getInstance().saveDownloadRecord("-1", today, 3, user.id);
        ReadUI third = open(2, "10003", "都市最强医仙", "南山老酒");
        waitForChapter(third, 0);
        third.findViewById(R.id.ivDownload).performClick();
        // Only the "2|" prefix is checked, not the day.
        waitFor("free cache resumed", () -> AppConfig.getInstance().getDownloadState(user.id).startsWith("2|"));
        for (int n = 5; n <= 7; n++) {
            int id = 1000300 + n;
            waitFor("chapter " + n + " again", () -> cached(id).length() > 50);
        }
    }
}
