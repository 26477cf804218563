// Stand-in for EasyBlur (com.zhouwei.blurlibrary, not served): the builder scales the bitmap down by
// scale, then blurs it with three box-blur passes of the given radius (both policies; no RenderScript).
package com.zhouwei.blurlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Takes the scale as at least 1 and keeps each side at least 1 px; RS_BLUR differs only in capping
 * the radius at 25, and a radius below 1 returns the scaled ARGB_8888 copy unblurred.
 */
public class EasyBlur {
    public enum BlurPolicy { RS_BLUR, FAST_BLUR }

    private Bitmap mBitmap;
    private int mRadius = 0;
    private int mScale = 8;
    private BlurPolicy mPolicy = BlurPolicy.FAST_BLUR;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        mRadius = radius;
        return this;
    }

    public EasyBlur scale(int scale) {
        mScale = scale;
        return this;
    }

    public EasyBlur policy(BlurPolicy policy) {
        mPolicy = policy;
        return this;
    }

    public Bitmap blur() {
        if (mBitmap == null) throw new IllegalStateException("bitmap(Bitmap) was not called");
        int scale = Math.max(1, mScale);
        int w = Math.max(1, mBitmap.getWidth() / scale), h = Math.max(1, mBitmap.getHeight() / scale);
        Bitmap out = Bitmap.createScaledBitmap(mBitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = mPolicy == BlurPolicy.RS_BLUR ? Math.min(mRadius, 25) : mRadius;
        if (r < 1) return out;
        int[] pixels = new int[w * h], tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurRows(pixels, tmp, w, h, r);
            blurRows(tmp, pixels, h, w, r);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Box-blurs each row of in (w x h) with a sliding window and writes the result transposed to out. */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) add(sum, in[row + Math.max(0, Math.min(i, w - 1))], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int argb, int sign) {
        sum[0] += sign * (argb >>> 24);
        sum[1] += sign * ((argb >> 16) & 0xff);
        sum[2] += sign * ((argb >> 8) & 0xff);
        sum[3] += sign * (argb & 0xff);
    }
}
