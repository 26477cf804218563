package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;
import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;

import java.util.List;

/**
 * Base of ReadUI's page views. The page factory draws pages into two screen-sized bitmaps: the
 * page being left (curPageBitmap) and the page coming (nextPageBitmap); a subclass draws the two
 * while a turn runs. This base handles horizontal turns: a tap on the right half or a drag to
 * the left turns forward, the left half or a drag to the right turns back, the middle toggles the
 * menu. PageWidgetVertical has its own touch handling.
 */
public abstract class BaseReadView extends android.view.View {
    protected final PointF touchPoint = new PointF();
    protected int screenWidth;
    protected int screenHeight;
    protected Scroller scroller;
    protected float scrollOffset;
    protected float actionDownX;
    protected float actionDownY;
    protected Bitmap curPageBitmap;
    protected Bitmap nextPageBitmap;
    protected Canvas curPageCanvas;
    protected Canvas nextPageCanvas;
    protected PageFactory pageFactory;
    protected PageEventListener listener;
    protected final String bookId;
    /** 1 a forward turn runs, -1 a backward one, 0 none (the current page rests in curPageBitmap). */
    protected int direction;
    private boolean prepared;
    private boolean moved;
    private boolean centerTouch;
    private boolean cancelled;
    private float lastX;

    public BaseReadView(Context context, String bookId, List<Chapter> chapters, PageEventListener listener) {
        super(context);
        this.bookId = bookId;
        this.listener = listener;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        curPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        curPageCanvas = new Canvas(curPageBitmap);
        nextPageCanvas = new Canvas(nextPageBitmap);
        scroller = new Scroller(context);
        pageFactory = new PageFactory(context, bookId, chapters, listener, screenWidth, screenHeight);
    }

    /** The page factory that cuts and draws the chapter text. */
    public PageFactory getPageFactory() {
        return pageFactory;
    }

    /** Opens the saved reading position; false when that chapter's text is not cached. */
    private boolean openSaved() {
        int[] progress = ReadSettingsManager.getInstance().getReadProgress(bookId);
        return pageFactory.openChapter(progress[0], progress[2]);
    }

    private void redraw() {
        pageFactory.drawPage(curPageCanvas);
        pageFactory.drawPage(nextPageCanvas);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepared) {
            prepared = true;
            openSaved();
            redraw();
        }
        drawBackground(canvas);
        drawCurrentPage(canvas);
        drawNextPage(canvas);
        drawShadow(canvas);
    }

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void drawCurrentPage(Canvas canvas);

    protected abstract void drawNextPage(Canvas canvas);

    protected abstract void drawShadow(Canvas canvas);

    protected abstract void onPressPoint(float x, float y);

    protected abstract void onReset();

    protected void resetTouchPoint() {
        touchPoint.x = 0.1f;
        touchPoint.y = 0.1f;
        actionDownX = 0;
        actionDownY = 0;
        scrollOffset = 0;
        direction = 0;
        if (!scroller.isFinished()) scroller.abortAnimation();
    }

    private boolean isCenter(float x, float y) {
        return x >= screenWidth / 3f && x <= screenWidth * 2 / 3f && y >= screenHeight / 3f && y <= screenHeight * 2 / 3f;
    }

    /** Asks the factory for the page in that direction and draws old and new page; false if there is none. */
    private boolean beginTurn(int dir) {
        pageFactory.drawPage(curPageCanvas);
        BookStatus status = dir > 0 ? pageFactory.nextPage() : pageFactory.prePage();
        if (status == BookStatus.NO_NEXT_PAGE) pageFactory.showNoNextPage();
        if (status == BookStatus.NO_PRE_PAGE) pageFactory.showNoPrePage();
        if (status != BookStatus.LOAD_SUCCESS) return false;
        pageFactory.drawPage(nextPageCanvas);
        direction = dir;
        cancelled = false;
        listener.onFlip();
        return true;
    }

    /** The running turn has ended: the page shown rests in curPageBitmap again. */
    protected void finishTurn() {
        if (direction != 0 && !cancelled) {
            Bitmap b = curPageBitmap;
            curPageBitmap = nextPageBitmap;
            nextPageBitmap = b;
            Canvas c = curPageCanvas;
            curPageCanvas = nextPageCanvas;
            nextPageCanvas = c;
        }
        direction = 0;
        scrollOffset = 0;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortScroll();
                actionDownX = x;
                actionDownY = y;
                lastX = x;
                touchPoint.set(x, y);
                moved = false;
                centerTouch = isCenter(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(x - actionDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    beginTurn(x < actionDownX ? 1 : -1);
                }
                if (direction != 0) {
                    cancelled = direction > 0 ? x > lastX : x < lastX;
                    touchPoint.set(x, y);
                    scrollOffset = x - actionDownX;
                    onPressPoint(x, y);
                    postInvalidate();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    if (centerTouch) {
                        listener.onCenterClick();
                    } else if (beginTurn(x > screenWidth / 2f ? 1 : -1)) {
                        startFlip();
                    }
                } else if (direction != 0) {
                    if (cancelled) {
                        pageFactory.cancelPage();
                        cancelFlip();
                    } else {
                        startFlip();
                    }
                }
                postInvalidate();
                return true;
            default:
                return true;
        }
    }

    /** Animates the touch point from where it is to (x, y); finishTurn follows when it gets there. */
    protected void scrollTo(float x, float y, int duration) {
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, (int) (x - touchPoint.x), (int) (y - touchPoint.y), duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (direction == 0) return;
        if (scroller.computeScrollOffset()) {
            touchPoint.set(scroller.getCurrX(), scroller.getCurrY());
            scrollOffset = touchPoint.x - actionDownX;
            postInvalidate();
        } else if (scroller.isFinished()) {
            finishTurn();
        }
    }

    /** Completes the turn (a slide to the side the new page comes from). */
    protected void startFlip() {
        float target = direction > 0 ? actionDownX - screenWidth : actionDownX + screenWidth;
        if (!moved) touchPoint.x = actionDownX;
        scrollTo(target, touchPoint.y, 400);
    }

    /** Takes the turn back: the old page slides home. */
    protected void cancelFlip() {
        cancelled = true;
        scrollTo(actionDownX, touchPoint.y, 300);
    }

    /** Ends a running animation at once. */
    protected void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (direction != 0) finishTurn();
    }

    public void setBattery(int level) {
        pageFactory.setBattery(level);
        if (direction == 0) redraw();
    }

    /** Reopens the saved reading position; when its text is missing the screen is asked to fetch it. */
    public void reset() {
        resetTouchPoint();
        prepared = true;
        if (!openSaved()) listener.onChapterChanged(ReadSettingsManager.getInstance().getReadProgress(bookId)[0]);
        onReset();
        redraw();
    }

    /** Shows chapter {@code chapter} from its first page; another chapter than the one shown is told to the screen, as a turn into it is. */
    public void setPageIndex(int chapter) {
        resetTouchPoint();
        prepared = true;
        boolean otherChapter = chapter != pageFactory.getChapter();
        pageFactory.openChapter(chapter, 0);
        if (otherChapter) listener.onChapterChanged(chapter);
        redraw();
    }

    public synchronized void setTheme(int theme) {
        resetTouchPoint();
        Bitmap bitmap = ReadThemeManager.getInstance().getThemeBitmap(theme);
        if (bitmap != null) {
            setBackgroundResource(ReadThemeManager.getInstance().getBackgroundRes(theme));
            pageFactory.setBgBitmap(bitmap);
            redraw();
        }
    }

    public void setColors(int contentColor, int titleColor) {
        pageFactory.setTextColor(contentColor, titleColor);
        redraw();
    }

    /** Font size in sp (14..22), kept in the reader settings. */
    public void setFontSize(int size) {
        ReadSettingsManager.getInstance().saveFontSize(size);
        resetTouchPoint();
        pageFactory.setTextSize(size);
        redraw();
    }

    public void setLineSpace(float space) {
        ReadSettingsManager.getInstance().saveLineSpace(space);
        resetTouchPoint();
        pageFactory.setLineSpace(space);
        redraw();
    }

    public void setBitmaps(Bitmap current, Bitmap next) {
        curPageBitmap = current;
        nextPageBitmap = next;
        curPageCanvas = new Canvas(current);
        nextPageCanvas = new Canvas(next);
        if (direction == 0) redraw();
    }
}
