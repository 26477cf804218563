/*
 * Runs the app's reporting against the local server and checks what arrives there. A chapter-read
 * record must be uploaded to the SLS log store and then removed from its Realm table. Click
 * reports must arrive as a batch of ten, or be flushed when the report service is destroyed. A
 * book opened in the reader must be reported as a read_num event. Each test starts a fresh server,
 * points the book and STS hosts at it, and closes the readers before stopping it.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.report.MobReportService;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.model.ChapterLog;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.stubserver.StubServer;

import io.realm.Realm;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 19 and 20: reading statistics to SLS, behaviour reports in batches (the reader's through the home). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningJobScheduler.class)
public class LogsAndReportsTest {
    private StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = AppTestSupport.startServer("");
        ApiConfig.bookHost = ApiConfig.stsHost = server.baseUrl();
        // Retrofit calls tagged with this domain name also go to the local server.
        RetrofitUrlManager.getInstance().putDomain("domain_space_name_sts", server.baseUrl());
    }

    @After
    public void stop() {
        ReaderTestSupport.closeReaders();
        server.stop();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The returned flag is not checked; the assertions after each call catch a timeout.
        ReaderTestSupport.waitFor(done, 10_000);
    }

    @Test
    public void chapterReadIsUploadedToSlsAndTheTableCleared() throws Exception {
        LogControlManager.getInstance().init(RuntimeEnvironment.getApplication());
        // an earlier upload in this process holds the next one back for 5 minutes
        java.lang.reflect.Field pushed = LogControlManager.class.getDeclaredField("lasterPushTime");
        pushed.setAccessible(true);
        pushed.set(LogControlManager.getInstance(), 0L);
        LogControlManager.getInstance().insertChapter(1_000L, 61_000L, "1", "11", 7);
        // the manager keeps the Realm it opened first in this process (an earlier test's files dir)
        java.lang.reflect.Field opened = LogControlManager.class.getDeclaredField("mRealm");
        opened.setAccessible(true);
        // Uses the manager's own Realm, so the count reads the same database the manager writes to
        // and clears.
        Realm realm = (Realm) opened.get(LogControlManager.getInstance());
        runUntil(() -> realm.where(ChapterLog.class).count() == 0);
        // Bodies are stored per log store name; the single record must carry chapter id 11 and
        // page 7, as passed to insertChapter above.
        List<String> posted = server.store().logs.get("gungun_prod_user_event_click_book_chapter");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("\"chapter_id\":\"11\"") && posted.get(0).contains("\"pager_num\":\"7\""));
        assertEquals(0, realm.where(ChapterLog.class).count());
    }

    @Test
    public void tenClicksArriveAsOneBatch() throws Exception {
        // This test never starts the app, so RxHttp is initialised here before the reports go out.
        RxHttp.getInstance().init(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < 10; i++) {
            MobReport.createClick("BOOK_INFO", null).setActionValue("BUTTON_" + i).addParams("bookId", i).report();
        }
        runUntil(() -> server.store().events.size() >= 10);
        // At least ten were awaited, so exactly ten means none was sent twice, and BUTTON_9 at
        // index 9 shows the order was kept.
        assertEquals(10, server.store().events.size());
        assertEquals("BUTTON_9", server.store().events.get(9).getString("actionValue"));
        // fewer than ten go out when the service stops, as it does once its work is done
        for (int i = 10; i < 13; i++) {
            MobReport.createClick("BOOK_INFO", null).setActionValue("BUTTON_" + i).addParams("bookId", i).report();
        }
        // The scheduler shadow keeps the started service by class name; destroying it here must
        // send the three clicks still pending.
        RunningJobScheduler.services.get(MobReportService.class.getName()).onDestroy();
        runUntil(() -> server.store().events.size() >= 13);
        assertEquals(13, server.store().events.size());
        assertEquals("BUTTON_12", server.store().events.get(12).getString("actionValue"));
    }

    @Test
    public void aBookOpenedInTheReaderIsReportedThroughTheHome() throws Exception {
        MainActivity home = ReaderTestSupport.startApp();
        ReaderTestSupport.openReader(home, ReaderTestSupport.bookDetail(10001), 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));   // the report's batch interval
        assertTrue("read_num with the book's id", ReaderTestSupport.waitFor(() -> {
            // Reads the event list while holding the store's monitor during the stream.
            synchronized (server.store()) {
                return server.store().events.stream().anyMatch(e -> "BOOK_CHAPTER".equals(e.getString("eventType"))
                        && "read_num".equals(e.getString("pageCode")) && "10001".equals(e.getJSONObject("params").getString("bookId")));
            }
        }, 10_000));
    }
}
