package com.obderen.gungunbook.session;

import com.obderen.component.common.utils.DigestUtils;
import com.obderen.framework.login.UserLogin;
import com.obderen.framework.login.VisitorLogin;

import java.util.HashMap;
import java.util.UUID;

/**
 * Who is calling the old generation's signed endpoints (the STS token): the identity parameters of
 * a logged-in user, else of the visitor, and the request signature.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();
    /** A random value of this run, sent with and signed into each request. */
    public final String salt = UUID.randomUUID().toString().replace("-", "");

    public static UserSession getInstance() {
        return instance;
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

    /** Lower-case hex MD5 of action, timestamp, data and salt joined with '&'. */
    public String getSign(String action, String timestamp, String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : DigestUtils.MD5(String.join("&", action, timestamp, data, salt))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
