/*
 * Writes push debug messages to logcat under one fixed tag.
 */
package com.obderen.business.push.utils;

import android.util.Log;

public class MobPushLogger {
    private static final String TAG = "MobPush";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
