// Stand-in for VasSonic SonicEngine (com.tencent.sonic.sdk, not served): nothing here fills a Sonic
// cache, but cleanCache() deletes what one would hold: <filesDir>/sonic and the sonic.db database.
package com.tencent.sonic.sdk;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class SonicEngine {
    private static SonicEngine sInstance;

    private SonicEngine() {
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) sInstance = new SonicEngine();
        return sInstance;
    }

    /** @return true when every cached file is gone */
    public synchronized boolean cleanCache() {
        Application app = ActivityThread.currentApplication();
        if (app == null) return false;
        app.deleteDatabase("sonic.db");
        return delete(new File(app.getFilesDir(), "sonic"));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        return !file.exists() || file.delete();
    }
}
