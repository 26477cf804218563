package com.obderen.gungunbook.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that a recharge has arrived.
 */
public class PaySuccessDialog {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("充值成功").setPositiveButton("确定", null).show();
    }
}
