/*
 * Registers the app with Xiaomi push and subscribes it to topics, with the app id and secret taken
 * from the MIUI entry of MobPlatformConfig. register runs only when MobPushUtils.isOnMianTread and
 * isMiui both pass, and records push type 1 on the config. addPushTag later reads version name and
 * channel code and passes them to subScribeTags. The remaining methods pass straight through to
 * MiPushClient.
 */
package com.obderen.business.push.miui;

import android.content.Context;

import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.push.utils.MobPushUtils;
import com.obderen.component.common.utils.AppUtils;
import com.obderen.component.common.utils.MultiChannelUtils;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiuiPushUtils {

    public static boolean register(Context context, MobPushConfig config) {
        // There is no try/catch here, so an exception from the SDK reaches the caller, unlike the
        // Flyme and Oppo register methods.
        if (null != context && MobPushUtils.isOnMianTread(context) && MobPushUtils.isMiui()) {
            MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.MIUI);
            MiPushClient.registerPush(context, platform.getAppId(), platform.getAppSecret());
            config.setPushType(1);
            return true;
        }
        return false;
    }

    public static void subScribeTags(Context context, String versionName, String channelCode) {
        // Version name and channel code become two separate topics, each subscribed with its own
        // call.
        MiPushClient.subscribe(context, versionName, null);
        MiPushClient.subscribe(context, channelCode, null);
    }

    public static String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

    /**
     * 获取所有的topic
     */
    public static List<String> getAllTopic(Context context) {
        return MiPushClient.getAllTopic(context);
    }

    /**
     * 获取设置的用户user account
     */
    public static List<String> getAllUserAccount(Context context) {
        return MiPushClient.getAllUserAccount(context);
    }

    public static void addPushTag(Context context, MobPushConfig config) {

        AppUtils appUtils = AppUtils.getInstance();
        String versionName = appUtils.getVersionName(context);
        String channelCode = String.valueOf(MultiChannelUtils.getChannelCode(context));
        subScribeTags(context, versionName, channelCode);
    }
}
