/*
 * Tests push setup through MobPushConfig. The device brand or manufacturer set with ShadowBuild
 * decides which vendor service registers, whether after privacy consent on StartUI or after direct
 * register calls. The config then reports a push type number and that service's token: 1 for
 * Xiaomi, 2 for Meizu and 4 for OPPO here. The click test builds UMessage notifications from JSON
 * and passes them to the config's click handler, then follows the Intent the application started.
 * The Meizu/OPPO test reuses one config instance and calls register twice.
 */
package com.obderen.gungunbook.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.web.ui.WebBrowserActivity;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ui.book.BookUI;
import com.obderen.gungunbook.ui.start.StartUI;
import com.obderen.stubserver.StubServer;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push registration after consent: the vendor service of the device, its token kept in MobPushConfig;
 * a click on a notification opens what it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void consentRegistersAXiaomiDeviceWithMiPush() throws Exception {
        // The manufacturer is set before StartUI runs so that consent leads to MiPush.
        ShadowBuild.setManufacturer("Xiaomi");
        server = AppTestSupport.startServer("");
        Robolectric.buildActivity(StartUI.class).setup();
        // Pressing agree in the privacy dialog is what starts push registration in this path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree_privacy).performClick();

        MobPushConfig config = MobPushConfig.getInstance();
        assertNotNull(MiPushClient.getRegId(app));
        assertEquals(1, config.getPushType());
        assertEquals(MiPushClient.getRegId(app), config.getPushToken());
        // The device must also be subscribed to topic "0".
        assertTrue("channel topic", MiPushClient.getAllTopic(app).contains("0"));
    }

    private static UMessage clicked(String extra) throws Exception {
        // The body asks to open BookUI. The extra JSON carries the app's own fields, where
        // pushType "2" names a book and "1" names a link.
        UMessage click = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"after_open\":"
                + "\"go_activity\",\"activity\":\"" + BookUI.class.getName() + "\"},\"extra\":" + extra + "}"));
        // Setting clickOrDismiss marks this message as a click.
        click.clickOrDismiss = true;
        return click;
    }

    @Test
    public void aNotificationClickOpensTheBookOrThePageItNames() throws Exception {
        server = MsgTestSupport.loggedIn();
        UmengNotificationClickHandler handler = MobPushConfig.getInstance().getNotificationClickHandler();
        handler.handleMessage(app, clicked("{\"pushType\":\"2\",\"bookId\":\"10001\",\"bookName\":\"九霄剑主\",\"categoryId\":\"1\"}"));
        // The started Intent launches BookUI, and the wait ends once author 云中客 has loaded for
        // book 10001.
        BookUI book = Robolectric.buildActivity(BookUI.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MsgTestSupport.await("the book's detail", () -> "云中客".contentEquals(((TextView) book.findViewById(R.id.author_text)).getText()));

        // For a link push, linkId already holds the full URL and is passed on unchanged as the
        // page's "url".
        handler.handleMessage(app, clicked("{\"pushType\":\"1\",\"linkId\":\"" + server.baseUrl() + "/agreement/about.html\",\"linkName\":\"关于我们\"}"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/agreement/about.html", web.getStringExtra("url"));
    }

    @Test
    public void meizuAndOppoDevicesUseTheirOwnServices() {
        ShadowBuild.setBrand("Meizu");
        MobPushConfig config = MobPushConfig.getInstance();
        config.register(app);
        assertEquals(2, config.getPushType());
        assertNotNull(PushManager.getPushId(app));
        assertEquals(PushManager.getPushId(app), config.getPushToken());

        // For OPPO both the brand and the manufacturer are set, while Meizu needed only the brand.
        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
        config.register(app);
        assertTrue(HeytapPushManager.isSupportPush());
        assertEquals("the register id arrives through OppoPushCallback", 4, config.getPushType());
        assertNotNull(config.getPushToken());
    }
}
