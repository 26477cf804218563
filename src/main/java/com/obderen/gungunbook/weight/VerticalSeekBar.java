/*
 * Swaps width and height when measuring and sizing, then rotates the canvas so the stock
 * horizontal bar draws upright. Touch is handled here by mapping the touch's y to progress.
 */
package com.obderen.gungunbook.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright, its maximum at the top; mIsDragging tells a user's drag from progress
 * set in code.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    public boolean mIsDragging;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if the bar lay sideways and swaps the result back, so the bar's length
        // follows the height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn, shifting by the height brings the drawing back into view,
        // with the bar's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsDragging = true;
                int height = Math.max(1, getHeight());
                // The top gives max and the bottom 0, with y clamped to the view first; for
                // example, max 100, height 400 and y 100 give 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * Math.min(Math.max(event.getY(), 0), height) / height));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                return true;
            default:
                return true;
        }
    }
}
