/*
 * The two-argument show only stores the activity and the promotion, and the no-argument show
 * builds the dialog. Call them in that order, with the listener set before any tap.
 */
package com.obderen.gungunbook.helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.obderen.gungunbook.bean.ChargeActivityBean;

import java.util.function.IntConsumer;

/**
 * The recharge promotion offered on leaving a paid chapter: 0 leave the reader, 1 open the
 * promotion's page.
 */
public class ChapterBuyHelper {
    private Activity activity;
    private ChargeActivityBean bean;
    private IntConsumer listener;

    public void show(Activity activity, ChargeActivityBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public void setOnActionListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void show() {
        // Nothing appears until both values are stored, or once the activity is finishing.
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        // The cast binds before the division: a getMoney() of 1999 becomes the int 1999, and
        // integer division then gives 19.
        new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setMessage("限时福利：充值立得" + (int) bean.getMoney() / 100 + "元")
                .setNegativeButton("残忍离开", (d, w) -> act(0))
                .setPositiveButton("去领取", (d, w) -> act(1))
                .show();
    }

    /**
     * With no listener, a tap only closes the dialog.
     */
    private void act(int action) {
        if (listener != null) {
            listener.accept(action);
        }
    }
}
