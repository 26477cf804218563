package com.obderen.gungunbook.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The account tests' setup: a stub server the hosts point at (as StartUI would set them), a
 * logged-in seed user, and waiting on the main looper.
 */
final class AccountTests {
    private AccountTests() {
    }

    static StubServer startServer() throws Exception {
        StubServer server = AppTestSupport.startServer("");
        String host = server.baseUrl();
        ApiConfig.bookHost = ApiConfig.stsHost = ApiConfig.h5Host = ApiConfig.qiniuHost = host;
        for (String space : new String[]{"sts", "user", "book"}) RetrofitUrlManager.getInstance().putDomain("domain_space_name_" + space, host);
        return server;
    }

    /** Logs the seed user 100001 in, as a phone login would have saved it. */
    static UserLogin loginSeedUser(StubServer server) {
        UserLogin login = new UserLogin();
        login.status = 200;
        login.id = "100001";
        login.token = server.store().newToken("100001");
        login.phone = "13800138000";
        login.nickname = "书虫阿明";
        login.readTaste = 1;
        login.categoryNames = "玄幻奇幻,悬疑灵异";
        UserLogin.saveUserLogin(login);
        return login;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
