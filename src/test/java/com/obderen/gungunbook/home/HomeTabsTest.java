package com.obderen.gungunbook.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.component.ui.tab.TabHostWithFragment;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.preference.UserPreferences;
import com.obderen.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home's four tabs against the stub server, as the seed user 100001 (shelf: 10001, 10005, 10007).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        server = AppTestSupport.startServer("");
        ApiConfig.bookHost = server.baseUrl();
        UserLogin user = new UserLogin();
        user.id = "100001";
        user.token = server.store().newToken("100001");
        UserLogin.saveUserLogin(user);
        UserPreferences.getInstance().setReadTaste(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity home;

    private View tab(String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private String currentTab() {
        return ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).getCurrentTabTag();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The visible view showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private List<String> shelfOnServer() {
        return server.store().shelf(server.store().accounts.get("100001"));
    }

    private View storePage() {
        Fragment store = home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_STORE);
        for (Fragment page : store.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) return page.getView();
        }
        return null;
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsChannelsAndTheFirstChannelsBooks() throws Exception {
        openHome();
        assertEquals("a first run opens the store", MainActivity.BOOK_STORE, currentTab());
        waitFor("the channel strip", () -> shows(tab(MainActivity.BOOK_STORE).findViewById(R.id.tab_indicator), "VIP"));
        for (String channel : new String[]{"精选", "男生", "女生", "免费", "完本"}) {
            assertTrue(channel, shows(tab(MainActivity.BOOK_STORE), channel));
        }
        waitFor("the first channel's modules", () -> shows(storePage(), "主编力荐"));
        View first = storePage();
        assertTrue(shows(first, "九霄剑主"));
        assertTrue("books on the shelf say so", shows(first, "已在书架"));

        EventBus.getDefault().post(new RxEvent(100));
        waitFor("the shelf", () -> shows(tab(MainActivity.BOOK_SHELF), "长夜灯") && shows(tab(MainActivity.BOOK_SHELF), "读到 2/6 章"));
        EventBus.getDefault().post(new RxEvent(130));
        waitFor("the categories", () -> shows(tab(MainActivity.BOOK_CATEGORY), "玄幻奇幻\n2本")
                && shows(tab(MainActivity.BOOK_CATEGORY), "星河吞噬者"));
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.USER_PROFILE);
        waitFor("the user", () -> shows(tab(MainActivity.USER_PROFILE), "书虫阿明") && shows(tab(MainActivity.USER_PROFILE), "300\n书币"));
        assertTrue("unread messages flag the mine tab", PreferencesUtils.getBoolean("MESSAGE_UNREAD_FLAG"));
        View mineBadge = ((ViewGroup) find(home.findViewById(R.id.tab_host_with_fragment), "我的").getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, mineBadge.getVisibility());
    }

    @Test
    public void addingFromAStoreCardPutsTheBookOnTheShelfAndTheDeleteBarTakesItOff() throws Exception {
        openHome();
        waitFor("the first channel", () -> shows(storePage(), "都市最强医仙"));
        View card = (View) find(storePage(), "都市最强医仙").getParent().getParent();
        TextView add = card.findViewById(R.id.book_added);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        waitFor("the server shelf", () -> shelfOnServer().contains("10003"));
        waitFor("the button", () -> "已在书架".contentEquals(add.getText()));
        EventBus.getDefault().post(new RxEvent(100));
        assertEquals(MainActivity.BOOK_SHELF, currentTab());
        waitFor("the shelf tab", () -> shows(tab(MainActivity.BOOK_SHELF), "都市最强医仙"));
        View shelf = tab(MainActivity.BOOK_SHELF);
        shelf.findViewById(R.id.tv_shelf_edit).performClick();
        View bar = home.findViewById(R.id.ll_book_removed);
        assertEquals("edit mode shows the delete bar", View.VISIBLE, bar.getVisibility());
        ((View) find(shelf, "都市最强医仙").getParent()).performClick();
        home.findViewById(R.id.btn_remove_shelf).performClick();
        waitFor("the removal", () -> !shelfOnServer().contains("10003") && !shows(tab(MainActivity.BOOK_SHELF), "都市最强医仙"));
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue("the others stay", shows(shelf, "九霄剑主") && shelfOnServer().contains("10001"));
    }

    @Test
    public void cancelLeavesTheShelfAsItWas() throws Exception {
        openHome();
        EventBus.getDefault().post(new RxEvent(100));
        waitFor("the shelf", () -> shows(tab(MainActivity.BOOK_SHELF), "长夜灯"));
        tab(MainActivity.BOOK_SHELF).findViewById(R.id.tv_shelf_edit).performClick();
        ((View) find(tab(MainActivity.BOOK_SHELF), "长夜灯").getParent()).performClick();
        home.findViewById(R.id.btn_cancel_shelf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, home.findViewById(R.id.ll_book_removed).getVisibility());
        assertEquals("编辑", ((TextView) tab(MainActivity.BOOK_SHELF).findViewById(R.id.tv_shelf_edit)).getText().toString());
        assertEquals(3, shelfOnServer().size());
    }

    @Test
    public void tabEventsSwitchTabs() throws Exception {
        openHome();
        EventBus.getDefault().post(new RxEvent(100));
        assertEquals(MainActivity.BOOK_SHELF, currentTab());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_SHELF).isHidden());
        EventBus.getDefault().post(new RxEvent(130));
        assertEquals(MainActivity.BOOK_CATEGORY, currentTab());
        EventBus.getDefault().post(new RxEvent(110));
        assertEquals(MainActivity.BOOK_STORE, currentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_CATEGORY).isHidden());
    }

    /** Whether the content layout shows this decor view (loading, error or empty) of its own. */
    private static boolean decorShown(View contentLayout, int id) {
        if (contentLayout == null) return false;
        for (int i = 0; i < ((ViewGroup) contentLayout).getChildCount(); i++) {
            View child = ((ViewGroup) contentLayout).getChildAt(i);
            if (child.getId() == id) return child.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Test
    public void anEmptyChannelShowsTheEmptyView() throws Exception {
        JSONObject choice = server.store().seed.getJSONArray("channels").getJSONObject(0);
        choice.put("modules", JSON.parseArray("[{\"t\":\"无书\",\"s\":1,\"q\":\"cat:999\"}]"));
        openHome();
        waitFor("the empty view", () -> decorShown(storePage(), R.id.ui_content_empty));
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRetryLoads() throws Exception {
        server.failNext("api-mobile/book/mainChannel", 500, "server busy");
        openHome();
        View store = tab(MainActivity.BOOK_STORE).findViewById(R.id.ui_content_layout);
        waitFor("the error view", () -> decorShown(store, R.id.ui_content_error));
        server.failNext("api-mobile/book/channelContent", 500, "server busy");
        store.findViewById(R.id.ui_content_error).performClick();
        waitFor("the channel page's error view", () -> decorShown(storePage(), R.id.ui_content_error));
        assertFalse("the channels came", decorShown(store, R.id.ui_content_error));
        storePage().findViewById(R.id.ui_content_error).performClick();
        waitFor("the retried channel", () -> shows(storePage(), "主编力荐"));
        assertNotNull(find(storePage(), "九霄剑主"));
    }
}
