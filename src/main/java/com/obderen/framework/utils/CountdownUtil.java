/*
 * Countdown for a resend button. The setters must supply the text view and all four colour
 * resource ids before start, because start styles the view at once. Each start creates and runs a
 * fresh CountDownTimer, and text and style updates stop once the activity is finishing.
 */
package com.obderen.framework.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Counts a resend button down ("59s"), in its ticking colours, then restores it ("重新获取") in its
 * normal colours and tells the finish listener.
 */
public class CountdownUtil {
    public interface OnFinishListener {
        void onFinish();
    }

    private final Activity activity;
    private final long totalMillis;
    /**
     * Interval between ticks in milliseconds, passed to CountDownTimer together with the total.
     */
    private final long stepMillis;
    private TextView textView;
    /**
     * These are colour resource ids, not colour values; style resolves them through
     * ContextCompat.getColor.
     */
    private int normalBackground, tickingBackground, normalTextColor, tickingTextColor;
    private OnFinishListener onFinishListener;

    public CountdownUtil(Activity activity, long totalMillis, long stepMillis) {
        this.activity = activity;
        this.totalMillis = totalMillis;
        this.stepMillis = stepMillis;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setNormalBackgroundColor(int colorRes) {
        normalBackground = colorRes;
    }

    public void setTickingBackgroundColor(int colorRes) {
        tickingBackground = colorRes;
    }

    public void setNormalTextColor(int colorRes) {
        normalTextColor = colorRes;
    }

    public void setTickingTextColor(int colorRes) {
        tickingTextColor = colorRes;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public void start() {
        style(tickingBackground, tickingTextColor);
        new CountDownTimer(totalMillis, stepMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 1,200 ms left shows "2s" and 58,001 ms shows "59s".
                if (!activity.isFinishing()) textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the activity is finishing, this returns early, so the listener is not told
                // either.
                if (activity.isFinishing()) return;
                style(normalBackground, normalTextColor);
                textView.setText("重新获取");
                if (onFinishListener != null) onFinishListener.onFinish();
            }
        }.start();
    }

    private void style(int background, int textColor) {
        // An id left at 0 cannot be resolved, which makes getColor throw.
        textView.setBackgroundColor(ContextCompat.getColor(activity, background));
        textView.setTextColor(ContextCompat.getColor(activity, textColor));
    }
}
