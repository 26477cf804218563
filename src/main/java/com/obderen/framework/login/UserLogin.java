/*
 * Bean of the logged-in user that also acts as its own store: the static methods serialize it with
 * fastjson into SharedUtil and read it back. Each static query re-reads and re-parses the stored
 * JSON. A change made through a setter is therefore seen by those queries only after
 * saveUserLogin.
 */
package com.obderen.framework.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.SerializedName;
import com.obderen.framework.base.Base;
import com.obderen.gungunbook.utils.SharedUtil;

/**
 * The logged-in user, saved in SharedUtil; "userId" and "token" are also kept under their own keys,
 * where the network layer reads the caller's identity.
 */
public class UserLogin extends Base {
    /**
     * Preference key under which the whole JSON record is stored.
     */
    private static final String KEY = "userLogin";
    public String id;
    public String token;
    public String phone;
    public String nickname;
    public String avatar;
    public String signature;
    public String visitorId;
    public int readTaste;
    public String categoryIds;
    public String categoryNames;
    public String qqId;
    public String wxId;
    /** True on the login that created the account (the server's "isNew"). */
    @SerializedName("isNew")
    public boolean firstLogin;

    public static UserLogin getUserLogin() {
        // Parsed on every call. When nothing parses, a blank instance is returned, so callers
        // never get null, although its fields may be null.
        UserLogin login = JSON.parseObject(SharedUtil.getString(KEY), UserLogin.class);
        return login != null ? login : new UserLogin();
    }

    /**
     * Writes the full record first and then copies id and token to their own keys; login must not
     * be null, or reading login.id throws.
     */
    public static void saveUserLogin(UserLogin login) {
        SharedUtil.putString(KEY, JSON.toJSONString(login));
        SharedUtil.putString("userId", login.id);
        SharedUtil.putString("token", login.token);
    }

    public static void removeUserLogin() {
        // Clears by writing empty strings rather than removing the keys, after which hasLogin
        // reports false.
        SharedUtil.putString(KEY, "");
        SharedUtil.putString("userId", "");
        SharedUtil.putString("token", "");
    }

    public static boolean hasLogin() {
        // Logged in means only that the stored token is non-empty; id, phone and the other fields
        // are not checked.
        return !TextUtils.isEmpty(getUserLogin().token);
    }

    /**
     * bindPhone, bindWechat and bindQQ each test one field of the stored record, not of an
     * instance in hand, and are true when that field is non-empty.
     */
    public static boolean bindPhone() {
        return !TextUtils.isEmpty(getUserLogin().phone);
    }

    public static boolean bindWechat() {
        return !TextUtils.isEmpty(getUserLogin().wxId);
    }

    public static boolean bindQQ() {
        return !TextUtils.isEmpty(getUserLogin().qqId);
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same value as getId.
     */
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

    /**
     * These setters change only this object; call saveUserLogin to persist the change.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public int getReadTaste() {
        return readTaste;
    }

    public void setReadTaste(int readTaste) {
        this.readTaste = readTaste;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    /** Whether this login registered the account. */
    public boolean isLogin() {
        return firstLogin;
    }
}
