// Stand-in for AQuery2 (com.androidquery.callback, shipped with the ad SDK, not served): id(View)
// selects a view, image(String) loads the url into it with Glide 4.
package com.androidquery.callback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AQuery2 {
    private final Activity mActivity;
    private View mView;

    public AQuery2(Activity activity) {
        mActivity = activity;
    }

    public AQuery2 id(View view) {
        mView = view;
        return this;
    }

    public AQuery2 image(String url) {
        if (mView instanceof ImageView && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            Glide.with(mActivity).load(url).into((ImageView) mView);
        }
        return this;
    }
}
