// Stand-in for Umeng share (com.umeng.socialize, not served): an image given by resource id or url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int mResId;
    private final String mUrl;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mResId = 0;
        mUrl = url;
    }
}
