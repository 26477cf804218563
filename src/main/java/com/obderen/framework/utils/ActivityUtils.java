/*
 * Static shortcuts that forward to the app-wide ActivityAgent, so callers need not fetch that
 * instance themselves.
 */
package com.obderen.framework.utils;

import com.obderen.component.base.utils.ActivityAgent;

public class ActivityUtils {
    public static void finishAllExcept(Class<?>... keep) {
        ActivityAgent.getAppInstance().finishAllExcept(keep);
    }

    public static void finishActivity(Class<?> type) {
        ActivityAgent.getAppInstance().finishActivity(type);
    }
}
