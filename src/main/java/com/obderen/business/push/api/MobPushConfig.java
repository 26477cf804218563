package com.obderen.business.push.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obderen.business.push.flyme.FlymePushUtils;
import com.obderen.business.push.miui.MiuiPushUtils;
import com.obderen.business.push.oppo.OppoPushUtils;
import com.obderen.business.push.ui.UIPushMessage;
import com.obderen.business.push.umeng.UMPushUtils;
import com.obderen.component.common.router.RouteClient;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * The push channel of this device and its token. Push types: 1 MIUI, 2 Flyme, 4 OPPO, 7 Umeng.
 */
public class MobPushConfig {
    private static final MobPushConfig instance = new MobPushConfig();
    private int pushType;
    private String pushToken;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static MobPushConfig getInstance() {
        return instance;
    }

    /**
     * Registers with the vendor service of this device (Xiaomi, Meizu, OPPO), else with Umeng, and
     * tags the registration with the app version and channel. Runs after privacy consent.
     */
    public void register(Context context) {
        if (MiuiPushUtils.register(context, this)) {
            setPushToken(1, MiuiPushUtils.getRegId(context));
            MiuiPushUtils.addPushTag(context, this);
        } else if (FlymePushUtils.register(context, this)) {
            setPushToken(2, FlymePushUtils.getPushId(context));
            FlymePushUtils.addPushTag(context, this);
        } else if (OppoPushUtils.register(context, this)) {
            OppoPushUtils.addPushTag(context, this);
        } else if (UMPushUtils.register(context, this)) {
            UMPushUtils.addPushTag(context, this);
        }
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(int type, String token) {
        pushType = type;
        pushToken = token;
    }

    public UmengMessageHandler getUMMessageHandler() {
        if (messageHandler == null) messageHandler = new UmengMessageHandler();
        return messageHandler;
    }

    /** A click opens what the notification's extras (bean/Push's keys, UIPushMessage's names) link to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        if (clickHandler == null) clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                if (!msg.clickOrDismiss) super.handleMessage(context, msg);
                else RouteClient.getInstance().gotoLinkTarget(context, "NOTIFICATION_PUSH",
                        JSON.parseObject(JSON.toJSONString(msg.extra), UIPushMessage.class));
            }
        };
        return clickHandler;
    }
}
