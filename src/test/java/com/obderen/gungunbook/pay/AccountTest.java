/*
 * Robolectric tests for the account screen, the valid and expired coupon lists and WeChat's pay
 * callback, run with the seed user logged in. loadAccount starts the server through
 * MoneyTestSupport, makes UserClient refresh, and polls the main looper until the seeded balances
 * arrive. Every screen built after it therefore shows loaded values. Server effects are checked in
 * the server's store, and navigation by reading the next started Intent from the activity's
 * shadow. The pay test uses no server: it feeds PayResp codes to WXPayEntryActivity and listens on
 * both the greenrobot bus and the app's own EventBus.
 */
package com.obderen.gungunbook.pay;

import static com.obderen.gungunbook.pay.MoneyTestSupport.account;
import static com.obderen.gungunbook.pay.MoneyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.business.payment.ui.account.AccountActivity;
import com.obderen.business.payment.ui.coupons.CouponsActivity;
import com.obderen.business.payment.ui.coupons.CouponsExpiresActivity;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.pay.PayManager;
import com.obderen.gungunbook.ui.record.RechargeRecordUI;
import com.obderen.gungunbook.wxapi.WXPayEntryActivity;
import com.obderen.stubserver.StubServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The account (balances, auto-buy), the coupon lists and WeChat's pay result.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void loadAccount() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        // The refresh answers asynchronously; waitFor keeps running the main looper so the
        // response can be delivered.
        UserClient.getInstance().refresh();
        // Waits for both values, so a screen built afterwards sees 300 coins and 70 coupons rather
        // than zeros.
        waitFor(() -> UserClient.getInstance().getCoin() == 300 && UserClient.getInstance().getCoupons() == 70);
    }

    @Test
    public void showsBalancesAndSavesAutoBuyOnTheServer() throws Exception {
        loadAccount();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("300", ((TextView) screen.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("70", ((TextView) screen.findViewById(R.id.tv_read_ticket)).getText().toString());
        SwitchCompat autoBuy = screen.findViewById(R.id.sb_change_model);
        // The seeded account starts with auto-buy off, so the click below turns it on.
        assertFalse(autoBuy.isChecked());

        autoBuy.performClick();
        // Requires both the server's account and UserClient's flag to flip, so the toggle must
        // complete a request and also update local state.
        waitFor(() -> account(server).getBooleanValue("autoBuy") && UserClient.getInstance().isAutoBuy());

        // The property row leads to the recharge records and the ticket row to the coupon list;
        // each click is checked against the next started Intent.
        screen.findViewById(R.id.layout_property_pay).performClick();
        assertEquals(RechargeRecordUI.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_read_ticket).performClick();
        assertEquals(CouponsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsSplitIntoValidAndExpired() throws Exception {
        loadAccount();
        CouponsActivity valid = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView validList = valid.findViewById(R.id.rv_coupons);
        // The list loads asynchronously; the seeded user has two unexpired coupons.
        waitFor(() -> ((BaseQuickAdapter) validList.getAdapter()).getData().size() == 2);
        assertEquals("70", ((TextView) valid.findViewById(R.id.tv_coupons)).getText().toString());

        valid.findViewById(R.id.tv_coupons_expires).performClick();
        Intent next = shadowOf(valid).getNextStartedActivity();
        CouponsExpiresActivity expired = Robolectric.buildActivity(CouponsExpiresActivity.class, next).setup().get();
        RecyclerView expiredList = expired.findViewById(R.id.rv_coupons);
        // Also waits for the first view holder, because rows bind on layout after the data
        // arrives; without it the lookup below can return null.
        waitFor(() -> ((BaseQuickAdapter) expiredList.getAdapter()).getData().size() == 1 && expiredList.findViewHolderForAdapterPosition(0) != null);
        // The seed user's only expired coupon, shown as its amount followed by the suffix.
        assertEquals("30海券", ((TextView) expiredList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupons)).getText().toString());
    }

    @Test
    public void couponsPastTheFirstPageLoadAtTheEndOfTheList() throws Exception {
        loadAccount();
        // Picks one of the user's unexpired coupons so its copies pass the same account and expiry
        // filter.
        JSONObject valid = server.store().coupons.stream().filter(c -> MoneyTestSupport.USER.equals(c.getString("accountId"))
                && c.getLongValue("expireTime") > System.currentTimeMillis()).findFirst().get();
        // 2 seeded plus 15 copies gives the 17 expected once the later page has loaded.
        for (int i = 0; i < 15; i++) server.store().coupons.add(((JSONObject) valid.clone()).fluentPut("id", "more" + i));
        CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_coupons);
        waitFor(() -> {
            // Each poll measures and lays out a tall list so the last rows bind, which is where
            // the adapter's load-more fires; with no layout the next page is never requested.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 20000);
            return ((BaseQuickAdapter) list.getAdapter()).getData().size() == 17;
        });
    }

    @Test
    public void failedCouponListOffersARetry() throws Exception {
        loadAccount();
        // Only the next request to this path fails; the retry gets the normal answer.
        server.failNext("api-mobile/user/ticketList", 500, "down");
        CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        // The error view may not be inflated yet, so it is checked for null before its visibility.
        waitFor(() -> screen.findViewById(R.id.ui_content_error) != null
                && screen.findViewById(R.id.ui_content_error).getVisibility() == View.VISIBLE);
        View retry = screen.findViewById(R.id.ui_content_error);
        retry.performClick();
        RecyclerView list = screen.findViewById(R.id.rv_coupons);
        // Retry succeeds only if both seeded coupons load and the error view is hidden again.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2 && retry.getVisibility() == View.GONE);
    }

    @Test
    public void weChatPayResultBecomesEventsAndPaySuccess() throws Exception {
        // Creates the PayManager instance before any PayResp is delivered.
        PayManager.getInstance();
        CodeListener listener = new CodeListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        List<Object> paid = new ArrayList<>();
        EventBus.getInstance().toObservable("PAY_SUCCESS").subscribe(paid::add);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // In the WeChat SDK, 0, -1 and -2 are success, general error and user cancel.
        for (int code : new int[]{0, -1, -2}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            entry.onResp(resp);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
        // One RxEvent per response, in order: 0 gives 208, -1 gives 209, -2 gives 210.
        assertEquals("[208, 209, 210]", listener.codes.toString());
        // Only the success response posts PAY_SUCCESS on the app's EventBus.
        assertEquals(1, paid.size());
    }

    public static class CodeListener {
        final List<Integer> codes = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(RxEvent e) {
            codes.add(e.getEventCode());
        }
    }
}
