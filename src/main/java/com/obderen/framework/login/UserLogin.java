package com.obderen.framework.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obderen.framework.base.Base;
import com.obderen.gungunbook.utils.SharedUtil;

/**
 * The logged-in user, saved in SharedUtil; "userId" and "token" are also kept under their own keys,
 * where the network layer reads the caller's identity.
 */
public class UserLogin extends Base {
    private static final String KEY = "userLogin";
    public String id;
    public String token;
    public String phone;
    public String nickname;
    public String avatar;

    public static UserLogin getUserLogin() {
        UserLogin login = JSON.parseObject(SharedUtil.getString(KEY), UserLogin.class);
        return login != null ? login : new UserLogin();
    }

    public static void saveUserLogin(UserLogin login) {
        SharedUtil.putString(KEY, JSON.toJSONString(login));
        SharedUtil.putString("userId", login.id);
        SharedUtil.putString("token", login.token);
    }

    public static void removeUserLogin() {
        SharedUtil.putString(KEY, "");
        SharedUtil.putString("userId", "");
        SharedUtil.putString("token", "");
    }

    public static boolean hasLogin() {
        return !TextUtils.isEmpty(getUserLogin().token);
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
