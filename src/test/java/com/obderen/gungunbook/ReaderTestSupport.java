package com.obderen.gungunbook;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.BookService;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.start.StartUI;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The reader's tests start the app (consent, visitor login, hosts) against the stub server, then open
 * NovelUI the way the book page's "start reading" does (Navigator.toRead).
 */
public final class ReaderTestSupport {
    private static final List<ActivityController<? extends Activity>> READERS = new ArrayList<>();

    private ReaderTestSupport() {
    }

    /** The start chain up to the home, so the app has its hosts and a visitor. */
    public static MainActivity startApp() throws InterruptedException {
        MMKV.defaultMMKV().encode("-keySex", 1);
        StartUI start = Robolectric.buildActivity(StartUI.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_agree_privacy).performClick();
        Intent home = AppTestSupport.waitForNextActivity(start, 20000);
        assertNotNull("the start chain reaches the home", home);
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /** The book's detail as the book page loads it. */
    public static BookDetail bookDetail(int bookId) {
        return ApiManager.create(BookService.class).detail(bookId, 0).blockingFirst();
    }

    /** "Start reading" on the book page: the chapter to read is saved, then the reader opens at it. */
    public static ActivityController<NovelUI> openReader(MainActivity host, BookDetail detail, int chapterIndex) {
        ReadSettingsManager.getInstance().saveReadProgress(String.valueOf(detail.bookId), chapterIndex, 0, 0);
        Navigator.getInstance().toRead(host, detail, chapterIndex, "book_detail_to_read");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return opened(Robolectric.buildActivity(NovelUI.class, intent).setup());
    }

    /** A reader that closeReaders closes. */
    public static <T extends Activity> ActivityController<T> opened(ActivityController<T> reader) {
        READERS.add(reader);
        return reader;
    }

    /** Closes the readers a test opened, as a device destroys a finished one: none of them hears later events or writes progress. */
    public static void closeReaders() {
        for (ActivityController<? extends Activity> reader : READERS) {
            if (!reader.get().isDestroyed()) reader.pause().stop().destroy();
        }
        READERS.clear();
    }

    /** The reader's page view (the newest one the screen built). */
    public static NovelWeight page(NovelUI novel) {
        ViewGroup container = novel.findViewById(R.id.content_container);
        return container.getChildCount() == 0 ? null : (NovelWeight) container.getChildAt(0);
    }

    /** A tap on the reader at a fraction of its page's width and height, dispatched as the window does. */
    public static void tap(NovelUI novel, float xFraction, float yFraction) {
        View content = novel.findViewById(R.id.content_container);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        float x = at[0] + content.getWidth() * xFraction, y = at[1] + content.getHeight() * yFraction;
        long now = SystemClock.uptimeMillis();
        novel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        novel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper (and lets network threads work) until condition holds or time is up. */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(30);
        }
        return condition.getAsBoolean();
    }

    /** Whether the screen's dialog in this (private) field is on screen. */
    public static boolean showing(java.lang.reflect.Field dialog, Object screen) {
        try {
            return dialog.get(screen) != null && ((android.app.Dialog) dialog.get(screen)).isShowing();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
