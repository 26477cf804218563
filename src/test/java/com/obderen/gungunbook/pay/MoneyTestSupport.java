package com.obderen.gungunbook.pay;

import com.alibaba.fastjson.JSONObject;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The money screens' tests start with the seed user (100001) logged in against the stub server,
 * as the launcher leaves the app after a login.
 */
final class MoneyTestSupport {
    static final String USER = "100001";

    private MoneyTestSupport() {
    }

    static StubServer startLoggedIn() throws Exception {
        StubServer server = AppTestSupport.startServer("");
        String host = server.baseUrl();
        ApiConfig.bookHost = ApiConfig.stsHost = ApiConfig.h5Host = ApiConfig.qiniuHost = host;
        for (String domain : new String[]{"domain_space_name_user", "domain_space_name_book", "domain_space_name_sts"}) {
            RetrofitUrlManager.getInstance().putDomain(domain, host);
        }
        UserLogin login = new UserLogin();
        login.id = USER;
        login.token = server.store().newToken(USER);
        login.nickname = "书虫阿明";
        UserLogin.saveUserLogin(login);
        return server;
    }

    static JSONObject account(StubServer server) {
        return server.store().accounts.get(USER);
    }

    /** Runs the main looper until done holds (network answers arrive on it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        if (!ReaderTestSupport.waitFor(done, 15000)) throw new AssertionError("timed out");
    }
}
