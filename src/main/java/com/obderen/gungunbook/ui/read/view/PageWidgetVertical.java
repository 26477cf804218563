/*
 * Shows a book page and turns it vertically by dragging, handling taps and presses too. A press in
 * the top half asks pageFactory for the previous page and a press in the bottom half for the next.
 * Either page is drawn into nextPageCanvas while the current page stays in curPageCanvas. Moves
 * set scrollOffset, and on release the scroller either completes the turn (startFlip) or returns
 * the page (cancelFlip), with computeScroll feeding the animated position back into scrollOffset.
 * drawCurrentPage builds the clip path that drawNextPage reuses, so drawNextPage depends on
 * running after it.
 */
package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;

import java.util.List;

public class PageWidgetVertical extends BaseReadView {
    /**
     * Length in milliseconds of every flip and cancel animation started on the scroller.
     */
    private int scrollDuration = 1000;
    private int startX;
    private int startY;
    /**
     * Rectangle rebuilt on each drawCurrentPage and reused unchanged by drawNextPage, so both
     * pages are clipped along the same moving edge.
     */
    private Path path;
    private long downTime = 0L;
    /**
     * Set on each move when the finger goes back against the turn; on release after a drag it
     * cancels the turn.
     */
    private boolean shouldTurn = false;
    /**
     * True when the press landed in the middle third on both axes; such a gesture never moves a
     * page.
     */
    private boolean isCenterTouch = false;

    GradientDrawable bottomShadow;
    GradientDrawable topShadow;

    public PageWidgetVertical(Context context, String bookId, List<Chapter> pages, PageEventListener listener) {
        super(context, bookId, pages, listener);
        touchPoint.x = 0.01f;
        touchPoint.y = 0.01f;
        path = new Path();
        int[] gradientColors = new int[2];
        gradientColors[0] = 0xaa666666;
        gradientColors[1] = 0x666666;
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
        bottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        topShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller Y is turned back into scrollOffset. For a bottom-half gesture it tracks the
        // next page's top edge, so offset = y - screenHeight: with a height of 1000, y = 700 gives
        // -300. For a top-half gesture it is the offset itself.
        if (scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            if (actionDownY > (screenHeight >> 1)) {
                scrollOffset = -(screenHeight - y);
            } else {
                scrollOffset = y;
            }
            touchPoint.x = (x);
            postInvalidate();
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {

    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        path.reset();
        canvas.save();
        // Bottom-half gesture: the path is the strip between the current page's raised bottom edge
        // and the screen bottom. XOR against the full clip keeps everything outside it, so the
        // current page, shifted up by a negative scrollOffset, shows only above the strip.
        if (actionDownY > (screenHeight >> 1)) {
            path.moveTo(0, screenHeight + scrollOffset);
            path.lineTo(screenWidth, screenHeight + scrollOffset);
            path.lineTo(screenWidth, screenHeight);
            path.lineTo(0, screenHeight);
            path.lineTo(0, screenHeight + scrollOffset);
            path.close();
            canvas.clipPath(path, Region.Op.XOR);
            canvas.drawBitmap(curPageBitmap, 0, scrollOffset, null);
        } else {
            // Top-half gesture: the path runs from the lowered top edge down to the bottom, and
            // the current page, shifted down by scrollOffset, is drawn only inside it.
            path.moveTo(0, scrollOffset);
            path.lineTo(screenWidth, scrollOffset);
            path.lineTo(screenWidth, screenHeight);
            path.lineTo(0, screenHeight);
            path.lineTo(0, scrollOffset);
            path.close();
            canvas.clipPath(path);
            canvas.drawBitmap(curPageBitmap, 0, scrollOffset, null);
        }
        try {
            canvas.restore();
        } catch (Exception e) {
        }
    }

    @Override
    protected void drawNextPage(Canvas canvas) {
        canvas.save();
        // The next page fills the strip below the rising current page, its top edge at
        // screenHeight + scrollOffset.
        if (actionDownY > (screenHeight >> 1)) {
            canvas.clipPath(path);
            canvas.drawBitmap(nextPageBitmap, 0, screenHeight + scrollOffset, null);
        } else {
            // The page loaded by prePage sits one screen height above the current page and is
            // drawn only outside the path.
            canvas.clipPath(path, Region.Op.XOR);
            canvas.drawBitmap(nextPageBitmap, 0, scrollOffset - screenHeight, null);
        }
        try {
            canvas.restore();
        } catch (Exception e) {
        }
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
    public boolean onTouchEvent(MotionEvent event) {
        int x = 0;
        int y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press time and point, used on release to tell a tap or long press from a drag.
                downTime = System.currentTimeMillis();
                startX = (int) event.getX();
                startY = (int) event.getY();
                x = startX;
                y = startY;
                touchPoint.x = (x);
                touchPoint.y = (y);
                actionDownX = x;
                actionDownY = y;
                scrollOffset = 0;
                pageFactory.drawPage(curPageCanvas);
                // a touch in the middle third of the screen does not turn the page
                if (actionDownX >= screenWidth / 3 && actionDownX <= screenWidth * 2 / 3 && actionDownY >= screenHeight / 3 && actionDownY <= screenHeight * 2 / 3) {
                    isCenterTouch = true;
                } else {
                    isCenterTouch = false;
                    onPressPoint(actionDownX, actionDownY);
                    // Top half requests the previous page, bottom half the next one, and the
                    // result is drawn into nextPageCanvas. Returning false when no page is
                    // available ends the gesture, because a view that declines ACTION_DOWN
                    // receives none of its later events.
                    if (actionDownY <= (screenHeight >> 1)) {
                        BookStatus status = pageFactory.prePage();
                        if (status == BookStatus.NO_PRE_PAGE) {
                            pageFactory.showNoPrePage();
                            return false;
                        } else if (status != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        // Stops a running animation so computeScroll cannot overwrite the
                        // scrollOffset just reset to 0.
                        abortScroll();
                        pageFactory.drawPage(nextPageCanvas);
                    } else if (actionDownY > (screenHeight >> 1)) {
                        BookStatus status = pageFactory.nextPage();
                        if (status == BookStatus.NO_NEXT_PAGE) {
                            pageFactory.showNoNextPage();
                            return false;
                        } else if (status != BookStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        abortScroll();
                        pageFactory.drawPage(nextPageCanvas);
                    }
                    listener.onFlip();
                    setBitmaps(curPageBitmap, nextPageBitmap);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCenterTouch) {
                    break;
                }
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                // Compares with the previous move point, not the press point: upward after a
                // top-half press or downward after a bottom-half press sets it.
                shouldTurn = (actionDownY <= (screenHeight >> 1) && curY < touchPoint.y)
                        || (actionDownY > (screenHeight >> 1) && curY > touchPoint.y);
                touchPoint.x = (curX);
                touchPoint.y = (curY);
                // Distance from the press point; pressing at y 800 and moving to 500 gives -300,
                // pulling the next page 300 pixels up.
                scrollOffset = (touchPoint.y - actionDownY);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long now = System.currentTimeMillis();
                curX = (int) event.getX();
                curY = (int) event.getY();
                if (isCenterTouch) {
                    resetTouchPoint();
                    // A center press reports a center click only if the finger stayed within 5
                    // pixels; otherwise the release does nothing more.
                    if (Math.abs(curX - actionDownX) < 5 && Math.abs(curY - actionDownY) < 5) {
                        listener.onCenterClick();
                        return false;
                    }
                    break;
                }
                // A release within 10 pixels of the press is a tap. Under 1000 ms it completes the
                // turn; longer calls cancelPage and animates back.
                if (Math.abs(curX - startX) < 10 && Math.abs(curY - startY) < 10) {
                    if (now - downTime < 1000) {
                        startFlip();
                    } else {
                        pageFactory.cancelPage();
                        cancelFlip();
                    }
                    postInvalidate();
                    return true;
                }
                // After a drag, a final backward move cancels the turn and any other drag
                // completes it.
                if (shouldTurn) {
                    pageFactory.cancelPage();
                    cancelFlip();
                    postInvalidate();
                } else {
                    startFlip();
                    postInvalidate();
                }
                shouldTurn = false;
                isCenterTouch = false;
                break;
        }
        return true;
    }

    @Override
    protected void startFlip() {
        // Bottom half runs from screenHeight + scrollOffset to 0, which computeScroll maps to an
        // offset of -screenHeight; with height 1000 and offset -300 that is y 700 to 0. Top half
        // runs from scrollOffset to screenHeight.
        if (actionDownY > (screenHeight >> 1)) {
            int dis = (int) (-(screenHeight + scrollOffset));
            scroller.startScroll((int) touchPoint.x, (int) (screenHeight + scrollOffset), 0, dis, scrollDuration);
        } else {
            int dis = (int) (screenHeight - scrollOffset);
            scroller.startScroll((int) touchPoint.x, (int) (scrollOffset), 0, dis, scrollDuration);
        }
    }

    @Override
    protected void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    protected void cancelFlip() {
        int dis;
        int fromY;
        // Both branches end at scrollOffset 0: bottom half stops at y = screenHeight (offset -300
        // runs 700 to 1000), and top half stops at y = 0.
        if (actionDownY > (screenHeight >> 1)) {
            fromY = (int) (screenHeight + scrollOffset);
            dis = screenHeight - fromY;
        } else {
            fromY = (int) (scrollOffset);
            dis = -fromY;
        }
        scroller.startScroll((int) touchPoint.x, fromY, 0, dis, scrollDuration);
    }

    @Override
    public void setBitmaps(Bitmap bitmap, Bitmap bitmap1) {
        curPageBitmap = bitmap;
        nextPageBitmap = bitmap1;
    }

    @Override
    public synchronized void setTheme(int i) {
        // Redraws both page canvases with the new background only when the theme manager returns a
        // bitmap; otherwise only the touch point is reset.
        resetTouchPoint();
        onPressPoint(touchPoint.x, touchPoint.y);
        Bitmap bitmap = ReadThemeManager.getInstance().getThemeBitmap(i);
        if (bitmap != null) {
            setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(i));
            pageFactory.setBgBitmap(bitmap);
            pageFactory.drawPage(curPageCanvas);
            pageFactory.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    @Override
    public void setPageIndex(int i) {
        // onPressPoint has an empty body in this class, so only the base page change has an effect
        // here.
        onPressPoint(touchPoint.x, touchPoint.y);
        super.setPageIndex(i);
    }

}
