package com.obderen.gungunbook.helper;

import android.content.Context;

import com.obderen.component.common.api.UserClient;

/**
 * After a payment: the account (coins, coupons) the other screens show is loaded again.
 */
public class ReadSettingsHelper {
    public static void refresh(Context context) {
        UserClient.getInstance().refresh();
    }
}
