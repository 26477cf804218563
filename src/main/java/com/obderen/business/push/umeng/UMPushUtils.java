/*
 * Sets up Umeng push. register installs the message and notification-click handlers supplied by
 * MobPushConfig, initialises the Umeng SDK with the UMENG app id, secret and channel code, then
 * registers and stores the device token on the MobPushConfig singleton when the callback succeeds.
 * addPushTag attaches version name and channel code as two tags, and logUMRegId deletes every
 * existing tag and logs the list fetched afterwards.
 */
package com.obderen.business.push.umeng;

import android.content.Context;
import android.util.Log;

import com.obderen.business.push.api.MobPushConfig;
import com.obderen.business.push.utils.MobPushLogger;
import com.obderen.component.common.utils.AppUtils;
import com.obderen.component.common.utils.MultiChannelUtils;
import com.obderen.component.mob.MOB_PLATFORM;
import com.obderen.component.mob.MobPlatformConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UMPushUtils {

    public static boolean register(final Context context, final MobPushConfig config) {
        // A null context skips all setup, yet the method still returns true.
        if (null != context) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.setNotificationPlaySound(0);
            mPushAgent.setMessageHandler(config.getUMMessageHandler());
            mPushAgent.setNotificationClickHandler(config.getNotificationClickHandler());

            MobPlatformConfig.APPIDPlatform platform = MobPlatformConfig.getPlatform(MOB_PLATFORM.UMENG);
            UMConfigure.init(context, platform.getAppId(), String.valueOf(MultiChannelUtils.getChannelCode(context)), UMConfigure.DEVICE_TYPE_PHONE, platform.getAppSecret());

            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    MobPushLogger.d("友盟注册成功：deviceToken(推送消息唯一标志)： " + deviceToken);
                    // The token is stored with push type 7 on MobPushConfig.getInstance(), not on
                    // the config argument; on failure it is only logged and no token is set.
                    MobPushConfig.getInstance().setPushToken(7, deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    MobPushLogger.d("友盟注册失败:s:" + s + ",s1:" + s1);
                }
            });
        }
        return true;
    }

    public static void addPushTag(final Context context, final MobPushConfig config) {
        String versionName = AppUtils.getInstance().getVersionName(context);
        String channelCode = String.valueOf(MultiChannelUtils.getChannelCode(context));
        // The callback logs only result.msg, whether or not success is true.
        PushAgent.getInstance(context).getTagManager().addTags((success, result) -> Log.d("umeng==========", result.msg), versionName, channelCode);
    }

    public void logUMRegId(final Context context) {
        PushAgent.getInstance(context).getTagManager().getTags((success, result) -> {
            // Each fetched tag is deleted with its own call whose result is ignored, after which
            // the tag list is fetched again and logged.
            for (String tag : result) {
                PushAgent.getInstance(context).getTagManager().deleteTags((isSuccess, result1) -> {
                }, tag);
            }

            PushAgent.getInstance(context).getTagManager().getTags((isSuccess, resultList) -> Log.d("uumeng==========tag", "===" + resultList.toString()));
        });
    }
}
