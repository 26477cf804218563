/*
 * Tests two message lists: MessageUI, which the Navigator opens, and PushMessageActivity. Both run
 * against a logged-in stub holding messages for account USER. Each test changes or breaks server
 * data, opens a screen and waits with MsgTestSupport.await for the adapter to fill. It then clicks
 * rows and checks the started Intent and the store's per-user sets of read and deleted ids. row
 * scrolls and idles before asking for a ViewHolder because a position that is not laid out has
 * none. mineBadge finds the "我的" tab label and returns the second child of its parent as the
 * badge.
 */
package com.obderen.gungunbook.message;

import static com.obderen.gungunbook.message.MsgTestSupport.USER;
import static com.obderen.gungunbook.message.MsgTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.business.push.ui.MessageAdapter;
import com.obderen.business.push.ui.PushMessageActivity;
import com.obderen.business.push.ui.UIPushMessage;
import com.obderen.business.web.ui.WebBrowserActivity;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.Message;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.message.MessageUI;
import com.obderen.stubserver.Store;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Messages: MessageUI (the one the home's Navigator opens) and the new generation's message center.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The set is copied while the store is locked, and a user with no entry yields an empty set.
     */
    private Set<String> serverSet(boolean deleted) {
        Store store = server.store();
        synchronized (store) {
            return new HashSet<>((deleted ? store.msgDeleted : store.msgRead).getOrDefault(USER, new HashSet<>()));
        }
    }

    private View row(RecyclerView list, int position) {
        // Scrolling alone does not lay out the list; idling the main looper lets the layout pass
        // run so the holder exists.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listPagesTapReadsAndOpensDeleteRemoves() throws Exception {
        server = MsgTestSupport.loggedIn();
        Store store = server.store();
        synchronized (store) {   // 22 older notices: 25 messages in all
            for (int i = 0; i < 22; i++) {
                // Each added notice is 100 + i hours older than store.start; for example, i = 0
                // gives 100 hours.
                store.messages.add(Store.obj("id", String.valueOf(100 + i), "user", USER, "type", 1, "link", "/vip/agreement.html",
                        "linkName", "详情", "title", "通知" + i, "content", "内容" + i, "time", store.start - (100 + i) * 3_600_000L));
            }
        }
        MessageUI ui = Robolectric.buildActivity(MessageUI.class).setup().get();
        RecyclerView list = ui.findViewById(R.id.recyclerView);
        com.obderen.gungunbook.adapter.MessageAdapter adapter = (com.obderen.gungunbook.adapter.MessageAdapter) list.getAdapter();
        // A page holds 20 messages, so the first request returns 20 of the 25.
        await("first page", () -> adapter.getData().size() == 20);
        assertEquals("限时免费", adapter.getItem(0).title);
        assertEquals(Message.MESSAGE_IMG, adapter.getItem(0).getItemType());
        // Scrolling to the last row asks for the second page, which adds the remaining five.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await("second page", () -> adapter.getData().size() == 25);

        // Row 0 carries book 10003, so clicking it opens the book's detail screen with that id and
        // the book's name.
        row(list, 0).performClick();   // unread book message
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals("com.obderen.gungunbook.ui.book.BookUI", detail.getComponent().getClassName());
        assertEquals(10003, detail.getIntExtra("bookId", 0));
        assertEquals("都市最强医仙", detail.getStringExtra("bookName"));
        // Reading is confirmed twice: the server records id "1" as read, and the adapter's int
        // isRead becomes 1.
        await("read on the server", () -> serverSet(false).contains("1") && adapter.getItem(0).isRead == 1);

        row(list, 1).performClick();   // link message
        Intent web = shadowOf(ui).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is the server base followed by the message's path.
        assertEquals(server.baseUrl() + "/vip/agreement.html", web.getStringExtra("url"));
        assertEquals("会员说明", web.getStringExtra("title"));

        // Deleting row 2 removes message "3" on the server and drops the list from 25 to 24.
        row(list, 2).findViewById(R.id.tv_delete).performClick();
        await("deleted", () -> serverSet(true).contains("3") && adapter.getData().size() == 24);
    }

    @Test
    public void readAllClearsTheMineTabBadge() throws Exception {
        server = MsgTestSupport.loggedIn();
        // The stored flag is set before the home screen is built, so the badge starts visible.
        PreferencesUtils.putBoolean("MESSAGE_UNREAD_FLAG", true);   // a last run left unread messages
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = mineBadge(home.findViewById(R.id.tab_host_with_fragment));
        assertEquals(View.VISIBLE, badge.getVisibility());

        Navigator.getInstance().openMessage(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageUI ui = Robolectric.buildActivity(MessageUI.class, open).setup().get();
        RecyclerView list = ui.findViewById(R.id.recyclerView);
        com.obderen.gungunbook.adapter.MessageAdapter adapter = (com.obderen.gungunbook.adapter.MessageAdapter) list.getAdapter();
        // Only the three seeded messages exist in this test.
        await("list", () -> adapter.getData().size() == 3);
        ui.findViewById(R.id.tv_read_all).performClick();
        await("badge cleared", () -> badge.getVisibility() == View.GONE);
        assertFalse(PreferencesUtils.getBoolean("MESSAGE_UNREAD_FLAG"));
        for (Message m : adapter.getData()) assertEquals(1, m.isRead);
        synchronized (server.store()) {
            // The server must agree: no unread messages remain for the user.
            assertEquals(0, server.store().unread(server.store().accounts.get(USER)));
        }
    }

    private static View mineBadge(View view) {
        if (view instanceof TextView && "我的".contentEquals(((TextView) view).getText())) {
            // The badge is taken to be the label's sibling at index 1 in the same parent.
            return ((ViewGroup) view.getParent()).getChildAt(1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = mineBadge(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFullFirstPageOfMessagesTakesTheLoadingViewAway() throws Exception {
        server = MsgTestSupport.loggedIn();
        List<JSONObject> mine = server.store().visibleMessages(server.store().accounts.get(USER));
        // Clones of the first visible message with new ids bring the user's visible messages up to
        // 20, which is exactly one full page.
        for (int i = mine.size(); i < 20; i++) server.store().messages.add(((JSONObject) mine.get(0).clone()).fluentPut("id", "more" + i));
        PushMessageActivity center = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        MessageAdapter adapter = (MessageAdapter) ((RecyclerView) center.findViewById(R.id.rv_message)).getAdapter();
        await("a page of 20", () -> adapter.getData().size() == 20);
        assertEquals(View.GONE, center.findViewById(R.id.ui_content_loading).getVisibility());
    }

    @Test
    public void messageCenterReadsOpensAndDeletes() throws Exception {
        server = MsgTestSupport.loggedIn();
        // Only the first list request fails, so the error view's retry loads normally.
        server.failNext("api-mobile/message/list", 500, "busy");
        PushMessageActivity center = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        View error = center.findViewById(R.id.ui_content_error);
        // The error view may not be inflated yet, so it is looked up again on each poll and
        // null-checked.
        await("error view", () -> center.findViewById(R.id.ui_content_error) != null
                && center.findViewById(R.id.ui_content_error).getVisibility() == View.VISIBLE);
        center.findViewById(R.id.ui_content_error).performClick();   // retry
        RecyclerView list = center.findViewById(R.id.rv_message);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        await("list", () -> adapter.getData().size() == 3);

        row(list, 1).performClick();   // unread link message
        Intent web = shadowOf(center).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("会员说明", web.getStringExtra("title"));
        // In this adapter isRead is the string "1", unlike the int used by MessageUI's Message.
        await("read", () -> serverSet(false).contains("2") && "1".equals(adapter.getItem(1).isRead));

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        // Removing message "1" from row 0 leaves two.
        await("deleted", () -> serverSet(true).contains("1") && adapter.getData().size() == 2);
        center.findViewById(R.id.tv_all_read).performClick();
        // Every message remaining in the adapter must end up marked "1".
        await("all read", () -> {
            for (UIPushMessage m : adapter.getData()) if (!"1".equals(m.isRead)) return false;
            return true;
        });
    }
}
