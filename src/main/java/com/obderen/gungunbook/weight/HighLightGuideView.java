package com.obderen.gungunbook.weight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * A one-time guide over the whole screen: it dims everything but the target view (style 0 a
 * rectangle, 1 a circle, grown by the padding), draws a tip image at an offset from the target and
 * goes away on a tap.
 */
public class HighLightGuideView extends View {
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private Bitmap tip;
    private int style, padding, tipX, tipY;

    private HighLightGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
    }

    public static HighLightGuideView builder(Activity activity) {
        return new HighLightGuideView(activity);
    }

    public HighLightGuideView addHighLightGuideView(View target, int tipRes) {
        this.target = target;
        tip = BitmapFactory.decodeResource(getResources(), tipRes);
        return this;
    }

    public HighLightGuideView setHighLightStyle(int style) {
        this.style = style;
        return this;
    }

    public HighLightGuideView setHighLisghtPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Where the tip goes: gravity (unused: above the target), then its x and y offsets from the target. */
    public HighLightGuideView setTipsLocation(int gravity, int x, int y) {
        tipX = x;
        tipY = y;
        return this;
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        if (target == null) {
            return;
        }
        int[] at = new int[2], me = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(me);
        RectF r = new RectF(at[0] - me[0] - padding, at[1] - me[1] - padding,
                at[0] - me[0] + target.getWidth() + padding, at[1] - me[1] + target.getHeight() + padding);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (style == 1) {
            canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, paint);
        } else {
            canvas.drawRect(r, paint);
        }
        paint.setXfermode(null);
        if (tip != null) {
            canvas.drawBitmap(tip, r.left + tipX, r.top + tipY - tip.getHeight(), paint);
        }
    }
}
