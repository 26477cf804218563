package com.obderen.business.push.api;

import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.common.rxbus.RxEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the reader has unread messages: kept in MESSAGE_UNREAD_FLAG (read when the home builds
 * its tabs) and posted as event 202 (the mine tab's badge).
 */
public class MessageUnread {
    public static final String FLAG = "MESSAGE_UNREAD_FLAG";

    public static void post(int unread) {
        PreferencesUtils.putBoolean(FLAG, unread > 0);
        EventBus.getDefault().post(new RxEvent(202, unread > 0));
    }
}
