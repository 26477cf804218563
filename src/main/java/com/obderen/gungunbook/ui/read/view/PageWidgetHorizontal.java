package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;

import java.util.List;

/**
 * Reader page that turns by sliding: forward the old page leaves to the left and the new one
 * follows from the right; back the previous page comes in from the left.
 */
public class PageWidgetHorizontal extends BaseReadView {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});

    public PageWidgetHorizontal(Context context, String bookId, List<Chapter> chapters, PageEventListener listener) {
        super(context, bookId, chapters, listener);
    }

    /** How far the pages have slid: -width..0 forward, 0..width back. */
    private float offset() {
        return direction > 0 ? Math.max(-screenWidth, Math.min(0, scrollOffset)) : Math.max(0, Math.min(screenWidth, scrollOffset));
    }

    @Override
    protected void drawBackground(Canvas canvas) {
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        canvas.drawBitmap(curPageBitmap, direction == 0 ? 0 : offset(), 0, null);
    }

    @Override
    protected void drawNextPage(Canvas canvas) {
        if (direction == 0) return;
        canvas.drawBitmap(nextPageBitmap, direction > 0 ? offset() + screenWidth : offset() - screenWidth, 0, null);
    }

    @Override
    protected void drawShadow(Canvas canvas) {
        if (direction == 0) return;
        int edge = (int) (direction > 0 ? offset() + screenWidth : offset());
        shadow.setBounds(edge, 0, edge + 24, screenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected void onPressPoint(float x, float y) {
    }

    @Override
    protected void onReset() {
    }
}
