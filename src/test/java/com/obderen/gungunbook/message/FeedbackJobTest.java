/*
 * Tests for FeedBackUI and ReportUI against a logged-in stub server obtained from
 * MsgTestSupport.loggedIn and stopped after each test. submit fills the content and phone fields,
 * clears earlier toasts, clicks submit, idles the main looper and returns the newest toast. That
 * makes a validation message read right after a click belong to that click. stored copies the
 * server's feedback or chapter report list while holding the store's lock, so the test reads a
 * snapshot.
 */
package com.obderen.gungunbook.message;

import static com.obderen.gungunbook.message.MsgTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.report.FeedBackUI;
import com.obderen.gungunbook.ui.report.ReportUI;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback to customer service and chapter error reports: the screens' rules, then what the server stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    /**
     * TEN is ten characters long, which the counter shows as "10/300", and is below the
     * 20-character minimum. THIRTY is thirty characters and passes that check.
     */
    private static final String TEN = "看不了下一章节了呀！", THIRTY = "第三章打开以后一直显示加载中，重启应用也不行，麻烦帮忙看看吧";
    private StubServer server;

    @After
    public void stopServer() {
        // server is only assigned inside a test, so it may still be null here.
        if (server != null) server.stop();
    }

    private List<JSONObject> stored(boolean reports) {
        synchronized (server.store()) {
            return new ArrayList<>(reports ? server.store().chapterReports : server.store().feedbacks);
        }
    }

    private String submit(FeedBackUI ui, String content, String phone) {
        ((EditText) ui.findViewById(R.id.et_content)).setText(content);
        ((EditText) ui.findViewById(R.id.et_phone)).setText(phone);
        // Resetting first means a click that shows no toast yields null rather than a message left
        // by an earlier click.
        ShadowToast.reset();
        ui.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsCheckedThenStored() throws Exception {
        server = MsgTestSupport.loggedIn();
        FeedBackUI ui = Robolectric.buildActivity(FeedBackUI.class).setup().get();
        // Content made only of spaces counts as empty.
        assertEquals("请填写您要提交的问题", submit(ui, "   ", ""));
        assertEquals("内容不能少于20字", submit(ui, TEN, ""));
        assertEquals("10/300", ((TextView) ui.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("请输入正确的手机号码", submit(ui, THIRTY, "12345"));
        // The pause gives any request that may have left the app time to reach the server before
        // the check that nothing was stored.
        Thread.sleep(300);
        assertTrue("nothing was sent", stored(false).isEmpty());

        // An 11-digit phone and 30 characters of content pass every check, so this submit is sent
        // to the server.
        submit(ui, THIRTY, "13800138000");
        await("stored", () -> stored(false).size() == 1 && ui.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject got = stored(false).get(0);
        assertEquals(THIRTY, got.getString("content"));
        assertEquals("13800138000", got.getString("phone"));
        assertEquals(MsgTestSupport.USER, got.getString("accountId"));
    }

    @Test
    public void reportNeedsAnErrorTypeAndSendsTheCheckedOnes() throws Exception {
        server = MsgTestSupport.loggedIn();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // openReport receives the book id, chapter name and chapter id. Its started Intent then
        // becomes ReportUI's launch intent.
        Navigator.getInstance().openReport(from, 10001, "第一章 少年", 1000101);
        Intent open = shadowOf(from).getNextStartedActivity();
        ReportUI ui = Robolectric.buildActivity(ReportUI.class, open).setup().get();
        assertEquals("第一章 少年", ((TextView) ui.findViewById(R.id.tv_chapter_name)).getText().toString());

        // Submitting with no error type checked is refused.
        ui.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择您要反馈的错误类型", ShadowToast.getTextOfLatestToast());

        // The first and third boxes are checked. The stored errorType joins their labels with a
        // comma, giving "错别字,章节重复".
        ui.findViewById(R.id.cb_first_type).performClick();
        ui.findViewById(R.id.cb_third_type).performClick();
        ((EditText) ui.findViewById(R.id.et_description)).setText("有错字");
        ui.findViewById(R.id.btn_submit).performClick();
        await("stored", () -> stored(true).size() == 1 && ui.isFinishing());
        JSONObject got = stored(true).get(0);
        assertEquals("错别字,章节重复", got.getString("errorType"));
        assertEquals("10001", got.getString("bookId"));
        assertEquals("1000101", got.getString("chapterId"));
        assertEquals("有错字", got.getString("feedback"));
    }

    @Test
    public void refusedFeedbackKeepsTheScreenOpen() throws Exception {
        server = MsgTestSupport.loggedIn();
        // The next feedback request is answered with status 500 and "服务繁忙", and that message is
        // what the toast shows.
        server.failNext("api-mobile/user/feedback", 500, "服务繁忙");
        FeedBackUI ui = Robolectric.buildActivity(FeedBackUI.class).setup().get();
        submit(ui, THIRTY, "");
        await("refused", () -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ui.isFinishing() && stored(false).isEmpty());
    }
}
