package com.obderen.gungunbook.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.ui.login.LoginUI;

/**
 * What screens do when the server says the login has expired: the saved login is dropped, the
 * user is told and the login screen opens; and the way to the login screen itself.
 */
public class ActivityHelper {
    public static void handleTimeOver(Activity activity) {
        UserLogin.removeUserLogin();
        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
        goToLogin(activity);
    }

    public static void goToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginUI.class));
    }
}
