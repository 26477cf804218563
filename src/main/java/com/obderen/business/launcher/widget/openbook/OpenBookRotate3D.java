package com.obderen.business.launcher.widget.openbook;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The cover's turn in OpenBookView: it swings about its left edge between toDegrees (lying on the
 * book) and fromDegrees (turned away) while growing from the book's size to the screen's
 * (scaleX, scaleY) and moving from the book's place (x, y) to the screen's corner. Opening runs
 * that way; closing runs it back.
 */
public class OpenBookRotate3D extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mX;
    private final float mY;
    private final float mScaleX;
    private final float mScaleY;
    private final boolean mOpen;
    private final float mDepth;
    private final Camera mCamera = new Camera();
    private int mHeight;

    public OpenBookRotate3D(Context context, float fromDegrees, float toDegrees, float x, float y,
                            float scaleX, float scaleY, boolean open) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mX = x;
        mY = y;
        mScaleX = scaleX;
        mScaleY = scaleY;
        mOpen = open;
        // The camera stands farther off on denser screens, so the turn looks the same on each.
        mDepth = -8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float open = mOpen ? interpolatedTime : 1 - interpolatedTime;
        Matrix matrix = t.getMatrix();
        mCamera.save();
        mCamera.setLocation(0, 0, mDepth);
        mCamera.rotateY(mToDegrees + (mFromDegrees - mToDegrees) * open);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        matrix.preTranslate(0, -mHeight / 2f);
        matrix.postTranslate(0, mHeight / 2f);
        matrix.postScale(1 + (mScaleX - 1) * open, 1 + (mScaleY - 1) * open);
        matrix.postTranslate(-mX * open, -mY * open);
    }
}
