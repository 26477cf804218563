// Stand-in for Umeng share (com.umeng.socialize, not served): no share platform (WeChat, QQ) exists
// here, so share() reports onStart then onError to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener == null) return;
        mListener.onStart(mPlatform);
        mListener.onError(mPlatform, new Throwable(mMedia == null ? "nothing to share" : "share not available"));
    }
}
