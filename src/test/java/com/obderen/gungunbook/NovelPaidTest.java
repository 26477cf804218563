/*
 * Drives the reader against the local server through its paid-chapter flows: buying a chapter,
 * running short of coins, auto-buy on page turns, batch purchase and download, payment orders,
 * membership and the ad switch. Each test starts a server and the app, then holds the visitor's
 * account object from the store in me. Changing its coin or member fields changes what the server
 * answers. Each test then reads back the store's bought sets and orders and the chapter cache
 * files to check the outcome. Helpers open the reader at a paywall, open the batch dialog, and
 * tell when a chapter is fully shown.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.framework.login.VisitorLogin;
import com.obderen.gungunbook.bean.BookDetail;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.novel.NovelUI;
import com.obderen.gungunbook.ui.novel.weight.NovelWeight;
import com.obderen.gungunbook.ui.pay.RechargeVipUI;
import com.obderen.gungunbook.ui.read.manager.ChapterCacheManager;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.utils.log.LogControlManager;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Paid chapters in the reader. The server decides what is paid and owned and keeps the
 * balance; the payment stand-in pays nothing, only a test marks an order paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelPaidTest {
    /**
     * Default book; its chapter 4 is behind a 12-coin paywall.
     */
    private static final int BOOK = 10001;
    private StubServer server;
    private MainActivity home;
    /**
     * The same object held in the server's account map, so puts here are seen by the server, and
     * its charges show up here.
     */
    private JSONObject me;

    @Before
    public void startApp() throws Exception {
        server = AppTestSupport.startServer("");
        home = ReaderTestSupport.startApp();
        me = server.store().accounts.get(VisitorLogin.getVisitorLogin().getVisitorId());
    }

    @After
    public void stopServer() {
        ReaderTestSupport.closeReaders();
        if (server != null) server.stop();
    }

    /** The reader's own orders (the seed holds other users' history). */
    private List<JSONObject> mine(List<JSONObject> orders) {
        List<JSONObject> out = new ArrayList<>();
        // Compares account ids as strings; an order with no accountId is left out.
        for (JSONObject o : orders) if (me.getString("id").equals(o.getString("accountId"))) out.add(o);
        return out;
    }

    private static String id(int book, int n) {
        // Chapter ids are the book id followed by a two-digit chapter number: id(10001, 4) is
        // "1000104" and id(10001, 12) is "1000112".
        return book + (n < 10 ? "0" : "") + n;
    }

    private boolean shows(NovelUI novel, int n) {
        NovelWeight page = ReaderTestSupport.page(novel);
        // A chapter counts as fully shown only when the page view exists and sits on chapter n
        // with at least one page. The paywall must also be gone and the content visible; a
        // matching chapter index alone does not pass.
        return page != null && page.getChapterIndex() == n && page.getPageCount() > 0
                && novel.findViewById(R.id.buy_container).getVisibility() == View.GONE
                && novel.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE;
    }

    private static String text(NovelUI novel, int id) {
        return ((TextView) novel.findViewById(id)).getText().toString();
    }

    private NovelUI openAtPaywall(int book, int chapter) throws InterruptedException {
        BookDetail detail = ReaderTestSupport.bookDetail(book);
        NovelUI novel = ReaderTestSupport.openReader(home, detail, chapter).get();
        // Visibility alone is not enough; the price text must also be filled before the paywall
        // counts as shown.
        assertTrue("the paywall shows", ReaderTestSupport.waitFor(() -> novel.findViewById(R.id.buy_container).getVisibility() == View.VISIBLE
                && !text(novel, R.id.price_text).isEmpty(), 20000));
        // The paywall's title must equal the server's title for that chapter id, which ties the
        // paywall to the chapter asked for.
        assertEquals(server.store().chapters.get(id(book, chapter)).getString("title"), text(novel, R.id.chapter_title_text));
        return novel;
    }

    /** The paywall's batch purchase: its tiers come from the server (a loading dialog shows first). */
    private static Dialog openBatchDialog(NovelUI novel) throws InterruptedException {
        novel.findViewById(R.id.batch_download_button).performClick();
        assertTrue(ReaderTestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requiring ll_buy_products tells the tier dialog apart from any dialog shown before
            // it.
            return d != null && d.isShowing() && d.findViewById(R.id.ll_buy_products) != null;
        }, 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyingAPaidChapterWithEnoughCoinsShowsItAndChargesTheServer() throws Exception {
        me.put("coin", 100);
        NovelUI novel = openAtPaywall(BOOK, 4);
        assertEquals("12金币", text(novel, R.id.price_text));
        assertEquals("余额：100金币+" + server.store().couponBalance(me) + "海券", text(novel, R.id.balance_text));
        assertEquals("立即购买", text(novel, R.id.buy_status_text));
        assertEquals("not a member: the VIP offer", View.VISIBLE, novel.findViewById(R.id.vip_open_button).getVisibility());
        // File.length is 0 for a missing file, so chapter 4 must not be cached before it is
        // bought.
        assertTrue(ChapterCacheManager.getInstance().getChapterFile(String.valueOf(BOOK), id(BOOK, 4)).length() == 0);

        novel.findViewById(R.id.buy_button).performClick();
        assertTrue("the bought chapter shows", ReaderTestSupport.waitFor(() -> shows(novel, 4), 20000));
        // 100 coins minus the 12-coin price leaves 88.
        assertEquals(88, me.getIntValue("coin"));
        assertTrue(server.store().bought(me).contains(id(BOOK, 4)));
        assertFalse("one chapter only", server.store().bought(me).contains(id(BOOK, 5)));
        // mine leaves out the seeded orders of other accounts, so exactly one order means this
        // purchase only.
        assertEquals("one order of the reader's", 1, mine(server.store().orders).size());
    }

    @Test
    public void onThePaywallTheCentreOpensTheMenuAndALeftTapGoesBack() throws Exception {
        NovelUI novel = openAtPaywall(BOOK, 4);
        // A condition that never holds turns waitFor into a fixed 300 ms pause.
        ReaderTestSupport.waitFor(() -> false, 300);
        assertEquals("the loading cover is gone", View.GONE, novel.findViewById(R.id.loading_container).getVisibility());
        // Taps are given as fractions of the reader's width and height; 0.5, 0.5 is the centre.
        ReaderTestSupport.tap(novel, 0.5f, 0.5f);
        ReaderTestSupport.waitFor(() -> false, 500);
        assertEquals("the centre opens the menu", View.VISIBLE, novel.findViewById(R.id.bottom_menu).getVisibility());
        ReaderTestSupport.tap(novel, 0.5f, 0.5f);
        ReaderTestSupport.waitFor(() -> false, 500);
        // A left tap at 10% across and 30% down must bring back a fully shown chapter 3.
        ReaderTestSupport.tap(novel, 0.1f, 0.3f);
        assertTrue("a left tap returns to the previous chapter", ReaderTestSupport.waitFor(() -> shows(novel, 3), 10000));
    }

    @Test
    public void aPurchaseThatGetsNoAnswerLeavesNoLoadingDialog() throws Exception {
        me.put("coin", 100);
        NovelUI novel = openAtPaywall(BOOK, 4);
        // The server stops after the paywall has loaded, so the purchase request gets no answer.
        server.stop();
        novel.findViewById(R.id.buy_button).performClick();
        // Read straight after the click, while the latest dialog is the purchase's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue("the loading dialog goes", ReaderTestSupport.waitFor(() -> !loading.isShowing(), 10000));
    }

    @Test
    public void tooFewCoinsOpenRechargeAndBuyNothing() throws Exception {
        me.put("coin", 0);
        // With 0 coins, the coupon balance alone must be below the 12-coin price, so the buy
        // button takes the recharge branch.
        assertTrue(server.store().couponBalance(me) < 12);
        NovelUI novel = openAtPaywall(BOOK, 4);
        assertEquals("余额不足,去充值", text(novel, R.id.buy_status_text));
        novel.findViewById(R.id.buy_button).performClick();
        // The click starts RechargeVipUI instead of buying anything.
        Intent recharge = shadowOf(novel).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(RechargeVipUI.class.getName(), recharge.getComponent().getClassName());

        Dialog buy = openBatchDialog(novel);
        assertTrue("the recharge products show in the batch dialog", ReaderTestSupport.waitFor(() ->
                buy.findViewById(R.id.ll_buy_products).getVisibility() == View.VISIBLE, 10000));
        assertEquals("余额不足,去充值", ((TextView) buy.findViewById(R.id.tv_book_buy)).getText().toString());
        assertFalse(((TextView) buy.findViewById(R.id.tv_product_one_money)).getText().toString().isEmpty());
        // With no coins, tapping the dialog's buy label buys nothing; after a 1 s pause, the
        // bought set, the coins and the orders are all unchanged.
        buy.findViewById(R.id.tv_book_buy).performClick();
        ReaderTestSupport.waitFor(() -> false, 1000);
        assertTrue("nothing bought", server.store().bought(me).isEmpty());
        assertEquals(0, me.getIntValue("coin"));
        assertTrue(mine(server.store().orders).isEmpty());
    }

    @Test
    public void autoBuyBuysThePaidChapterOnAPageTurnAndTheNextAhead() throws Exception {
        me.put("coin", 100);
        BookDetail detail = ReaderTestSupport.bookDetail(BOOK);
        // Chapter 3 shows without any purchase, so turning into chapter 4 is what meets the
        // paywall.
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 3).get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 3), 20000));
        // auto-buy on in the menu's settings
        novel.findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
        GridView menu = novel.findViewById(R.id.menu_grid);
        // Item 1 of the menu grid opens the settings that hold the auto-buy switch.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        novel.findViewById(R.id.auto_buy_switch).performClick();
        assertTrue("the server keeps the choice", ReaderTestSupport.waitFor(() -> server.store().autoBuy(me, String.valueOf(BOOK)), 5000));

        NovelWeight page = ReaderTestSupport.page(novel);
        while (page.getChapterIndex() == 3) page.nextPage();
        assertTrue("the paid chapter is bought and shows", ReaderTestSupport.waitFor(() -> shows(novel, 4), 20000));
        assertTrue(server.store().bought(me).contains(id(BOOK, 4)));
        assertTrue("and the one after it, ahead", server.store().bought(me).contains(id(BOOK, 5)));
        // Two chapters at 12 coins each: 100 - 24 = 76.
        assertEquals(76, me.getIntValue("coin"));

        while (page.getChapterIndex() == 4) page.nextPage();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 5), 20000));
        assertTrue("reading on buys the next one ahead", ReaderTestSupport.waitFor(() -> server.store().bought(me).contains(id(BOOK, 6)), 10000));
        // One more chapter ahead: 76 - 12 = 64.
        assertEquals(64, me.getIntValue("coin"));
        assertTrue("and tells of it", ReaderTestSupport.waitFor(() -> "自动购买下一章成功".equals(text(novel, R.id.tip_text)), 5000));
    }

    @Test
    public void aBatchTierBuysAndDownloadsTheChapters() throws Exception {
        me.put("coin", 100);
        BookDetail detail = ReaderTestSupport.bookDetail(BOOK);
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 3).get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 3), 20000));
        novel.findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
        novel.findViewById(R.id.download_button).performClick();
        assertTrue("the download dialog", ReaderTestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rl_down_all) != null;
        }, 10000));
        Dialog down = ShadowDialog.getLatestDialog();
        assertEquals("5章·60金币", ((TextView) down.findViewById(R.id.tv_down_four_coin)).getText().toString());
        down.findViewById(R.id.rl_down_all).performClick();
        down.findViewById(R.id.tv_dialog_down).performClick();
        int count = server.store().books.get(String.valueOf(BOOK)).getIntValue("count");
        // Nothing was bought before, so the bought set must hold exactly chapters 4 to count,
        // which is count - 3 ids.
        assertTrue("the rest of the book is bought", ReaderTestSupport.waitFor(() -> server.store().bought(me).size() == count - 3, 10000));
        // 100 - 60 = 40 coins left after the whole-book purchase.
        assertEquals(40, me.getIntValue("coin"));
        assertTrue("and downloaded", ReaderTestSupport.waitFor(() -> {
            for (int n = 4; n <= count; n++)
                if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(BOOK), id(BOOK, n)).length() <= 5) return false;
            return true;
        }, 20000));
        assertTrue(ReaderTestSupport.waitFor(() -> !down.isShowing(), 5000));
    }

    @Test
    public void aVisitorWithCoinsEnoughForTheBatchIsOfferedNoRecharge() throws Exception {
        me.put("coin", 100);
        Dialog buy = openBatchDialog(openAtPaywall(BOOK, 4));
        // A 1.5 s pause lets the tiers load; with 100 coins, the recharge products must stay
        // hidden.
        ReaderTestSupport.waitFor(() -> false, 1500);
        assertEquals(View.GONE, buy.findViewById(R.id.ll_buy_products).getVisibility());
    }

    @Test
    public void anUnpaidPaymentGrantsNothingAndAPaidOneRefreshesTheBalance() throws Exception {
        me.put("coin", 0);
        // a device with WeChat
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        NovelUI novel = openAtPaywall(BOOK, 4);
        Dialog buy = openBatchDialog(novel);
        assertTrue(ReaderTestSupport.waitFor(() -> buy.findViewById(R.id.ll_buy_products).getVisibility() == View.VISIBLE, 10000));
        buy.findViewById(R.id.rl_product_one).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.ll_pay_type_wechat).performClick();
        // Choosing the payment type must create an order on the server; the wait ends at this
        // account's first order.
        assertTrue("an order", ReaderTestSupport.waitFor(() -> !mine(server.store().payOrders).isEmpty(), 10000));
        JSONObject order = mine(server.store().payOrders).get(0);
        ReaderTestSupport.waitFor(() -> false, 1000);
        // After a 1 s pause, the order is still unpaid and no coins were added.
        assertEquals("the payment stand-in pays nothing", "unpaid", order.getString("status"));
        assertEquals(0, me.getIntValue("coin"));

        // WeChat reports success but the server never settles the order: asked a while, then the loading closes
        org.greenrobot.eventbus.EventBus.getDefault().post(new RxEvent(208, ""));
        // loadingDialog is private to NovelUI, so reflection reads it and showing polls its state.
        java.lang.reflect.Field loading = NovelUI.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        // The loading must appear within 10 s and then close within 20 s while the order stays
        // unpaid.
        assertTrue(ReaderTestSupport.waitFor(() -> ReaderTestSupport.showing(loading, novel), 10000));
        assertTrue("the loading closes", ReaderTestSupport.waitFor(() -> !ReaderTestSupport.showing(loading, novel), 20000));

        // test only: the provider reports the order paid and WeChat reports success (208 -> PAY_SUCCESS)
        server.store().payOrder(order.getString("id"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new RxEvent(208, ""));
        assertTrue("the paywall shows the new balance", ReaderTestSupport.waitFor(() ->
                text(novel, R.id.balance_text).startsWith("余额：" + me.getIntValue("coin") + "金币"), 10000));
        assertTrue(me.getIntValue("coin") > 0);
        // The status is back to the same label shown with enough coins in the first test.
        assertEquals("立即购买", text(novel, R.id.buy_status_text));
    }

    @Test
    public void membersReadMemberFreeChaptersAfterBuyingVip() throws Exception {
        // In book 10007, chapter 4 is behind the paywall for a non-member and must open once
        // membership is set.
        int book = 10007;
        NovelUI novel = openAtPaywall(book, 4);
        assertEquals(View.VISIBLE, novel.findViewById(R.id.vip_open_button).getVisibility());
        novel.findViewById(R.id.vip_open_button).performClick();
        assertEquals(RechargeVipUI.class.getName(), shadowOf(novel).getNextStartedActivity().getComponent().getClassName());

        // test only: the membership is bought (the server marks it), and the VIP page reports it
        me.put("isVip", true);
        // 30 days in ms is 30 × 86,400,000 = 2,592,000,000, beyond the int maximum of
        // 2,147,483,647, so the long literal matters.
        me.put("memberEndTime", System.currentTimeMillis() + 30L * 86_400_000L);
        // Posted on the app's own EventBus, not the greenrobot one that carries the payment
        // events.
        EventBus.getInstance().post("BUY_VIP_SUCCESS", "");
        assertTrue("the member-free chapter shows", ReaderTestSupport.waitFor(() -> shows(novel, 4), 20000));
        while (ReaderTestSupport.page(novel).getChapterIndex() == 4) ReaderTestSupport.page(novel).nextPage();
        assertTrue("the next member-free chapter shows too", ReaderTestSupport.waitFor(() -> shows(novel, 5), 20000));
        // Membership opened both chapters, and no purchase was recorded.
        assertTrue("nothing was bought", server.store().bought(me).isEmpty());
    }

    @Test
    public void aMemberTurningPagesThroughMemberFreeChaptersLogsTheChapterReadToSls() throws Exception {
        int book = 10007;
        me.put("isVip", true);   // test only: a member
        me.put("memberEndTime", System.currentTimeMillis() + 30L * 86_400_000L);
        // the book page keeps the account that the reader reads
        Robolectric.buildActivity(BookUI.class, new Intent().putExtra("bookId", book).putExtra("categoryId", "4")).setup();
        assertTrue(ReaderTestSupport.waitFor(() -> AppConfig.getInstance().getUserInfo(me.getString("id")).isMember == 1, 20000));
        ReadSettingsManager.getInstance().saveFontSize(28);   // chapter 4 takes two pages
        NovelUI novel = ReaderTestSupport.openReader(home, ReaderTestSupport.bookDetail(book), 4).get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 4), 20000));
        java.lang.reflect.Field pushed = LogControlManager.class.getDeclaredField("lasterPushTime");
        pushed.setAccessible(true);
        pushed.set(LogControlManager.getInstance(), 0L);   // an earlier upload in this process holds the next one back
        while (ReaderTestSupport.page(novel).getChapterIndex() == 4) ReaderTestSupport.page(novel).nextPage();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 5), 20000));
        String slsLog = "gungun_prod_user_event_click_book_chapter";
        assertTrue(ReaderTestSupport.waitFor(() -> server.store().logs.containsKey(slsLog), 10000));
        assertTrue(server.store().logs.get(slsLog).get(0).contains("\"chapter_id\":\"" + id(book, 4) + "\""));
    }

    @Test
    public void theAdFreeSwitchKeepsPaidReading() throws Exception {
        NovelUI novel = openAtPaywall(BOOK, 4);
        // The switch shows the ad-free banner, but must neither mark the book free to buy nor
        // unlock anything.
        novel.findViewById(R.id.ad_switch_button).performClick();
        assertEquals(View.VISIBLE, novel.findViewById(R.id.ad_free_banner).getVisibility());
        assertFalse(com.obderen.gungunbook.config.AppConfig.getInstance().isFreeBuy(BOOK));
        assertTrue("still behind the paywall", server.store().bought(me).isEmpty());
    }

    @Test
    public void theDownloadDialogFetchesTheFreeAndBoughtChaptersNotYetCached() throws Exception {
        // chapters 4 to 6 bought earlier; 7 and 8 still to buy
        for (int n = 4; n <= 6; n++) server.store().bought(me).add(id(BOOK, n));
        BookDetail detail = ReaderTestSupport.bookDetail(BOOK);
        NovelUI novel = ReaderTestSupport.openReader(home, detail, 1).get();
        assertTrue(ReaderTestSupport.waitFor(() -> shows(novel, 1), 20000));
        // the cache of chapters 2, 5 and 6 was cleared
        for (int n : new int[]{2, 5, 6}) ChapterCacheManager.getInstance().getChapterFile(String.valueOf(BOOK), id(BOOK, n)).delete();
        // The order count taken here must stay the same, which shows the download bought nothing.
        int ordersBefore = mine(server.store().orders).size();

        novel.findViewById(R.id.bottom_menu).setVisibility(View.VISIBLE);
        novel.findViewById(R.id.download_button).performClick();
        assertTrue(ReaderTestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rl_down_all) != null;
        }, 10000));
        Dialog down = ShadowDialog.getLatestDialog();
        assertEquals("free and bought chapters come first", "下载", ((TextView) down.findViewById(R.id.tv_dialog_down)).getText().toString());
        down.findViewById(R.id.tv_dialog_down).performClick();
        assertTrue("downloaded again", ReaderTestSupport.waitFor(() -> {
            for (int n : new int[]{2, 5, 6})
                if (ChapterCacheManager.getInstance().getChapterFile(String.valueOf(BOOK), id(BOOK, n)).length() <= 5) return false;
            return true;
        }, 20000));
        // Chapter 7 is neither free nor owned, so it stays uncached.
        assertTrue("nothing to buy there", ChapterCacheManager.getInstance().getChapterFile(String.valueOf(BOOK), id(BOOK, 7)).length() == 0);
        assertEquals(ordersBefore, mine(server.store().orders).size());
    }
}
