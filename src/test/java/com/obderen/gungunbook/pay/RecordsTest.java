/*
 * Robolectric tests of the purchase records, recharge records and prize record screens against the
 * seeded server with the user logged in. The record lists mix header rows with data rows, and
 * listOf casts the screen's adapter so tests can count both kinds. The expected counts come from
 * the seed data plus any orders a test adds to the store before opening a screen. The prize tests
 * click a row and follow it into a pay dialog, into the main screen's VIP tab, or into nothing for
 * the read-only list.
 */
package com.obderen.gungunbook.pay;

import static com.obderen.gungunbook.pay.MoneyTestSupport.account;
import static com.obderen.gungunbook.pay.MoneyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.BuyRecord;
import com.obderen.gungunbook.bean.RechargeRecord;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.prize.UserPrizeRecordActivity;
import com.obderen.gungunbook.ui.record.BuyRecordUI;
import com.obderen.gungunbook.ui.record.RechargeRecordUI;
import com.obderen.gungunbook.utils.TextFormat;
import com.obderen.stubserver.Store;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purchase and recharge records under month headers, and the prize records with their recharge
 * and VIP branches.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Started by each test and stopped after it.
     */
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Every screen tested here keeps its list under the id recycler_view.
     */
    private static BaseQuickAdapter<?, ?> listOf(Activity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void purchasesAreGroupedByMonthWithTheStickyMonthOnTop() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        Store store = server.store();
        // Adds a purchase made now, next to the seeded order from an earlier month.
        store.buy(account(server), store.book("10001"), Collections.singletonList(store.chapters.get("1000105")));
        BuyRecordUI screen = Robolectric.buildActivity(BuyRecordUI.class).setup().get();
        BaseQuickAdapter<?, ?> list = listOf(screen);
        // 4 rows: two month headers, each followed by one chapter row.
        waitFor(() -> list.getData().size() == 4);

        List<String> rows = new ArrayList<>();
        for (Object o : list.getData()) {
            BuyRecord r = (BuyRecord) o;
            // itemType 2 marks a header, whose chargeTag holds the month text; other rows
            // contribute their chapter name.
            rows.add(r.itemType == 2 ? r.chargeTag : r.chapterName);
        }
        // The seeded order's time; its month forms the second header.
        long monthAgo = store.orders.get(0).getLongValue("createTime");
        // Newest first: this month's header, the new chapter, the older month's header, then the
        // seeded chapter.
        assertEquals("[" + TextFormat.getYYYYdd(System.currentTimeMillis()) + ", " + store.chapters.get("1000105").getString("title") + ", "
                + TextFormat.getYYYYdd(monthAgo) + ", " + store.chapters.get("1000104").getString("title") + "]", rows.toString());
        TextView sticky = screen.findViewById(R.id.sticky_date_text);
        // The sticky text must show the month of the top row.
        waitFor(() -> sticky.getText().toString().equals(rows.get(0)));
    }

    @Test
    public void nextPageKeepsOneHeaderPerMonth() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        Store store = server.store();
        // 35 copies of the seeded order, stamped one second apart up to now, so they fall in the
        // current month.
        for (int i = 0; i < 35; i++) {
            JSONObject order = (JSONObject) store.orders.get(0).clone();
            order.put("createTime", System.currentTimeMillis() - i * 1000L);
            store.orders.add(order);
        }
        BuyRecordUI screen = Robolectric.buildActivity(BuyRecordUI.class).setup().get();
        BaseQuickAdapter<?, ?> list = listOf(screen);
        // 36 orders in all; the first page shows 31 rows, one header plus 30 records.
        waitFor(() -> list.getData().size() == 31);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> {
            // Scrolling to the end on each poll triggers the next page.
            rows.scrollToPosition(list.getItemCount() - 1);
            return list.getData().size() == 38;
        });
        int headers = 0;
        for (Object o : list.getData()) if (((BuyRecord) o).itemType == 2) headers++;
        // 38 = 36 records plus 2 headers; a second header for the current month on the next page
        // would make 3.
        assertEquals(2, headers);
    }

    @Test
    public void rechargesListedNewestFirstUnderTheirMonths() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        RechargeRecordUI screen = Robolectric.buildActivity(RechargeRecordUI.class).setup().get();
        BaseQuickAdapter<?, ?> list = listOf(screen);
        // Six rows, three of them headers, as counted below.
        waitFor(() -> list.getData().size() == 6);
        int headers = 0;
        // Starts at the maximum so the first record always passes the check.
        long last = Long.MAX_VALUE;
        for (Object o : list.getData()) {
            RechargeRecord r = (RechargeRecord) o;
            if (r.getItemType() == RechargeRecord.TYPE_TIME) {
                headers++;
                continue;
            }
            // Strictly smaller: records must be in descending time with no two equal.
            assertTrue(r.chargeTime < last);
            last = r.chargeTime;
        }
        assertEquals(3, headers);
        // The list opens with a header, never with a record.
        assertEquals(RechargeRecord.TYPE_TIME, ((MultiItemEntity) list.getData().get(0)).getItemType());
    }

    @Test
    public void failedFirstPageShowsTheErrorLayout() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        // Only the first page request fails, so the error layout must come from that first load.
        server.failNext("api-mobile/user/rechargeRecords", 500, "down");
        RechargeRecordUI screen = Robolectric.buildActivity(RechargeRecordUI.class).setup().get();
        View error = screen.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // On failure neither headers nor records are added.
        assertTrue(listOf(screen).getData().isEmpty());
    }

    @Test
    public void rechargePrizeIsPaidAtItsPriceAndMarkedUsed() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        UserPrizeRecordActivity screen = Robolectric.buildActivity(UserPrizeRecordActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Row 0 is the recharge prize, priced at 3.00.
        assertEquals("¥ 3.00", ((TextView) pay.findViewById(R.id.tv_dialog_pay_money)).getText().toString());
        pay.findViewById(R.id.rb_pay_alipay).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        // 3 seeded pay orders plus the new one, so the new order is at index 3.
        waitFor(() -> server.store().payOrders.size() == 4);
        JSONObject order = server.store().payOrders.get(3);
        // Money is kept in cents: 300 for 3.00.
        assertEquals(300, order.getIntValue("money"));
        assertEquals("unpaid", order.getString("status"));

        server.store().payOrder(order.getString("id"));   // the payment provider's report, test only
        EventBus.getInstance().post("PAY_SUCCESS", "");
        // showedToast searches every toast shown, not only the latest.
        waitFor(() -> ShadowToast.showedToast("充值成功!"));
        waitFor(() -> "已使用".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_prize_state)).getText().toString()));
        // 300 seeded coins plus 600 credited for the prize.
        assertEquals(300 + 600, account(server).getIntValue("coin"));
    }

    @Test
    public void vipPrizeSendsTheUserToTheVipTab() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        // MainActivity is built first so the tab switch can be read from its ViewPager once the
        // adapter exists.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager channels = home.findViewById(R.id.vp_recommend);
        waitFor(() -> channels.getAdapter() != null);
        UserPrizeRecordActivity screen = Robolectric.buildActivity(UserPrizeRecordActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the VIP prize.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "VIP".contentEquals(channels.getAdapter().getPageTitle(channels.getCurrentItem())));
        // The prize screen closes itself after sending the user to the tab.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void usedAndExpiredPrizesAreReadOnly() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        // isExpire = 1 opens the list of used and expired prizes.
        Intent intent = new Intent().putExtra("isExpire", 1);
        UserPrizeRecordActivity screen = Robolectric.buildActivity(UserPrizeRecordActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.recharge_button).getVisibility());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a row opens no pay dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
