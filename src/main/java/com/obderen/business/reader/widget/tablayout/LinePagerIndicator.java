/*
 * Draws a rounded bar that slides between neighbouring titles as the pager scrolls.
 * onPositionDataProvide stores the titles' rectangles, each onPageScrolled recomputes mLineRect
 * from them, and onDraw paints only that rectangle. The setters do not redraw, so their values
 * show from the next scroll.
 */
package com.obderen.business.reader.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the current title, moving with the pager. Mode 0 spans the title, 1 its text
 * (padding excluded), 2 (MODE_EXACTLY) is lineWidth wide, centred.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Title rectangles by index. While the list is empty, onPageScrolled returns early and the bar
     * is not placed.
     */
    private List<Rect> mBounds = new ArrayList<>();
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Only the first colour is used; a call with no colours keeps the current paint colour.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) mPaint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mBounds.isEmpty()) return;
        // Both indices are clamped to the last title, so on the last page current and next are the
        // same rectangle and the bar stays put.
        Rect current = mBounds.get(Math.min(position, mBounds.size() - 1));
        Rect next = mBounds.get(Math.min(position + 1, mBounds.size() - 1));
        // The edges blend linearly by the scroll fraction: left edges 100 and 200 with
        // positionOffset 0.25 give 100 + 100 × 0.25 = 125.
        float left = left(current) + (left(next) - left(current)) * positionOffset;
        float right = right(current) + (right(next) - right(current)) * positionOffset;
        // The bar sits at the view's bottom, mLineHeight tall, raised by mYOffset.
        mLineRect.set(left, getHeight() - mLineHeight - mYOffset, right, getHeight() - mYOffset);
        invalidate();
    }

    private float left(Rect r) {
        // In MODE_EXACTLY the bar is mLineWidth wide around the title's centre, so centre 150 and
        // width 30 give 135 to 165. Every other mode uses the title's own edges.
        return mMode == MODE_EXACTLY ? r.exactCenterX() - mLineWidth / 2 : r.left;
    }

    private float right(Rect r) {
        return mMode == MODE_EXACTLY ? r.exactCenterX() + mLineWidth / 2 : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
