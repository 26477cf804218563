/*
 * Wraps Umeng's MobclickAgent: setUserId ties later statistics to a signed-in profile, and the
 * nested CacheManager sends named events with the global context.
 */
package com.obderen.gungunbook.analytics;

import com.obderen.framework.constant.Global;
import com.umeng.analytics.MobclickAgent;

/**
 * App analytics on the Umeng SDK.
 */
public class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    public void setUserId(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static class CacheManager {
        public static void onEvent(String eventId) {
            MobclickAgent.onEvent(Global.getInstance().getContext(), eventId);
        }
    }
}
