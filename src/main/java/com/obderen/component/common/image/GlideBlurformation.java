/*
 * Blurs bitmaps for Glide. transform scales the source to the requested output size and passes it
 * through RenderScript's intrinsic blur with the configured radius. RenderScript objects are
 * created and destroyed on every call, so nothing is shared between transformations.
 */
package com.obderen.component.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideBlurformation extends BitmapTransformation {
    private Context context;
    /**
     * ScriptIntrinsicBlur accepts radii in the range (0, 25], so the two-argument constructor must
     * be given a value in that range.
     */
    private float blurRadius = 20f;

    public GlideBlurformation(Context context) {
        this.context = context;
    }

    public GlideBlurformation(Context context, float radius) {
        this.context = context;
        blurRadius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool is not used; each call allocates new bitmaps.
        return blurBitmap(context, toTransform, blurRadius, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }


    public Bitmap blurBitmap(Context context, Bitmap bitmap, float radius, int outWidth, int outHeight) {
        // Scaling uses filter=false, so when the size changes, pixels are picked by nearest
        // neighbour.
        final Bitmap outputBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
        Bitmap blurBitmap = Bitmap.createBitmap(outputBitmap);

        // Load a clean bitmap and working buffers, and allocate space for the
        // intermediate results
        RenderScript renderScript = RenderScript.create(context);

        // U8_4 matches four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, outputBitmap);
        Allocation output = Allocation
                .createFromBitmap(renderScript, blurBitmap);
        // Below API 17 the radius is not set, so the intrinsic keeps its default radius.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        } else {
            scriptIntrinsicBlur.setRadius(radius);
        }
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);
        // Copies the blurred pixels back into blurBitmap, which is then returned; the allocations,
        // script and context are released afterwards.
        output.copyTo(blurBitmap);
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();
        return blurBitmap;
    }
}
