package com.obderen.gungunbook.tracker;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics events of the old screens (Umeng); pageType is the page the last list was opened from.
 */
public class EventTracker {
    public static int pageType;

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
