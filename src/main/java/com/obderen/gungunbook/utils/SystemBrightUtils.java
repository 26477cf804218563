/*
 * Changes only this window's brightness, not the system setting; the shared instance holds no
 * state.
 */
package com.obderen.gungunbook.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The reader's screen brightness: a level 0..255 set on the activity's window.
 */
public class SystemBrightUtils {
    private static final SystemBrightUtils instance = new SystemBrightUtils();

    public static SystemBrightUtils getInstance() {
        return instance;
    }

    public void setBrightness(Activity activity, int level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Levels are clamped to 1..255, so 0 becomes 1/255 rather than 0, and 300 becomes 1.0.
        params.screenBrightness = Math.max(1, Math.min(255, level)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
