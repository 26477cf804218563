/*
 * A Robolectric test opens the read-complete page for a finished book and follows its
 * recommendation against a stub server. It reuses BookJobTest.startAsVisitor and
 * BookJobTest.waitFor. The finished book travels in the intent as a BookBaseBean; the recommended
 * book is identified by matching its shown name against the stub's seed books. The test then
 * checks the first chapter line, the shelf add on the server and the intent that opens the reader.
 */
package com.obderen.gungunbook.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.reader.ui.complete.ReadCompleteActivity;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.FirstStartAppBook;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The read-complete page: a recommended book with its first chapter, added to the shelf from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadCompleteJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Same stub and visitor setup as the book page tests, so the shelf add below lands on this
        // visitor's account.
        server = BookJobTest.startAsVisitor();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsRecommendationAndAddsItToShelf() throws Exception {
        BookBaseBean finished = new BookBaseBean();
        finished.bookCode = "10002";
        // A finishStatus of 1 is what makes the page show the finished label checked below.
        finished.finishStatus = 1;
        finished.bookThumbNum = 3;
        ReadCompleteActivity page = Robolectric.buildActivity(ReadCompleteActivity.class,
                new Intent().putExtra("reader_complete_extra_key", finished)).setup().get();
        // Checked without waiting: this label comes from the bean in the intent, not from the
        // server.
        assertEquals("已完结", ((TextView) page.findViewById(R.id.finish_status_read_complete)).getText().toString());
        TextView content = page.findViewById(R.id.content_read_complete);
        BookJobTest.waitFor(() -> content.getText().length() > 0);

        String name = ((TextView) page.findViewById(R.id.name_read_complete)).getText().toString();
        JSONObject book = null;
        // The shown name is the only link to the seed; if two seed books share a name, the last
        // one iterated wins.
        for (JSONObject b : server.store().books.values()) if (b.getString("name").equals(name)) book = b;
        assertNotNull("a seed book is recommended: " + name, book);
        // The recommended book's first chapter in seed order; only its trimmed first line must
        // appear in the page text.
        String first = server.store().chaptersOf(book).get(0).getString("text").split("\n")[0].trim();
        assertTrue(content.getText().toString().contains(first));

        TextView shelf = page.findViewById(R.id.add_shelf_read_complete);
        assertEquals("加入书架", shelf.getText().toString());
        shelf.performClick();
        // After a successful add the same button reads "开始阅读" instead of the add label.
        BookJobTest.waitFor(() -> "开始阅读".equals(shelf.getText().toString()));
        String visitor = VisitorLogin.getVisitorLogin().getVisitorId();
        // The shelf stores the book's id as a string, taken from the seed entry found above.
        assertTrue(server.store().shelf(server.store().accounts.get(visitor)).contains(book.getString("id")));

        TextView next = page.findViewById(R.id.continue_read_complete);
        next.performClick();
        next.performClick();
        // The reader is named as a string rather than a class literal; the intent must mark its
        // origin and carry the recommended book's id.
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals("com.obderen.gungunbook.ui.novel.NovelUI", reader.getComponent().getClassName());
        assertEquals("endChapterRecommend", reader.getStringExtra("from"));
        assertEquals(book.getIntValue("id"), ((FirstStartAppBook) reader.getSerializableExtra("firstStartAppBook")).getBookId());
    }
}
