package com.obderen.business.web.api;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

/**
 * Web kernel of the in-app pages. The X5 kernel SDK is not part of this build: the platform
 * WebView serves, and init only warms it up once.
 */
public class WebKitAgent {
    private static final WebKitAgent instance = new WebKitAgent();
    private boolean ready;

    public static WebKitAgent getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (ready) return;
        ready = true;
        try {
            new WebView(context.getApplicationContext()).destroy();
        } catch (RuntimeException e) {
            Log.w("WebKitAgent", "WebView unavailable", e);
        }
    }
}
