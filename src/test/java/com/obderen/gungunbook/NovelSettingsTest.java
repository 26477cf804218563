/*
 * Robolectric tests of NovelUI's reader settings, run against a stub server that is started fresh
 * for each test along with the home activity and book 10001's detail. Each test opens chapter 1
 * through open(), which waits until pages exist and the loading cover is gone. It opens the
 * settings panel, changes a control and checks both ReadSettingsManager and the view. Persistence
 * is checked by destroying the reader and opening it again. The other tests cover night mode and
 * brightness, the top bar's report and share actions, and the read-time event sent when the reader
 * stops.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.report.ReportUI;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader's settings (theme, night mode, line spacing, page mode, brightness) are
 * applied, saved and restored on the next open; the menu's report and share actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelSettingsTest {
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
     * Returns the controller rather than the activity so that tests can pause, stop or destroy the
     * reader; it fails if no page is ready within 20 seconds.
     */
    private ActivityController<NovelUI> open() throws InterruptedException {
        ActivityController<NovelUI> controller = ReaderTestSupport.openReader(home, detail, 1);
        NovelUI novel = controller.get();
        assertTrue(ReaderTestSupport.waitFor(() -> {
            NovelWeight page = ReaderTestSupport.page(novel);
            return page != null && page.getPageCount() > 0 && novel.findViewById(R.id.loading_container).getVisibility() == View.GONE;
        }, 20000));
        return controller;
    }

    private static void openSettings(NovelUI novel) {
        // The bars are made visible directly, skipping the centre tap and its pause, before
        // settings menu item 1 is clicked.
        novel.findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        novel.findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
        GridView menu = novel.findViewById(R.id.menu_grid);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
    }

    private static int background(NovelUI novel) {
        // The cast means this works only while the reading layout's background is a ColorDrawable.
        return ((ColorDrawable) novel.findViewById(R.id.read_layout).getBackground()).getColor();
    }

    @Test
    public void themeLineSpacingAndPageModeAreKeptForTheNextOpen() throws Exception {
        // Font size 28 gives chapter 1 a second page, which getPageText(1) below relies on.
        ReadSettingsManager.getInstance().saveFontSize(28);
        ActivityController<NovelUI> controller = open();
        NovelUI novel = controller.get();
        openSettings(novel);
        ((RadioButton) novel.findViewById(R.id.rbSpaceSmall)).setChecked(true);
        assertEquals(1.5f, ReadSettingsManager.getInstance().getLineSpace(), 0f);
        // The number of lines on page 1 is counted by splitting its text on line breaks, as a
        // baseline for the wider spacing.
        int linesBefore = ReaderTestSupport.page(novel).getPageText(1).split("\n").length;
        ((RadioButton) novel.findViewById(R.id.rbThemeGreen)).setChecked(true);
        assertEquals(2, ReadSettingsManager.getInstance().getTheme());
        assertEquals(ContextCompat.getColor(novel, R.color.read_bg_green), background(novel));
        ((RadioButton) novel.findViewById(R.id.rbSpaceBig)).setChecked(true);
        assertEquals(2.0f, ReadSettingsManager.getInstance().getLineSpace(), 0f);
        assertTrue("wider line spacing puts fewer lines on a page", ReaderTestSupport.page(novel).getPageText(1).split("\n").length < linesBefore);
        // The page count under wide spacing is recorded so that the reopened reader can be checked
        // to lay out the same way.
        int pagesWide = ReaderTestSupport.page(novel).getPageCount();
        ((RadioButton) novel.findViewById(R.id.rbNullPage)).setChecked(true);
        assertEquals(1, ReadSettingsManager.getInstance().getPageMode());
        // After destruction, the reopened reader must restore the theme, spacing and page-mode
        // buttons and the wide-spacing layout.
        controller.pause().stop().destroy();

        NovelUI again = open().get();
        assertEquals(ContextCompat.getColor(again, R.color.read_bg_green), background(again));
        assertTrue(((RadioButton) again.findViewById(R.id.rbThemeGreen)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rbSpaceBig)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rbNullPage)).isChecked());
        assertEquals(pagesWide, ReaderTestSupport.page(again).getPageCount());
    }

    @Test
    public void nightModeAndBrightness() throws Exception {
        ActivityController<NovelUI> controller = open();
        NovelUI novel = controller.get();
        openSettings(novel);
        SeekBar bar = novel.findViewById(R.id.brightness_bar);
        // A programmatic setProgress does not end a touch, so the listener's onStopTrackingTouch
        // is called by hand; that is where the value 100 is saved.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, ReadSettingsManager.getInstance().getBrightness());
        // Window brightness is progress / 255, so 100 gives about 0.392.
        assertEquals(100 / 255f, novel.getWindow().getAttributes().screenBrightness, 0.01f);

        GridView menu = novel.findViewById(R.id.menu_grid);
        // Menu item 2 switches on night mode: theme 5, the night background, window brightness 51
        // / 255 = 0.2, and the item's label changes to 日间.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals("night mode", 5, ReadSettingsManager.getInstance().getTheme());
        assertEquals(ContextCompat.getColor(novel, R.color.read_bg_night), background(novel));
        assertEquals(51 / 255f, novel.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals("日间", ((android.widget.TextView) menu.getAdapter().getView(2, null, menu)).getText().toString());
        // A second click on the same item toggles back to theme 0 and its kraft background.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals("back to the day theme", 0, ReadSettingsManager.getInstance().getTheme());
        assertEquals(ContextCompat.getColor(novel, R.color.read_bg_kraft), background(novel));
    }

    @Test
    public void reportAndShareFromTheMenu() throws Exception {
        NovelUI novel = open().get();
        // Shows the top bar, which holds the report and share buttons.
        novel.findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
        novel.findViewById(R.id.more_report).performClick();
        // Report starts ReportUI with the book's id in the "bookId" extra.
        Intent report = shadowOf(novel).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(ReportUI.class.getName(), report.getComponent().getClassName());
        assertEquals(BOOK, report.getIntExtra("bookId", 0));

        novel.findViewById(R.id.more_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("把《" + detail.bookName + "》", ((android.widget.TextView) share.findViewById(R.id.bookname_share)).getText().toString());
        // Choosing QQ makes the reader fetch share info from the server, which records the request
        // in its store, so the test waits for it.
        share.findViewById(R.id.qq_share).performClick();
        assertTrue("the share info comes from the server", ReaderTestSupport.waitFor(() -> !server.store().shares.isEmpty(), 10000));
        assertEquals("QQ", server.store().shares.get(0).getString("platform"));
    }

    @Test
    public void aMinuteOfReadingIsReported() throws Exception {
        // 60 seconds read in earlier sessions: leaving the reader reports them
        SharedUtil.putLong("userReadDuration", 60);
        java.util.List<Object> reported = new java.util.ArrayList<>();
        // The subscription is made before open so that no "readTime" event is missed.
        rx.Subscription subscription = EventBus.getInstance().toObservable("readTime").subscribe(reported::add);
        ActivityController<NovelUI> controller = open();
        // Pause and stop, without destroy, are enough to send exactly one event carrying at least
        // the seeded 60 seconds.
        controller.pause().stop();
        subscription.unsubscribe();
        assertEquals(1, reported.size());
        assertTrue(((Long) reported.get(0)) >= 60);
    }
}
