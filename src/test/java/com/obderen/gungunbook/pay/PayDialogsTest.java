/*
 * Robolectric tests of two dialogs from the common component, each shown over a bare Activity with
 * no server. The pay sheet test records which listener callbacks fire as the channel choice
 * changes. The lottery test lays out the card grid by hand so view holders exist, clicks a card,
 * then feeds in a result and checks the drawn card. R here is the common component's R, so the ids
 * resolve against its layouts.
 */
package com.obderen.gungunbook.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.component.common.R;
import com.obderen.component.common.bean.SignPrizeBean;
import com.obderen.component.common.dialog.LotteryDrawDialog;
import com.obderen.component.common.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The new generation's pay sheet and lottery dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {

    @Test
    public void paySheetHandsTheChosenChannelOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayDialog dialog = new PayDialog(host);
        // Records callback order so the assertion can check the sequence as well as the count.
        List<String> calls = new ArrayList<>();
        dialog.setOnClickPayListener(new PayDialog.OnClickPayListener() {
            public void onAliPay() { calls.add("ali"); }
            public void onWXPay() { calls.add("wx"); }
            public void onClosePay() { calls.add("close"); }
        });
        dialog.setText("30元 3000金币", "3000");
        dialog.show();
        // The price string "3000" appears as 30.00, two decimal places after dividing by 100.
        assertEquals("￥30.00", ((TextView) dialog.findViewById(R.id.price_pay)).getText().toString());
        // No channel has been picked yet, so the default choice leads to onWXPay, the first entry
        // expected below.
        dialog.findViewById(R.id.confirm_pay).performClick();
        // Shown again for the second round; the final check expects confirm to leave the sheet
        // closed.
        dialog.show();
        dialog.findViewById(R.id.rb_ali_pay).performClick();
        dialog.findViewById(R.id.confirm_pay).performClick();
        // onClosePay never appears, so a confirm click does not also report a close.
        assertEquals("[wx, ali]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lotteryCardsOpenOnTheResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryDrawDialog dialog = new LotteryDrawDialog(host);
        List<Integer> picked = new ArrayList<>();
        dialog.setOnItemClickListener(picked::add);
        dialog.show();
        RecyclerView cards = dialog.findViewById(R.id.rv_lottery_draw);
        // measure(0, 0) passes UNSPECIFIED specs; the layout then binds the cards so view-holder
        // lookups are not null.
        cards.measure(0, 0);
        cards.layout(0, 0, 900, 900);
        assertEquals(9, cards.getAdapter().getItemCount());
        // The clicked adapter position reaches the listener unchanged.
        cards.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("[4]", picked.toString());

        List<SignPrizeBean.CouponBean> coupons = new ArrayList<>();
        for (int amount : new int[]{5, 10, 20}) {
            SignPrizeBean.CouponBean c = new SignPrizeBean.CouponBean();
            c.couponAmount = amount;
            coupons.add(c);
        }
        // Three coupons with index 1, so the drawn card sits at position 1 and shows the second
        // coupon, amount 10.
        dialog.setLotteryResult(coupons, 1);
        // Lays out again so the cards rebind with the result.
        cards.measure(0, 0);
        cards.layout(0, 0, 900, 900);
        RecyclerView.ViewHolder drawn = cards.findViewHolderForAdapterPosition(1);
        assertEquals("10海券", ((TextView) drawn.itemView.findViewById(R.id.tv_lottery_card)).getText().toString());
        assertEquals(true, drawn.itemView.isSelected());
        // A click on the outside frame dismisses the dialog.
        dialog.findViewById(R.id.fl_dialog_outside).performClick();
        assertFalse(dialog.isShowing());
    }
}
