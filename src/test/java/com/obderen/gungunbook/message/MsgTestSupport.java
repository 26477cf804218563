/*
 * Shared setup for the message tests. loggedIn starts a stub server and sets every ApiConfig host
 * and three Retrofit domains to its base URL. It then registers "msg-token" for USER in the store
 * and saves it as the app's login. await polls a condition, idling the main looper 100 ms of
 * virtual time and sleeping 20 ms on each pass, and fails after 15 seconds.
 */
package com.obderen.gungunbook.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/** Points both network layers at a fresh stub server, as the launcher would, and logs reader 100001 in. */
final class MsgTestSupport {
    static final String USER = "100001";

    static StubServer loggedIn() throws Exception {
        StubServer server = AppTestSupport.startServer("");
        String base = server.baseUrl();
        ApiConfig.bookHost = ApiConfig.h5Host = ApiConfig.stsHost = ApiConfig.qiniuHost = base;
        for (String d : new String[]{"domain_space_name_user", "domain_space_name_book", "domain_space_name_sts"}) {
            RetrofitUrlManager.getInstance().putDomain(d, base);
        }
        synchronized (server.store()) {
            // The store is locked because server threads read the token map while handling
            // requests.
            server.store().tokens.put("msg-token", USER);
        }
        UserLogin login = new UserLogin();
        login.id = USER;
        login.token = "msg-token";
        UserLogin.saveUserLogin(login);
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each wait, so a condition that never holds fails with
            // the name of what was awaited.
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives network threads time to post their answers to the main looper.
            Thread.sleep(20);
        }
    }
}
