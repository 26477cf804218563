package com.obderen.framework.utils;

import android.util.Log;

public class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();
    /** The same logger under the names the screens use. */
    public static final LogUtils logger = INSTANCE, Companion = INSTANCE;

    public void d(String msg) {
        Log.d("GunGun", msg);
    }

    public void e(String msg) {
        Log.e("GunGun", msg);
    }
}
