/*
 * Registers the app with the Heytap push SDK on Oppo devices that support it, then asks for
 * notification permission. Registration results go to OppoPushCallback. addPushTag only
 * re-triggers registration through getRegister when the config still holds no push token.
 */
package com.obderen.business.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.push.utils.MobPushUtils;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;

public class OppoPushUtils {

    public static boolean register(Context context, MobPushConfig config) {
        try {
            // Any Exception from the checks or the SDK calls is printed and turned into false.
            if (null != context && MobPushUtils.isOppo() && HeytapPushManager.isSupportPush()) {
                MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.OPPO);
                //测试 debug
                HeytapPushManager.init(context, true);
                HeytapPushManager.register(context, platform.getAppId(), platform.getAppSecret(), new OppoPushCallback());
                HeytapPushManager.requestNotificationPermission();
                config.setPushType(4);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean getRegister() {
        try {
            // The returned value is discarded; true only means the call did not throw.
            HeytapPushManager.getRegister();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void addPushTag(Context context, MobPushConfig config) {
        if (TextUtils.isEmpty(config.getPushToken())) {
            //重置Opush_token
            OppoPushUtils.getRegister();
        }
    }
}
