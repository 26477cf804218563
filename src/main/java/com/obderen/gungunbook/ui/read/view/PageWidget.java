package com.obderen.gungunbook.ui.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.obderen.gungunbook.model.Chapter;
import com.obderen.gungunbook.ui.read.listener.PageEventListener;

import java.util.List;

/**
 * Reader page that turns like paper: the page's corner follows the finger, the page folds along
 * the line halfway between corner and finger, its back shows pale over the page, and the page
 * beneath shows where it has been lifted.
 */
public class PageWidget extends BaseReadView {
    private final Paint shadowPaint = new Paint();
    private final Paint backPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private float cornerY;

    public PageWidget(Context context, String bookId, List<Chapter> chapters, PageEventListener listener) {
        super(context, bookId, chapters, listener);
        backPaint.setAlpha(150);
    }

    @Override
    protected void onPressPoint(float x, float y) {
    }

    /** Where the lifted corner is: the finger going forward; coming back, the finger mapped so that the left edge is fully turned. */
    private float cornerX() {
        return direction > 0 ? touchPoint.x : 2 * touchPoint.x - screenWidth;
    }

    /** The half plane on the side of point (x, y) of the line through (mx, my) with normal (nx, ny). */
    private Path halfPlane(float mx, float my, float nx, float ny, int side) {
        float l = 4f * (screenWidth + screenHeight), ux = -ny * l, uy = nx * l, px = side * nx * l, py = side * ny * l;
        Path path = new Path();
        path.moveTo(mx + ux, my + uy);
        path.lineTo(mx - ux, my - uy);
        path.lineTo(mx - ux + px, my - uy + py);
        path.lineTo(mx + ux + px, my + uy + py);
        path.close();
        return path;
    }

    @Override
    protected void drawBackground(Canvas canvas) {
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        if (direction == 0) {
            canvas.drawBitmap(curPageBitmap, 0, 0, null);
            return;
        }
        Bitmap top = direction > 0 ? curPageBitmap : nextPageBitmap;
        canvas.drawBitmap(direction > 0 ? nextPageBitmap : curPageBitmap, 0, 0, null);
        float tx = cornerX(), ty = touchPoint.y, cx = screenWidth, cy = cornerY;
        float len = (float) Math.hypot(tx - cx, ty - cy);
        if (len < 1f) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        float nx = (tx - cx) / len, ny = (ty - cy) / len, mx = (tx + cx) / 2, my = (ty + cy) / 2;
        Path kept = halfPlane(mx, my, nx, ny, 1), lifted = halfPlane(mx, my, nx, ny, -1);
        // the part of the page that still lies flat
        canvas.save();
        canvas.clipPath(kept);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        // shadow on the page beneath, along the fold
        canvas.save();
        canvas.clipPath(lifted);
        shadowPaint.setShader(new LinearGradient(mx, my, mx - nx * 40, my - ny * 40, 0x66000000, 0, Shader.TileMode.CLAMP));
        canvas.drawPaint(shadowPaint);
        canvas.restore();
        // the back of the lifted part, mirrored over the fold line
        float ux = -ny, uy = nx, a = 2 * ux * ux - 1, b = 2 * ux * uy, d = 2 * uy * uy - 1;
        matrix.setValues(new float[]{a, b, mx - a * mx - b * my, b, d, my - b * mx - d * my, 0, 0, 1});
        canvas.save();
        canvas.concat(matrix);
        canvas.clipRect(0, 0, screenWidth, screenHeight);
        canvas.clipPath(lifted);
        canvas.drawColor(0xFFF2EEE4);
        canvas.drawBitmap(top, 0, 0, backPaint);
        canvas.restore();
    }

    @Override
    protected void drawNextPage(Canvas canvas) {
    }

    @Override
    protected void drawShadow(Canvas canvas) {
    }

    @Override
    protected void onReset() {
        cornerY = screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cornerY = event.getY() < screenHeight / 2f ? 0 : screenHeight;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void startFlip() {
        // forward the corner goes past the left edge; back the page lies flat again
        scrollTo(direction > 0 ? -screenWidth : screenWidth, cornerY, 600);
    }

    @Override
    protected void cancelFlip() {
        super.cancelFlip();
        scrollTo(direction > 0 ? screenWidth : 0, cornerY, 400);
    }
}
