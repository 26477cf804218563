/*
 * Exercises account flows against a stub server whose hosts AccountTests points at it before each
 * test: SMS code login, phone rules, binding a phone, a token the server no longer knows, the home
 * and account screens after a login, and the WeChat and QQ buttons. Most flows go through
 * requestCode, which sends a code from PhoneLoginUI and opens InputCodeUI; the test then reads the
 * code the server issued and types it, and InputCodeUI finishing marks the step done. Assertions
 * compare what the client saved in UserLogin and SharedUtil with the server store's tokens and
 * accounts maps.
 */
package com.obderen.gungunbook.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.business.payment.ui.account.AccountActivity;
import com.obderen.component.common.api.UserClient;
import com.obderen.component.ui.tab.TabHostWithFragment;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.home.HomeViews;
import com.obderen.gungunbook.ui.login.InputCodeUI;
import com.obderen.gungunbook.ui.login.LoginUI;
import com.obderen.gungunbook.ui.login.PhoneLoginUI;
import com.obderen.gungunbook.ui.mine.info.UserInfoUI;
import com.obderen.gungunbook.ui.set.SettingUI;
import com.obderen.gungunbook.utils.SharedUtil;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Login by phone and SMS code, phone binding, and the third-party login through the Umeng stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Created in start and stopped in stop, so every test gets a fresh server and store.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Points every host field and Retrofit domain at the new server, as StartUI would at
        // launch.
        server = AccountTests.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Types phone on the phone screen, sends for a code and opens the code screen it leads to. */
    private InputCodeUI requestCode(String phone) throws Exception {
        PhoneLoginUI phoneUi = Robolectric.buildActivity(PhoneLoginUI.class).setup().get();
        ((EditText) phoneUi.findViewById(R.id.et_phone)).setText(phone);
        // The click starts the code request; the next activity must be InputCodeUI, and it is
        // built from that intent so it gets the extras the phone screen put there.
        phoneUi.findViewById(R.id.iv_send_code).performClick();
        Intent next = AppTestSupport.waitForNextActivity(phoneUi, 15000);
        assertNotNull("a sent code opens the code screen", next);
        assertEquals(InputCodeUI.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InputCodeUI.class, next).setup().get();
    }

    @Test
    public void phoneLoginWithTheIssuedCodeSavesTheUserAndItsToken() throws Exception {
        List<Object> loginEvents = new ArrayList<>();
        // Subscribing before the login lets the test count LOGIN posts; unsubscribing after the
        // screen finishes keeps later posts out of the list.
        Subscription subscription = EventBus.getInstance().toObservable("LOGIN").subscribe(loginEvents::add);
        InputCodeUI inputUi = requestCode("13912345678");
        String code = server.lastSmsCode("13912345678");
        assertNotNull("the server issued a code", code);
        EditText codeText = inputUi.findViewById(R.id.code_edit_text);

        // Types a code sure to differ from the issued one: "1001" if the server issued "1000",
        // otherwise "1000"; no button is pressed, so entering the text alone must submit it.
        codeText.setText(code.equals("1000") ? "1001" : "1000");
        // waitUntil idles the main looper until the wrong-code toast shows, and throws after 15
        // seconds.
        AccountTests.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a wrong code logs nobody in", UserLogin.hasLogin());
        assertFalse(inputUi.isFinishing());

        codeText.setText(code);
        // The code screen finishing is the signal that the login finished.
        AccountTests.waitUntil(inputUi::isFinishing);
        subscription.unsubscribe();
        UserLogin login = UserLogin.getUserLogin();
        assertTrue(UserLogin.hasLogin());
        assertEquals("13912345678", login.getPhone());
        // The server's tokens map links each issued token to a user id, so this proves the saved
        // token is one the server issued for this user.
        assertEquals(login.getId(), server.store().tokens.get(login.getToken()));
        assertEquals(login.getToken(), SharedUtil.getString("token"));
        assertEquals(login.getId(), SharedUtil.getString("userId"));
        assertEquals("LOGIN is posted once", 1, loginEvents.size());
    }

    @Test
    public void phoneRulesRefuseABadNumberAndAQuickResend() throws Exception {
        PhoneLoginUI phoneUi = Robolectric.buildActivity(PhoneLoginUI.class).setup().get();
        EditText phone = phoneUi.findViewById(R.id.et_phone);
        phone.setText("12345678901");
        phoneUi.findViewById(R.id.iv_send_code).performClick();
        // The bad number is refused at once by a toast, with no request and no next screen.
        assertEquals("手机号不规范", ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        phoneUi.findViewById(R.id.iv_send_code).performClick();
        assertNotNull(AppTestSupport.waitForNextActivity(phoneUi, 15000));
        // A second send right after a successful one must be refused with the too-frequent toast.
        phoneUi.findViewById(R.id.iv_send_code).performClick();
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserBindsAPhoneWithTheIssuedCode() throws Exception {
        AccountTests.loginSeedUser(server);
        // The profile is opened before binding so the test can check that it refreshes on its own
        // afterwards.
        UserInfoUI profile = Robolectric.buildActivity(UserInfoUI.class).setup().get();
        PhoneLoginUI phoneUi = Robolectric.buildActivity(PhoneLoginUI.class).setup().get();
        // With a user logged in, the phone screen shows the bind title instead of the login one.
        assertEquals("请输入绑定的电话号", ((TextView) phoneUi.findViewById(R.id.tv_title)).getText().toString());
        InputCodeUI inputUi = requestCode("13700001111");
        ((EditText) inputUi.findViewById(R.id.code_edit_text)).setText(server.lastSmsCode("13700001111"));
        AccountTests.waitUntil(inputUi::isFinishing);
        assertEquals("13700001111", UserLogin.getUserLogin().getPhone());
        assertEquals("13700001111", server.store().accounts.get("100001").getString("phone"));
        assertTrue("the session stays", UserLogin.hasLogin());
        // The profile shows the new phone masked, keeping the first three and last four digits:
        // 13700001111 becomes 137****1111.
        AccountTests.waitUntil(() -> "137****1111".equals(((TextView) profile.findViewById(R.id.tv_phone)).getText().toString()));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheLogin() throws Exception {
        UserLogin login = AccountTests.loginSeedUser(server);
        // Dropping the token from the store makes the server refuse it, so the logout call gets a
        // 401, which must open LoginUI, show the expiry toast and clear the session.
        server.store().tokens.remove(login.getToken());
        SettingUI settings = Robolectric.buildActivity(SettingUI.class).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        Intent next = AppTestSupport.waitForNextActivity(settings, 15000);
        assertNotNull("the server's 401 opens the login", next);
        assertEquals(LoginUI.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertFalse(UserLogin.hasLogin());
    }

    @Test
    public void afterALoginTheHomeAndTheAccountShowTheUser() throws Exception {
        // startApp runs consent and splash up to MainActivity, so the home exists before the login
        // and must update from it.
        MainActivity home = ReaderTestSupport.startApp();
        JSONObject user = server.store().accounts.get("100001");
        // Logs in with the phone of the seed account 100001, so the home should show that
        // account's data.
        InputCodeUI inputUi = requestCode(user.getString("phone"));
        ((EditText) inputUi.findViewById(R.id.code_edit_text)).setText(server.lastSmsCode(user.getString("phone")));
        AccountTests.waitUntil(inputUi::isFinishing);
        ((TabHostWithFragment) home.findViewById(R.id.tab_host_with_fragment)).setCurrentTab(MainActivity.BOOK_SHELF);
        HomeViews.waitFor("the user's shelf", () -> HomeViews.shows(HomeViews.tab(home, MainActivity.BOOK_SHELF), "长夜灯"));
        // Waits until the client's coin count matches the server's account before opening
        // AccountActivity, whose labels are read right after it is built.
        HomeViews.waitFor("the user's account", () -> UserClient.getInstance().getCoin() == user.getIntValue("coin"));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(user.getString("coin"), ((TextView) account.findViewById(R.id.tv_gold)).getText().toString());
        // The read ticket label must equal the balance the store computes for the same account.
        assertEquals(String.valueOf(server.store().couponBalance(user)), ((TextView) account.findViewById(R.id.tv_read_ticket)).getText().toString());
    }

    @Test
    public void thirdPartyLoginShowsTheFailureAndLogsNobodyIn() {
        LoginUI loginUi = Robolectric.buildActivity(LoginUI.class).setup().get();
        loginUi.findViewById(R.id.btn_wechat_login).performClick();
        // Without a WeChat client on the test device, the expected toast asks the user to install
        // it.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        loginUi.findViewById(R.id.btn_qq_login).performClick();
        // The QQ sign-in fails in the test environment, and its loading dialog, the latest one
        // shown, must be closed again.
        assertFalse("the failed QQ sign-in closes its loading dialog", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserLogin.hasLogin());
        assertFalse(loginUi.isFinishing());
    }
}
