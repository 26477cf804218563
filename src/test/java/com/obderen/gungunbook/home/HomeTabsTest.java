/*
 * Robolectric tests drive the home's store, shelf, category and mine tabs as seed user 100001
 * against a fresh stub server. Tabs are switched by posting RxEvent codes on the greenrobot
 * EventBus, by name on the app's own EventBus, or through TabHostWithFragment.setCurrentTab. Views
 * are reached through the HomeViews helpers, and results are checked both on screen and in the
 * stub's store. Server behaviour is changed per test with failNext or by editing the store's seed,
 * shelf list or account before or during the test.
 */
package com.obderen.gungunbook.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obderen.gungunbook.home.HomeViews.find;
import static com.obderen.gungunbook.home.HomeViews.shows;
import static com.obderen.gungunbook.home.HomeViews.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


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
import com.obderen.gungunbook.ui.gift.GiftUI;
import com.obderen.gungunbook.ui.login.PhoneLoginUI;
import com.obderen.gungunbook.ui.message.MessageUI;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.component.common.utils.TaskUtils;
import com.obderen.stubserver.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.List;

/**
 * The home's four tabs against the stub server, as the seed user 100001 (shelf: 10001, 10005, 10007).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        // Unlike BookJobTest, only the book host is pointed at the stub here.
        server = AppTestSupport.startServer("");
        ApiConfig.bookHost = server.baseUrl();
        UserLogin user = new UserLogin();
        user.id = "100001";
        // The token is issued by the stub for this id, so the stub accepts the user's
        // authenticated requests.
        user.token = server.store().newToken("100001");
        UserLogin.saveUserLogin(user);
        UserPreferences.getInstance().setReadTaste(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Set by openHome; the helpers below read it, so each test calls openHome before using them.
     */
    private MainActivity home;

    private View tab(String tag) {
        return HomeViews.tab(home, tag);
    }

    private View storePage() {
        return HomeViews.storePage(home);
    }

    private String currentTab() {
        // Returns a tag that the tests compare with MainActivity's tab constants.
        return ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).getCurrentTabTag();
    }

    private List<String> shelfOnServer() {
        // The stub's live list: tests add to it directly to change the server shelf without any
        // request from the app.
        return server.store().shelf(server.store().accounts.get("100001"));
    }

    private void assertOpensBookDetail(int bookId) {
        // Takes the start that Robolectric recorded from the home and checks it is the book page;
        // getIntExtra defaults to 0 when the id is missing.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("com.obderen.gungunbook.ui.book.BookUI", next.getComponent().getClassName());
        assertEquals(bookId, next.getIntExtra("bookId", 0));
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsChannelsAndTheFirstChannelsBooks() throws Exception {
        openHome();
        assertEquals("a first run opens the store", MainActivity.BOOK_STORE, currentTab());
        // Waits for the VIP label in the channel strip, then expects the other five channel labels
        // in the same tab.
        waitFor("the channel strip", () -> shows(tab(MainActivity.BOOK_STORE).findViewById(R.id.tab_indicator), "VIP"));
        for (String channel : new String[]{"精选", "男生", "女生", "免费", "完本"}) {
            assertTrue(channel, shows(tab(MainActivity.BOOK_STORE), channel));
        }
        waitFor("the first channel's modules", () -> shows(storePage(), "主编力荐"));
        View first = storePage();
        assertTrue(shows(first, "九霄剑主"));
        assertTrue("books on the shelf say so", shows(first, "已在书架"));

        // Code 100 switches to the shelf tab, 130 to categories and 110 back to the store, as
        // tabEventsSwitchTabs checks.
        EventBus.getDefault().post(new RxEvent(100));
        // The shelf must list the seed book and its reading progress, chapter 2 of 6.
        waitFor("the shelf", () -> shows(tab(MainActivity.BOOK_SHELF), "长夜灯") && shows(tab(MainActivity.BOOK_SHELF), "读到 2/6 章"));
        EventBus.getDefault().post(new RxEvent(130));
        waitFor("the categories", () -> shows(tab(MainActivity.BOOK_CATEGORY), "玄幻奇幻\n2本")
                && shows(tab(MainActivity.BOOK_CATEGORY), "星河吞噬者"));
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.USER_PROFILE);
        waitFor("the user", () -> shows(tab(MainActivity.USER_PROFILE), "书虫阿明") && shows(tab(MainActivity.USER_PROFILE), "300\n金币"));
        assertNotNull("GlideImageOptions' default avatar shows until the picture loads",
                ((ImageView) tab(MainActivity.USER_PROFILE).findViewById(R.id.iv_user_avatar)).getDrawable());
        assertTrue("unread messages flag the mine tab", PreferencesUtils.getBoolean("MESSAGE_UNREAD_FLAG"));
        // The mine badge is taken as the second child of the view holding the "我的" tab label.
        View mineBadge = ((ViewGroup) find(home.findViewById(R.id.tab_host_with_fragment), "我的").getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, mineBadge.getVisibility());
        assertEquals(View.VISIBLE, tab(MainActivity.USER_PROFILE).findViewById(R.id.iv_mine_message_unread).getVisibility());
        // The messages entry opens MessageUI.
        find(tab(MainActivity.USER_PROFILE), "我的消息").performClick();
        assertEquals(MessageUI.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingFromAStoreCardPutsTheBookOnTheShelfAndTheDeleteBarTakesItOff() throws Exception {
        openHome();
        waitFor("the first channel", () -> shows(storePage(), "都市最强医仙"));
        // The title text sits two levels below the card that holds both the click handler and the
        // add button.
        View card = (View) find(storePage(), "都市最强医仙").getParent().getParent();
        TextView add = card.findViewById(R.id.book_added);
        assertEquals("加入书架", add.getText().toString());
        // Clicking the card opens the detail for 10003; the add button below works without leaving
        // the home.
        card.performClick();
        assertOpensBookDetail(10003);
        add.performClick();
        waitFor("the server shelf", () -> shelfOnServer().contains("10003"));
        // The server shelf is checked first, then the button's label for a book on the shelf.
        waitFor("the button", () -> "已在书架".contentEquals(add.getText()));
        EventBus.getDefault().post(new RxEvent(100));
        // Read right after posting with no idle: the tab switch has already happened.
        assertEquals(MainActivity.BOOK_SHELF, currentTab());
        waitFor("the shelf tab", () -> shows(tab(MainActivity.BOOK_SHELF), "都市最强医仙"));
        View shelf = tab(MainActivity.BOOK_SHELF);
        // Edit mode shows the delete bar; tapping a row while in it selects that book.
        shelf.findViewById(R.id.tv_shelf_edit).performClick();
        View bar = home.findViewById(R.id.ll_book_removed);
        assertEquals("edit mode shows the delete bar", View.VISIBLE, bar.getVisibility());
        ((View) find(shelf, "都市最强医仙").getParent()).performClick();
        // Removes the book selected by the row click above.
        home.findViewById(R.id.btn_remove_shelf).performClick();
        // Both the server and the shelf tab must lose the book.
        waitFor("the removal", () -> !shelfOnServer().contains("10003") && !shows(tab(MainActivity.BOOK_SHELF), "都市最强医仙"));
        assertEquals(View.GONE, bar.getVisibility());
        // The books that were not selected remain on screen and on the server.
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
        // Advances the main looper 500 ms, so UI work posted by the cancel runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, home.findViewById(R.id.ll_book_removed).getVisibility());
        assertEquals("编辑", ((TextView) tab(MainActivity.BOOK_SHELF).findViewById(R.id.tv_shelf_edit)).getText().toString());
        // The seed shelf still holds its 3 books; cancel sent no removal.
        assertEquals(3, shelfOnServer().size());
        ((View) find(tab(MainActivity.BOOK_SHELF), "长夜灯").getParent()).performClick();
        // Out of edit mode, a row tap opens the book's detail again instead of selecting it.
        assertOpensBookDetail(10005);
    }

    @Test
    public void tabEventsSwitchTabs() throws Exception {
        openHome();
        EventBus.getDefault().post(new RxEvent(100));
        assertEquals(MainActivity.BOOK_SHELF, currentTab());
        // Tabs are fragments that are hidden and shown, not replaced; the previous tab's fragment
        // stays, hidden.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_SHELF).isHidden());
        EventBus.getDefault().post(new RxEvent(130));
        assertEquals(MainActivity.BOOK_CATEGORY, currentTab());
        EventBus.getDefault().post(new RxEvent(110));
        assertEquals(MainActivity.BOOK_STORE, currentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOK_CATEGORY).isHidden());
        // The old screens ask by name on their own bus (GiftUI, EndBookUI, NovelUI).
        String[][] byName = {{"TAB_SHELF", MainActivity.BOOK_SHELF}, {"TAB_CATEGORY", MainActivity.BOOK_CATEGORY},
                {"TAB_RECOMMEND", MainActivity.BOOK_STORE}};
        // Each name is posted on the app's own bus; idle() runs the work queued on the main looper
        // before the tab is read.
        for (String[] request : byName) {
            com.obderen.gungunbook.event.EventBus.getInstance().post(request[0], "");
            shadowOf(Looper.getMainLooper()).idle();
            // The request name is the failure message, so a failing case names itself.
            assertEquals(request[0], request[1], currentTab());
        }
    }

    @Test
    public void theGiftsToMallBringsTheOpenHomeBackOnTheStore() throws Exception {
        openHome();
        EventBus.getDefault().post(new RxEvent(100));
        // The gift screen is built beside the open home; its mall button must reuse that home.
        GiftUI gift = Robolectric.buildActivity(GiftUI.class).setup().get();
        gift.findViewById(R.id.btn_to_mall).performClick();
        Intent next = shadowOf(gift).getNextStartedActivity();
        // The reorder flag brings the existing home to the front instead of starting another.
        assertEquals("no second home", Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The home, left on the shelf tab by code 100, is back on the store.
        assertEquals(MainActivity.BOOK_STORE, currentTab());
    }

    @Test
    public void aBookAddedOnTheOldBookPageReloadsTheShelf() throws Exception {
        openHome();
        EventBus.getDefault().post(new RxEvent(100));
        waitFor("the shelf", () -> shows(tab(MainActivity.BOOK_SHELF), "长夜灯"));
        // Changed only on the stub; the event below is the only thing that makes the shelf reload.
        shelfOnServer().add("10003");
        com.obderen.gungunbook.event.EventBus.getInstance().post("BOOK_SHEKF_ADD_SUCCESS", "");
        waitFor("the reloaded shelf", () -> shows(tab(MainActivity.BOOK_SHELF), "都市最强医仙"));
    }

    /** Whether the content layout shows this decor view (loading, error or empty) of its own. */
    private static boolean decorShown(View contentLayout, int id) {
        // Loading, error and empty views are looked for among the layout's direct children only;
        // the first child with the id decides, and a missing one counts as not shown.
        if (contentLayout == null) return false;
        for (int i = 0; i < ((ViewGroup) contentLayout).getChildCount(); i++) {
            View child = ((ViewGroup) contentLayout).getChildAt(i);
            if (child.getId() == id) return child.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Test
    public void anEmptyChannelOrShelfShowsTheEmptyView() throws Exception {
        // The first channel's modules are replaced in the seed before the home opens, leaving one
        // module that yields no books, so the store page ends on its empty view.
        JSONObject choice = server.store().seed.getJSONArray("channels").getJSONObject(0);
        choice.put("modules", JSON.parseArray("[{\"t\":\"无书\",\"s\":1,\"q\":\"cat:999\"}]"));
        server.failNext("api-mobile/bookshelf/list", 200, "");   // a success without a body
        openHome();
        waitFor("the empty view", () -> decorShown(storePage(), R.id.ui_content_empty));
        EventBus.getDefault().post(new RxEvent(100));
        // The shelf's own content layout, whose direct children include the empty view.
        waitFor("the empty shelf", () -> decorShown(tab(MainActivity.BOOK_SHELF).findViewById(R.id.ui_content_layout), R.id.ui_content_empty));
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRetryLoads() throws Exception {
        // Only the channel list's next request fails, so the store tab itself shows the error
        // view.
        server.failNext("api-mobile/book/mainChannel", 500, "server busy");
        openHome();
        View store = tab(MainActivity.BOOK_STORE).findViewById(R.id.ui_content_layout);
        waitFor("the error view", () -> decorShown(store, R.id.ui_content_error));
        // Armed before the retry, so the channel list succeeds and the first channel content
        // request after it fails.
        server.failNext("api-mobile/book/channelContent", 500, "server busy");
        // Tapping the error view retries the load.
        store.findViewById(R.id.ui_content_error).performClick();
        waitFor("the channel page's error view", () -> decorShown(storePage(), R.id.ui_content_error));
        assertFalse("the channels came", decorShown(store, R.id.ui_content_error));
        // The content failure was used up, so this second retry loads the channel.
        storePage().findViewById(R.id.ui_content_error).performClick();
        waitFor("the retried channel", () -> shows(storePage(), "主编力荐"));
        assertNotNull(find(storePage(), "九霄剑主"));
    }

    private void openChannel(String name) throws InterruptedException {
        // Waits for the label in the channel strip, then taps it to open that channel.
        waitFor("the channel strip", () -> shows(tab(MainActivity.BOOK_STORE).findViewById(R.id.tab_indicator), name));
        find(tab(MainActivity.BOOK_STORE).findViewById(R.id.tab_indicator), name).performClick();
    }

    @Test
    public void theFreeChannelComesFromItsOwnEndpointInTheFreeLook() throws Exception {
        openHome();
        openChannel("免费");
        waitFor("the free channel", () -> shows(storePage(), "限时免费") && shows(storePage(), "都市最强医仙"));
        // The free tag shares a parent with the book's title.
        TextView free = (TextView) ((View) find(storePage(), "都市最强医仙").getParent()).findViewById(R.id.tv_book_free);
        // Only the prefix is checked, because the remaining time that follows changes with the
        // clock.
        assertTrue(free.getText().toString().startsWith("限时免费 剩"));
    }

    @Test
    public void theVipBannerFollowsTheMembershipOnEvent211() throws Exception {
        openHome();
        openChannel("VIP");
        waitFor("the VIP banner", () -> shows(storePage(), "开通会员") && shows(storePage(), "会员畅读"));
        JSONObject account = server.store().accounts.get("100001");
        account.put("isVip", true);
        // 86_400_000 ms = 24 hours, so the membership ends one day from now.
        account.put("memberEndTime", System.currentTimeMillis() + 86_400_000L);
        // Event 211 makes the store reload the membership the stub now reports.
        EventBus.getDefault().post(new RxEvent(211));
        // The expected date uses yyyy-MM-dd with the default time zone, the same end time as the
        // stub's account.
        String end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(account.getLongValue("memberEndTime")));
        waitFor("the member banner", () -> shows(storePage(), "会员畅读中") && shows(storePage(), "有效期至 " + end));
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.USER_PROFILE);
        // The mine tab must show the same end date.
        waitFor("the mine tab's membership", () -> shows(tab(MainActivity.USER_PROFILE), "会员 有效期至 " + end));
    }

    @Test
    public void theDailyRecommendTaskIsClaimedWhenTheStoreStarts() throws Exception {
        // The flag is keyed by user id; once the store has claimed the task, TaskUtils reports its
        // status as false.
        SharedUtil.putBoolean("100001" + SharedUtil.IS_FIRST_GO_RECOMMEND_TASK, true);
        openHome();
        waitFor("the reward", () -> !TaskUtils.getInstance().getRecommendTaskStatus());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The stub records the claim for task 1 as "1@" followed by today's date.
        assertTrue(server.store().tasks.get("100001").contains("1@" + today));
    }

    @Test
    public void pullToRefreshReloadsTheChannel() throws Exception {
        openHome();
        waitFor("the first channel", () -> shows(storePage(), "都市最强医仙"));
        // The book goes onto the server shelf behind the app's back, so only a reload can change
        // the card's label.
        shelfOnServer().add("10003");
        SmartRefreshLayout refresh = storePage().findViewById(R.id.refresh_layout);
        // Starts the pull-to-refresh without a gesture.
        refresh.autoRefresh();
        waitFor("the reloaded cards", () -> "已在书架".contentEquals(((TextView) ((View) find(storePage(), "都市最强医仙")
                .getParent().getParent()).findViewById(R.id.book_added)).getText()));
        // The refresh must have finished, not only delivered the cards.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aVisitorsTapOnTheMineHeaderOpensThePhoneLogin() throws Exception {
        // With no saved login the app acts as a visitor.
        UserLogin.removeUserLogin();
        openHome();
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.USER_PROFILE);
        tab(MainActivity.USER_PROFILE).findViewById(R.id.ll_mine_user).performClick();
        assertEquals(PhoneLoginUI.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineEntriesOpenTheirScreens() throws Exception {
        openHome();
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.USER_PROFILE);
        // The entries and screen names are parallel arrays; each click's start is taken before the
        // next click.
        int[] entries = {R.id.tv_mine_account, R.id.tv_mine_coupons, R.id.tv_mine_buy_record, R.id.tv_mine_setting};
        String[] screens = {"AccountActivity", "CouponsActivity", "BuyRecordUI", "SettingUI"};
        for (int i = 0; i < entries.length; i++) {
            tab(MainActivity.USER_PROFILE).findViewById(entries[i]).performClick();
            // Screens are matched by class-name suffix, since their packages are not referenced
            // here.
            assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
        }
    }
}
