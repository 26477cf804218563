package com.obderen.gungunbook.navigation;

import android.app.Activity;
import android.content.Intent;

import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.component.common.router.RouteClient;
import com.obderen.gungunbook.bean.SerializableMap;
import com.obderen.gungunbook.ui.guide.GuideOneUI;
import com.obderen.gungunbook.ui.login.InputCodeUI;
import com.obderen.gungunbook.ui.login.PhoneLoginUI;
import com.obderen.gungunbook.ui.mine.info.EditUserInfoUI;

/**
 * Opens the old generation's screens with the extras each one reads.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    public void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public void openSexChoice(Activity activity) {
        activity.startActivity(new Intent(activity, GuideOneUI.class));
    }

    public void toMain(Activity activity) {
        openHome(activity);
    }

    /** Opens the home, which picks its own first tab (the store on a first run). */
    public void toMainTab(Activity activity, int tab) {
        openHome(activity);
    }

    /** Phone number entry: a login, or the binding of a number when a user is logged in. */
    public void openPhoneLogin(Activity activity, boolean isActivity) {
        activity.startActivity(new Intent(activity, PhoneLoginUI.class).putExtra("isActivity", isActivity));
    }

    public void openInputCode(Activity activity, String phone, boolean isActivity) {
        activity.startActivity(new Intent(activity, InputCodeUI.class).putExtra("PHONE", phone).putExtra("isActivity", isActivity));
    }

    /** index 0 edits the nickname, 1 the signature; value is the current text. */
    public void openEditUserInfo(Activity activity, int index, String value) {
        activity.startActivity(new Intent(activity, EditUserInfoUI.class).putExtra("changeName", index).putExtra("changeKey", value));
    }

    public void openWebPage(Activity activity, String url, SerializableMap params, String title) {
        RouteClient.getInstance().gotoWebBrowser(activity, title, url);
    }
}
