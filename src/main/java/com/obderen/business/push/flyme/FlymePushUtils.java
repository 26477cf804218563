/*
 * Registers the app with the Meizu push SDK and subscribes it to tags, using the app id and secret
 * looked up for the FLYME platform in MobPlatformConfig. register is the entry point and acts only
 * on Meizu devices in the main process. addPushTag builds one tag string from version name and
 * channel code and hands it to subScribeTags, which fetches the current push id itself before
 * subscribing.
 */
package com.obderen.business.push.flyme;

import android.content.Context;

import com.obderen.business.push.api.MobPushConfig;
import com.obderen.component.common.utils.AppUtils;
import com.obderen.component.common.utils.MultiChannelUtils;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.taobao.accs.utl.UtilityImpl;

public class FlymePushUtils {

    private FlymePushUtils() {
    }

    public static boolean register(Context context, MobPushConfig config) {
        try {
            // Any failure here, Error included, is caught and reported as false; a non-Meizu brand
            // or a secondary process also gives false.
            if (null != context && MzSystemUtils.isBrandMeizu(context) && UtilityImpl.isMainProcess(context)) {
                MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.FLYME);
                PushManager.register(context, platform.getAppId(), platform.getAppSecret());
                config.setPushType(2);
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    public static void subScribeTags(Context context, String appId, String appKey, String versionName) {
        String pushId = PushManager.getPushId(context);
        PushManager.subScribeTags(context, appId, appKey, pushId, versionName);
    }

    public static String getPushId(Context context) {
        return PushManager.getPushId(context);
    }

    public static void addPushTag(Context context, MobPushConfig config) {
        String versionName = AppUtils.getInstance().getVersionName(context);
        String channelCode = String.valueOf(MultiChannelUtils.getChannelCode(context));
        MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.FLYME);
        // Version and channel are joined into one comma-separated tag value, e.g. version 3.1.0
        // and channel 12 give "3.1.0,12".
        subScribeTags(context, platform.getAppId(), platform.getAppSecret(), versionName + "," + channelCode);
    }
}
