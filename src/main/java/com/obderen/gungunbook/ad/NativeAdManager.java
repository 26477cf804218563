package com.obderen.gungunbook.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * Native (feed) ads for the book page. The ad SDK here delivers no ad, so a load always fails.
 */
public class NativeAdManager {
    private static final NativeAdManager instance = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return instance;
    }

    public void loadAd(AdListener listener) {
        listener.onAdFailed();
    }

    public interface AdListener {
        void onAdFailed();

        void onAdLoaded(TTNativeAd ad);

        void onAdClosed();

        void onAdClicked(View view, int position);

        void onAdShow(View view, int position);

        void onAdSkipped();
    }
}
