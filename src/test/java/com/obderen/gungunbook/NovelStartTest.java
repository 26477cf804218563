/*
 * One Robolectric test that opens book 10001 at chapter 1 from the home screen against a stub
 * server. It waits until the page view holds the chapter text fetched from the stub OSS and the
 * loading cover is hidden, then checks the chapter index and title against the server's store.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The merged reader starts from the book page's "start reading" and shows the chapter's
 * title and text, fetched from the stub OSS.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelStartTest {
    private StubServer server;

    @After
    public void stopServer() {
        ReaderTestSupport.closeReaders();
        if (server != null) server.stop();
    }

    @Test
    public void startReadingShowsTheChapterFromOss() throws Exception {
        // The server is started inside the test and stopped in the @After method, which checks for
        // null in case startup fails.
        server = AppTestSupport.startServer("");
        MainActivity home = ReaderTestSupport.startApp();
        BookDetail detail = ReaderTestSupport.bookDetail(10001);
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 1).get();

        // Store key "1000101" is book 10001, chapter 01.
        String title = server.store().chapters.get("1000101").getString("title");
        String firstLine = server.store().chapters.get("1000101").getString("text").split("\n")[0];
        assertTrue("the chapter's text arrives from OSS and is shown, the loading cover goes", ReaderTestSupport.waitFor(() -> {
            NovelWeight page = ReaderTestSupport.page(novel);
            // Page 0 has its line breaks removed and is checked for the first 10 characters of the
            // chapter's first line, which must therefore be at least 10 characters long.
            return page != null && page.getPageCount() > 0 && page.getPageText(0).replace("\n", "").contains(firstLine.substring(0, 10))
                    && novel.findViewById(R.id.loading_container).getVisibility() == View.GONE;
        }, 20000));
        NovelWeight page = ReaderTestSupport.page(novel);
        assertEquals(1, page.getChapterIndex());
        assertEquals(title, page.getChapterTitle());
        // Prints a short sample of the shown page to the test output; the substring needs at least
        // 20 characters on page 0.
        System.out.println("READER: " + novel.getClass().getSimpleName() + " shows \"" + page.getChapterTitle() + "\": "
                + page.getPageText(0).replace("\n", "").substring(0, 20) + "…");
    }
}
