/*
 * Robolectric tests that drive the NovelUI reader for book 10001 against a stub server, which is
 * started fresh for each test along with the home activity and the book's detail. Each test opens
 * the reader at a chapter and waits until the page view shows that chapter. It then taps the
 * screen at fractions of its size and checks page indices, panels and the values kept in
 * ReadSettingsManager. A tap at 90% of the width turns forward, one at 10% turns back, and one at
 * the centre opens the menu. Expected titles and texts are read from the stub server's store, and
 * closing the readers before stopping the server keeps one test's reader out of the next.
 */
package com.obderen.gungunbook;

import static com.obderen.gungunbook.ReaderTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reading in NovelUI against the stub server: pages and page turns into the next chapter,
 * font size kept across opens, the directory jump, the reading position kept, and the error panel
 * with retry for a chapter whose text is missing on OSS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelReadingTest {
    /**
     * Chapter keys in the stub store are this id followed by the chapter number padded to two
     * digits.
     */
    private static final int BOOK = 10001;
    private StubServer server;
    private MainActivity home;
    private BookDetail detail;

    @Before
    public void startApp() throws Exception {
        server = AppTestSupport.startServer("");
        home = ReaderTestSupport.startApp();
        detail = ReaderTestSupport.bookDetail(BOOK);
    }

    @After
    public void stopServer() {
        ReaderTestSupport.closeReaders();
        if (server != null) server.stop();
    }

    /**
     * Because BOOK is an int and the middle term is a String, the result is plain string
     * concatenation: n = 1 gives "10001" + "0" + "1" = "1000101", and n = 12 gives "1000112".
     */
    private String text(int n) {
        return server.store().chapters.get(BOOK + (n < 10 ? "0" : "") + n).getString("text");
    }

    private String title(int n) {
        return server.store().chapters.get(BOOK + (n < 10 ? "0" : "") + n).getString("title");
    }

    /** The page view shows chapter n of the seed (its title, and page 0 begins with its text). */
    private boolean shows(NovelUI novel, int n) {
        // All five conditions must hold together, so a waitFor on this returns only after the
        // chapter is laid out, titled correctly and the loading cover is hidden.
        NovelWeight page = ReaderTestSupport.page(novel);
        return page != null && page.getChapterIndex() == n && page.getPageCount() > 0 && title(n).equals(page.getChapterTitle())
                && novel.findViewById(R.id.loading_container).getVisibility() == View.GONE;
    }

    private boolean firstPageStartsWithText(NovelUI novel, int n) {
        // Line breaks and ideographic spaces (U+3000) are stripped from page 0 so that its start
        // can be compared with the chapter's raw first line.
        String first = ReaderTestSupport.page(novel).getPageText(0).replace("\n", "").replace("\u3000", "");
        // Only the first 8 characters of the chapter's first line are compared, so that line must
        // have at least 8 characters or substring throws.
        return first.startsWith(text(n).split("\n")[0].substring(0, 8));
    }

    private NovelUI open(int chapter) throws InterruptedException {
        // Fails the test if the chapter is not shown within 20 seconds, so callers can use the
        // page view at once.
        NovelUI novel = ReaderTestSupport.openReader(home, detail, chapter).get();
        assertTrue("chapter " + chapter + " is shown", ReaderTestSupport.waitFor(() -> shows(novel, chapter), 20000));
        return novel;
    }

    @Test
    public void pagesTurnThroughTheChapterIntoTheNext() throws Exception {
        // A font size of 26 is saved before opening so that the first layout uses it; the test
        // then requires chapter 1 to span several pages.
        ReadSettingsManager.getInstance().saveFontSize(26);
        NovelUI novel = open(1);
        NovelWeight page = ReaderTestSupport.page(novel);
        int pages = page.getPageCount();
        assertTrue("chapter 1 takes more than one page, got " + pages, pages > 1);
        assertTrue(firstPageStartsWithText(novel, 1));
        for (int i = 1; i < pages; i++) {
            tap(novel, 0.9f, 0.5f);
            // The page index is asserted straight after each tap without waiting, so a turn within
            // a chapter must take effect synchronously.
            assertEquals(i, page.getPageIndex());
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < pages; i++) all.append(page.getPageText(i));
        // With all whitespace removed, the pages joined in order must equal the chapter text, so
        // pagination neither drops nor repeats any text.
        assertEquals("the pages hold the whole chapter, in order", text(1).replaceAll("[\\s\u3000]", ""),
                all.toString().replaceAll("[\\s\u3000]", ""));
        // A tap on the last page crosses into chapter 2, which loads asynchronously, so the check
        // waits for it instead of asserting at once.
        tap(novel, 0.9f, 0.5f);
        assertTrue("past the last page the next chapter opens", ReaderTestSupport.waitFor(() -> shows(novel, 2), 10000));
        assertEquals(0, ReaderTestSupport.page(novel).getPageIndex());
        assertTrue(firstPageStartsWithText(novel, 2));
        assertEquals("the position is kept", 2, ReadSettingsManager.getInstance().getReadChapter(String.valueOf(BOOK)));
        // A left tap on page 0 of chapter 2 must land on chapter 1's last page, index pages - 1,
        // not on its first page.
        tap(novel, 0.1f, 0.5f);
        assertTrue("back goes to the previous chapter's last page", ReaderTestSupport.waitFor(() -> shows(novel, 1), 10000));
        assertEquals(pages - 1, ReaderTestSupport.page(novel).getPageIndex());
    }

    @Test
    public void theCoverOpensUncoveredAndARightTapTurnsIntoChapterOne() throws Exception {
        // a book never read on the device: "start reading" opens it at the cover
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 0).get();
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.page(novel) != null && ReaderTestSupport.page(novel).getPageCount() > 0, 20000));
        // The condition is never true, so this simply lets 300 ms pass before the loading cover is
        // checked.
        ReaderTestSupport.waitFor(() -> false, 300);
        assertEquals("the loading cover is gone", View.GONE, novel.findViewById(R.id.loading_container).getVisibility());
        tap(novel, 0.9f, 0.5f);
        assertTrue("a right tap turns the page", ReaderTestSupport.waitFor(() -> shows(novel, 1), 10000));
    }

    @Test
    public void fontSizeChangesThePagesAndIsKept() throws Exception {
        // The controller is kept so that this reader can be destroyed before the second open.
        ActivityController<NovelUI> controller = ReaderTestSupport.openReader(home, detail, 1);
        NovelUI novel = controller.get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 1), 20000));
        int before = ReaderTestSupport.page(novel).getPageCount();
        int size = ReadSettingsManager.getInstance().getFontSize();
        // A centre tap opens the menu; the 500 ms pause before checking the bottom menu comes from
        // the never-true wait.
        tap(novel, 0.5f, 0.5f);
        ReaderTestSupport.waitFor(() -> false, 500);
        assertEquals("the centre opens the menu", View.VISIBLE, novel.findViewById(R.id.bottom_menu).getVisibility());
        GridView menu = novel.findViewById(R.id.menu_grid);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals("the settings panel opens", View.VISIBLE, novel.findViewById(R.id.setting_panel).getVisibility());
        // One click per step from the current size up to 28 (from 20 that is 8 clicks); if the
        // size is already 28 or more, the loop does nothing and the label check below tests the
        // stored size.
        for (int i = size; i < 28; i++) novel.findViewById(R.id.font_plus).performClick();
        assertEquals("28", ((TextView) novel.findViewById(R.id.font_size_text)).getText().toString());
        int after = ReaderTestSupport.page(novel).getPageCount();
        assertTrue("a bigger font takes more pages: " + before + " -> " + after, after > before);
        // Destroying the first reader and opening a new one shows that both the font size and the
        // page count it gives survive a fresh start.
        controller.pause().stop().destroy();

        NovelUI again = open(1);
        assertEquals(after, ReaderTestSupport.page(again).getPageCount());
        assertEquals("28", ((TextView) again.findViewById(R.id.font_size_text)).getText().toString());
    }

    @Test
    public void directoryJumpOpensTheChosenChapter() throws Exception {
        NovelUI novel = open(1);
        tap(novel, 0.5f, 0.5f);
        ReaderTestSupport.waitFor(() -> false, 500);
        GridView menu = novel.findViewById(R.id.menu_grid);
        // Menu item 0 opens the directory, which is a Dialog, so it is fetched as the latest
        // dialog shown.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Dialog directory = ShadowDialog.getLatestDialog();
        assertNotNull(directory);
        RecyclerView list = directory.findViewById(R.id.recyclerView);
        // Waits until more than 3 rows are bound, so that adapter position 3 has a view holder to
        // click.
        ReaderTestSupport.waitFor(() -> list.getChildCount() > 3, 3000);
        // The list holds one row for the cover plus one per chapter, so adapter position n is
        // chapter n and position 3 opens chapter 3.
        assertEquals("the cover and every chapter", 1 + server.store().books.get(String.valueOf(BOOK)).getIntValue("count"), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue("chapter 3 opens", ReaderTestSupport.waitFor(() -> shows(novel, 3), 10000));
        assertTrue(firstPageStartsWithText(novel, 3));
        assertEquals(3, ReadSettingsManager.getInstance().getReadChapter(String.valueOf(BOOK)));
    }

    @Test
    public void reopeningReturnsToTheChapterAndPageReadLast() throws Exception {
        // Size 26 gives chapter 2 at least two pages, which the single forward tap below needs in
        // order to reach index 1.
        ReadSettingsManager.getInstance().saveFontSize(26);
        ActivityController<NovelUI> controller = ReaderTestSupport.openReader(home, detail, 2);
        NovelUI novel = controller.get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 2), 20000));
        tap(novel, 0.9f, 0.5f);
        assertEquals(1, ReaderTestSupport.page(novel).getPageIndex());
        controller.pause().stop().destroy();

        // The book passed here carries only an id and a name and no chapter, so the chapter and
        // page must come from the saved reading position.
        FirstStartAppBook book = new FirstStartAppBook();
        book.setBookId(BOOK);
        book.setBookName(detail.bookName);
        Navigator.getInstance().openReader(home, book, "scene_restore");
        // Robolectric records the started Intent without launching it, so the test builds NovelUI
        // from that Intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        NovelUI again = Robolectric.buildActivity(NovelUI.class, intent).setup().get();
        assertTrue("the chapter read last", ReaderTestSupport.waitFor(() -> shows(again, 2), 20000));
        assertEquals("and its page", 1, ReaderTestSupport.page(again).getPageIndex());
    }

    @Test
    public void missingChapterTextShowsTheErrorPanelAndRetryLoadsIt() throws Exception {
        // Key of chapter 1's text object in the stub OSS, "book/10001/1000101.txt"; while it is in
        // missingObjects, the stub server reports it absent.
        String key = "book/" + BOOK + "/" + BOOK + "01.txt";
        server.missingObjects.add(key);
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 1).get();
        View error = novel.findViewById(R.id.error_panel);
        assertTrue("the error panel shows", ReaderTestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE, 20000));
        assertEquals(0, ReaderTestSupport.page(novel).getPageCount());

        // Removing the key before retrying lets the second fetch succeed.
        server.missingObjects.remove(key);
        novel.findViewById(R.id.retry_button).performClick();
        assertTrue("retry loads the chapter", ReaderTestSupport.waitFor(() -> shows(novel, 1), 20000));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(firstPageStartsWithText(novel, 1));
    }

    /** The visitor owns the whole book, so every chapter can be read, and turns past its last page. */
    private NovelUI readToTheEnd() throws InterruptedException {
        JSONObject me = server.store().accounts.get(VisitorLogin.getVisitorLogin().getVisitorId());
        int count = server.store().books.get(String.valueOf(BOOK)).getIntValue("count");
        for (int n = 1; n <= count; n++) server.store().bought(me).add(BOOK + (n < 10 ? "0" : "") + n);
        NovelUI novel = open(count);
        NovelWeight page = ReaderTestSupport.page(novel);
        for (int i = 0; i < page.getPageCount(); i++) tap(novel, 0.9f, 0.5f);
        assertTrue(page.isAtEnd());
        return novel;
    }

    @Test
    public void theEndOfTheBookRecommendsAnotherOne() throws Exception {
        NovelUI novel = readToTheEnd();
        NovelWeight page = ReaderTestSupport.page(novel);
        int count = server.store().books.get(String.valueOf(BOOK)).getIntValue("count");
        // The end panel is checked at once, but the recommendation inside it comes from the
        // server, so that part is waited for.
        assertEquals("the end panel", View.VISIBLE, novel.findViewById(R.id.hint_panel).getVisibility());
        assertTrue("a book to read next", ReaderTestSupport.waitFor(() -> novel.findViewById(R.id.recommend_layout).getVisibility() == View.VISIBLE, 10000));
        String name = ((TextView) novel.findViewById(R.id.recommend_name_text)).getText().toString();
        // The recommended name must not be empty and must not start with this book's own name.
        assertTrue(name, !name.isEmpty() && !name.startsWith(detail.bookName));
        // A left tap in the upper quarter leaves the end page, and the reader stays on the last
        // chapter.
        tap(novel, 0.1f, 0.25f);
        assertEquals("back from the end page", View.GONE, novel.findViewById(R.id.hint_panel).getVisibility());
        assertEquals(count, page.getChapterIndex());
    }

    @Test
    public void aDirectoryJumpFromTheEndPageOpensTheChapter() throws Exception {
        NovelUI novel = readToTheEnd();
        tap(novel, 0.5f, 0.5f);
        ReaderTestSupport.waitFor(() -> false, 500);
        GridView menu = novel.findViewById(R.id.menu_grid);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ReaderTestSupport.waitFor(() -> list.getChildCount() > 3, 3000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue("chapter 3 opens", ReaderTestSupport.waitFor(() -> shows(novel, 3), 10000));
        // A jump from the end page must clear both the end state and its panel.
        assertFalse(ReaderTestSupport.page(novel).isAtEnd());
        assertEquals(View.GONE, novel.findViewById(R.id.hint_panel).getVisibility());
    }

    @Test
    public void leavingABookNotOnTheShelfOffersToAddIt() throws Exception {
        NovelUI novel = open(1);
        String me = VisitorLogin.getVisitorLogin().getVisitorId();
        // The book must start off the shelf, or the add-to-shelf dialog would have nothing to
        // offer.
        assertTrue(!server.store().shelf(server.store().accounts.get(me)).contains(String.valueOf(BOOK)));
        // a returning reader (the first back of a new reader offers the book list instead)
        SharedUtil.putBoolean("UnNewUserNovelFirstBack", true);
        // Both the down and the up event are dispatched so that the activity sees one complete
        // back press.
        novel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        novel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("the dialog waits for an answer", novel.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_submit));
        // Confirming adds the book on the server and then closes the reader; both happen
        // asynchronously, hence the two waits.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue("the book is on the shelf", ReaderTestSupport.waitFor(() ->
                server.store().shelf(server.store().accounts.get(me)).contains(String.valueOf(BOOK)), 10000));
        assertTrue("and the reader closes", ReaderTestSupport.waitFor(novel::isFinishing, 5000));
    }
}
