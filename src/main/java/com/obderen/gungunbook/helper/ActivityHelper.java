package com.obderen.gungunbook.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obderen.framework.login.UserLogin;

/**
 * What screens do when the server says the login has expired: the saved login is dropped and
 * the user is told to log in again.
 */
public class ActivityHelper {
    public static void handleTimeOver(Activity activity) {
        UserLogin.removeUserLogin();
        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
    }

    /** The login screen (LoginUI). */
    public static void goToLogin(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.obderen.gungunbook.ui.login.LoginUI"));
    }
}
