package com.obderen.business.launch.ui.upgrade;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity that shows an app-upgrade prompt when one is announced. No upgrade channel
 * exists in this build, so none is announced.
 */
public class GlobalUpgradeAgent {
    private static WeakReference<Activity> listener = new WeakReference<>(null);

    public static void registerGlobalUpgradeListener(Activity activity) {
        listener = new WeakReference<>(activity);
    }
}
