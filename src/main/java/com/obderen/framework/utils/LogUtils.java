package com.obderen.framework.utils;

import android.util.Log;

public class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    public void d(String msg) {
        Log.d("GunGun", msg);
    }
}
