/*
 * A Glide transformation that centre-crops a bitmap to the requested size, then paints it through
 * a shader as a rounded rectangle into a pooled bitmap. equals, hashCode and updateDiskCacheKey
 * key Glide's memory and disk caches on the radius and corner type, so instances with equal values
 * share cached results.
 */
package com.obderen.component.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Centre-crops to the target size and rounds the corners by radius (dp). */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    public enum CornerType {
        ALL
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundedCornersTransform(Context context, int radius, CornerType cornerType) {
        // The radius is converted from dp to pixels once here: 8 dp at density 3 gives 24 px.
        mRadius = radius * context.getResources().getDisplayMetrics().density;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The result bitmap is ARGB_8888 at the cropped size, so the corners outside the rounded
        // shape can stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform && ((GlideRoundedCornersTransform) o).mRadius == mRadius
                && ((GlideRoundedCornersTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // hashCode leaves out the corner type; with ALL as its only value, equal objects still get
        // equal hashes.
        return getClass().getName().hashCode() * 31 + Float.floatToIntBits(mRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name, radius and corner type, so a different radius is stored as
        // a separate disk entry.
        messageDigest.update((getClass().getName() + mRadius + mCornerType).getBytes(StandardCharsets.UTF_8));
    }
}
