package com.obderen.component.mob.bugly;

import android.util.Log;

/**
 * Crash reporting and hot-fix agent. The Bugly/Tinker SDK is not part of this build, so installing
 * only records that the app asked for it.
 */
public class MobBuglyAgent {
    private static boolean installed;

    public static void installTinker() {
        installed = true;
        Log.i("MobBuglyAgent", "hot-fix SDK not present; crash reports stay local");
    }
}
