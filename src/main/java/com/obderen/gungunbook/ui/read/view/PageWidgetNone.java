/*
 * Shows a reader page with no turning animation: while a turn has a direction the incoming page
 * covers the screen at once, and a started turn is completed straight away instead of being
 * scrolled.
 */
package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Canvas;

import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;

import java.util.List;

/**
 * Reader page without a turning animation: the new page simply replaces the old one.
 */
public class PageWidgetNone extends BaseReadView {
    public PageWidgetNone(Context context, String bookId, List<Chapter> chapters, PageEventListener listener) {
        super(context, bookId, chapters, listener);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        // Direction 0 means no turn is under way, so the current page is drawn; any other
        // direction draws the incoming page full screen, which leaves drawNextPage and drawShadow
        // nothing to add.
        canvas.drawBitmap(direction == 0 ? curPageBitmap : nextPageBitmap, 0, 0, null);
    }

    @Override
    protected void drawNextPage(Canvas canvas) {
    }

    @Override
    protected void drawShadow(Canvas canvas) {
    }

    @Override
    protected void onPressPoint(float x, float y) {
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void startFlip() {
        // Completes the turn at once rather than starting a scroll.
        finishTurn();
    }

    @Override
    protected void cancelFlip() {
        super.cancelFlip();
        abortScroll();
    }
}
