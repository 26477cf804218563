package com.obderen.gungunbook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The book page: detail, first chapter from OSS, shelf, directory and the failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest {
    private StubServer server;

    @Before
    public void startServerAsVisitor() throws Exception {
        server = AppTestSupport.startServer("");
        String host = server.baseUrl();
        ApiConfig.bookHost = ApiConfig.stsHost = ApiConfig.h5Host = ApiConfig.qiniuHost = host;
        for (String d : new String[]{"user", "book", "sts"}) RetrofitUrlManager.getInstance().putDomain("domain_space_name_" + d, host);
        VisitorLogin visitor = ApiManager.getService().visitorLogin("book-test-device").blockingFirst();
        SharedUtil.putString(SharedUtil.VISITOR_ID, visitor.getVisitorId());
        VisitorLogin.saveVisitorLogin(visitor);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static BookUI open(int bookId, String categoryId) {
        Intent intent = new Intent().putExtra("bookId", bookId).putExtra("categoryId", categoryId).putExtra("bookName", "");
        return Robolectric.buildActivity(BookUI.class, intent).setup().get();
    }

    @Test
    public void showsDetailAndFirstChapterFromOss() throws Exception {
        BookUI page = open(10001, "1");
        TextView content = page.findViewById(R.id.chapter_content_text);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("九霄剑主", ((TextView) page.findViewById(R.id.book_name_text)).getText().toString());
        assertEquals("云中客", ((TextView) page.findViewById(R.id.author_text)).getText().toString());
        String first = server.store().chapters.get("1000101").getString("text").split("\n")[0].trim();
        assertTrue(content.getText().toString().contains(first));
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        System.out.println("BOOK: " + ((TextView) page.findViewById(R.id.chapter_title_text)).getText() + " / " + content.getText().subSequence(0, 20));
    }
}
