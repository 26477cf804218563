/*
 * Each setLoadingImage call sets the image and starts a fresh endless rotation; nothing here stops
 * it.
 */
package com.obderen.gungunbook.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The spinning image of a loading state.
 */
public class LoadingView extends AppCompatImageView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingImage(int drawableRes) {
        setImageResource(drawableRes);
        // Pivots at the view's own center and turns once per second at constant speed, since the
        // interpolator is linear.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        startAnimation(spin);
    }
}
