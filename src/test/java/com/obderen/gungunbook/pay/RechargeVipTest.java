/*
 * Robolectric tests of the VIP purchase screen against the seeded server with the user logged in.
 * openLoaded builds RechargeVipUI and waits until three plans and the expiry text are shown. It
 * returns the controller so a test can pause and resume the screen later. vipOrders filters the
 * store's pay orders to this user's type "2" orders, which is how the tests see whether a purchase
 * reached the server. Membership is read from the store; it only changes after the test marks the
 * order paid and posts PAY_SUCCESS itself.
 */
package com.obderen.gungunbook.pay;

import static com.obderen.gungunbook.pay.MoneyTestSupport.USER;
import static com.obderen.gungunbook.pay.MoneyTestSupport.account;
import static com.obderen.gungunbook.pay.MoneyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.pay.RechargeVipUI;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP purchase: plans from the server, the agreement gate, an unpaid order, and membership only
 * after the payment is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeVipTest {
    /**
     * Assigned by openLoaded and stopped after each test.
     */
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Scans all pay orders on every call; it is polled inside waitFor, so it sees orders as they
     * are created.
     */
    private List<JSONObject> vipOrders() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : server.store().payOrders) if (o.getString("accountId").equals(USER) && o.getString("type").equals("2")) out.add(o);
        return out;
    }

    private ActivityController<RechargeVipUI> openLoaded() throws Exception {
        server = MoneyTestSupport.startLoggedIn();
        ActivityController<RechargeVipUI> controller = Robolectric.buildActivity(RechargeVipUI.class).setup();
        RecyclerView plans = controller.get().findViewById(R.id.vip_recycler_view);
        TextView expire = controller.get().findViewById(R.id.expire_text);
        // Waits for both the plan list and the account's expiry text, so the tests start with both
        // in place.
        waitFor(() -> plans.getAdapter().getItemCount() == 3 && expire.getText().length() > 0);
        return controller;
    }

    @Test
    public void ordersOnlyWithTheAgreementAndStaysUnpaid() throws Exception {
        RechargeVipUI vip = openLoaded().get();
        // The seeded user is not a member yet.
        assertEquals("未开通Vip", ((TextView) vip.findViewById(R.id.expire_text)).getText().toString());

        vip.findViewById(R.id.recharge_button).performClick();
        assertEquals("请先同意VIP会员协议", ShadowToast.getTextOfLatestToast());
        // Null means no dialog has been shown in this test, so the unchecked agreement stopped the
        // flow before the pay dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((CheckBox) vip.findViewById(R.id.agreement_check)).setChecked(true);
        vip.findViewById(R.id.recharge_button).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // The first plan is preselected: one month at 18.00.
        assertEquals("开通1个月会员", ((TextView) pay.findViewById(R.id.tv_dialog_pay_coin)).getText().toString());
        assertEquals("¥ 18.00", ((TextView) pay.findViewById(R.id.tv_dialog_pay_money)).getText().toString());

        pay.findViewById(R.id.tv_pay_submit).performClick();   // WeChat, not installed here
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The WeChat attempt stops before any order is created on the server.
        assertTrue(vipOrders().isEmpty());

        pay.findViewById(R.id.rb_pay_alipay).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        // The Alipay attempt creates the order and then closes the dialog.
        waitFor(() -> !vipOrders().isEmpty() && !pay.isShowing());
        JSONObject order = vipOrders().get(0);
        assertEquals("vip30", order.getString("productId"));
        // The order exists but stays unpaid, and the toast below reports that the channel is
        // unavailable.
        assertEquals("unpaid", order.getString("status"));
        assertEquals("支付宝支付不可用", ShadowToast.getTextOfLatestToast());
        // Membership depends on payment only, not on the order existing.
        assertFalse(server.store().member(account(server)));
    }

    @Test
    public void reportedPaymentMakesAMember() throws Exception {
        ActivityController<RechargeVipUI> controller = openLoaded();
        RechargeVipUI vip = controller.get();
        RecyclerView plans = vip.findViewById(R.id.vip_recycler_view);
        // Lays out the plan list so the view holder for position 1 exists.
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 600);
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();   // 3个月
        ((CheckBox) vip.findViewById(R.id.agreement_check)).setChecked(true);
        vip.findViewById(R.id.recharge_button).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rb_pay_alipay).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        waitFor(() -> !vipOrders().isEmpty());
        // The 3-month plan orders vip90 instead of the default vip30.
        assertEquals("vip90", vipOrders().get(0).getString("productId"));

        List<Object> broadcasts = new ArrayList<>();
        // Subscribes before posting so the broadcast cannot be missed.
        EventBus.getInstance().toObservable("BUY_VIP_SUCCESS").subscribe(broadcasts::add);
        server.store().payOrder(vipOrders().get(0).getString("id"));   // the payment provider's report, test only
        // Posts the app-wide success event, to which the screen replies with BUY_VIP_SUCCESS and
        // the toast.
        EventBus.getInstance().post("PAY_SUCCESS", "");
        waitFor(() -> !broadcasts.isEmpty());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().member(account(server)));

        controller.pause().resume();   // back from the payment app: the account is read again
        TextView expire = vip.findViewById(R.id.expire_text);
        // After the account is read again, the expiry text changes from not-member to a date line.
        waitFor(() -> expire.getText().toString().startsWith("有效期至"));
    }
}
