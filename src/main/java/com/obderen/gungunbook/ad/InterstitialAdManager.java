package com.obderen.gungunbook.ad;

import android.app.Activity;

/**
 * Interstitial ads of the free-buy mode. The ads stand-in delivers no ad; the time of the last
 * request is kept so the reader asks at most once every ten minutes.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    private long lastShowTime;

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void show(Activity activity) {
        lastShowTime = System.currentTimeMillis();
    }
}
