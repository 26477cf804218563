package com.obderen.gungunbook.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.obderen.business.push.api.MobPushConfig;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ui.start.StartUI;
import com.obderen.stubserver.StubServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push registration after consent: the vendor service of the device, its token kept in MobPushConfig.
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
        ShadowBuild.setManufacturer("Xiaomi");
        server = AppTestSupport.startServer("");
        Robolectric.buildActivity(StartUI.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree_privacy).performClick();

        MobPushConfig config = MobPushConfig.getInstance();
        assertNotNull(MiPushClient.getRegId(app));
        assertEquals(1, config.getPushType());
        assertEquals(MiPushClient.getRegId(app), config.getPushToken());
        assertTrue("channel topic", MiPushClient.getAllTopic(app).contains("0"));
    }

    @Test
    public void meizuAndOppoDevicesUseTheirOwnServices() {
        ShadowBuild.setBrand("Meizu");
        MobPushConfig config = MobPushConfig.getInstance();
        config.register(app);
        assertEquals(2, config.getPushType());
        assertNotNull(PushManager.getPushId(app));
        assertEquals(PushManager.getPushId(app), config.getPushToken());

        ShadowBuild.setBrand("OPPO");
        ShadowBuild.setManufacturer("OPPO");
        config.register(app);
        assertTrue(HeytapPushManager.isSupportPush());
        assertEquals("the register id arrives through OppoPushCallback", 4, config.getPushType());
        assertNotNull(config.getPushToken());
    }
}
