/*
 * Bean and store of the visitor account, kept as fastjson JSON under one SharedUtil key. Every
 * static call re-reads that record, and a blank instance is returned when nothing parses.
 */
package com.obderen.framework.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obderen.framework.base.Base;
import com.obderen.gungunbook.utils.SharedUtil;

/**
 * The visitor account the server gives a device before any user logs in; saved in SharedUtil.
 */
public class VisitorLogin extends Base {
    private static final String KEY = "visitorLogin";
    public String visitorId;
    public long createTime;

    public static VisitorLogin getVisitorLogin() {
        VisitorLogin login = JSON.parseObject(SharedUtil.getString(KEY), VisitorLogin.class);
        return login != null ? login : new VisitorLogin();
    }

    public static void saveVisitorLogin(VisitorLogin login) {
        // Unlike UserLogin, no separate keys are written, so visitorId is read only through this
        // record.
        SharedUtil.putString(KEY, JSON.toJSONString(login));
    }

    public static boolean hasLogin() {
        // A visitor exists when the stored record has a non-empty visitorId.
        return !TextUtils.isEmpty(getVisitorLogin().visitorId);
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
