package com.obderen.gungunbook.session;

import com.obderen.component.common.utils.AppUtils;
import com.obderen.component.common.utils.DigestUtils;
import com.obderen.framework.constant.Global;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.Map;
import java.util.UUID;

/**
 * Who is calling the old-generation signed endpoints (the STS tokens): a logged-in user, else the
 * visitor. getInstance() reads the current login each time, so accessId is never stale. The chapter
 * texts' STS token request carries the identity parameters, a salt of this run and their signature.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();
    /** The user id of a logged-in user, else the visitor id. */
    public String accessId;
    /** A random value of this run, sent with and signed into each request. */
    public final String salt = UUID.randomUUID().toString().replace("-", "");

    public static UserSession getInstance() {
        instance.accessId = UserLogin.hasLogin() ? UserLogin.getUserLogin().getUserId()
                : VisitorLogin.getVisitorLogin().getVisitorId();
        return instance;
    }

    /** "user" for a logged-in user, "visitor" otherwise. */
    public String getAccountAction() {
        return UserLogin.hasLogin() ? "user" : "visitor";
    }

    /** The platform and version name of this app, sent as JSON. */
    public Map<String, String> getAppVersion() {
        Map<String, String> version = new LinkedHashMap<>();
        version.put("platform", "android");
        version.put("versionName", AppUtils.getInstance().getVersionName(Global.getInstance().getContext()));
        return version;
    }

    /** Lower-case hex MD5 of the parts joined with '&', e.g. sign("stsSecurityToken", action, version). */
    public String sign(String... parts) {
        StringBuilder hex = new StringBuilder();
        for (byte b : DigestUtils.MD5(String.join("&", parts))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** userId and token of a logged-in user, else visitorId. */
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        if (UserLogin.hasLogin()) {
            params.put("userId", UserLogin.getUserLogin().getId());
            params.put("token", UserLogin.getUserLogin().getToken());
        } else {
            params.put("visitorId", VisitorLogin.getVisitorLogin().getVisitorId());
        }
        return params;
    }

    /** The signature of a request: action, timestamp, data and salt. */
    public String getSign(String action, String timestamp, String data) {
        return sign(action, timestamp, data, salt);
    }
}
