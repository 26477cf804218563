/*
 * Adapts the ImageLoaderImpl call chain onto Glide. The public load overloads funnel into
 * loadGlideResource, which picks a RequestManager and a bitmap or drawable request, and
 * loadGlideOption then turns an ImageLoaderOptions into Glide RequestOptions on that request.
 * listener wraps the caller's callbacks in a Glide RequestListener, and the two into methods start
 * the request into an ImageView or into a CustomViewTarget that forwards to an
 * ImageLoaderSimpleTarget. clear works only from its arguments and never touches the stored
 * request.
 */
package com.obderen.component.base.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obderen.component.base.image.common.ImageLoaderImpl;
import com.obderen.component.base.image.common.ImageLoaderOptions;
import com.obderen.component.base.image.common.ImageLoaderRequestListener;
import com.obderen.component.base.image.common.ImageLoaderSimpleTarget;

/**
 * Glide-backed ImageLoaderImpl that keeps state. A load call stores the request in
 * mRequestBuilder, and listener/into act on that stored request. Call a load method first and use
 * one instance per request. If a load is skipped, mRequestBuilder keeps its earlier value; on a
 * fresh instance it is null and listener/into do nothing.
 */
public class GlideLoader implements ImageLoaderImpl {
    private static final String TAG = GlideLoader.class.getSimpleName();
    /**
     * Built once and shared by every instance: a drawable request with automatic disk caching, no
     * thumbnail, no size override and no transforms.
     */
    private static final ImageLoaderOptions DEFAULT_OPTIONS = new ImageLoaderOptions.Builder().build();
    /**
     * Same defaults plus the circle flag, which loadGlideOption turns into optionalCircleCrop.
     */
    private static final ImageLoaderOptions CIRCLE_OPTIONS = new ImageLoaderOptions.Builder().circle().build();
    private RequestBuilder mRequestBuilder;

    /**
     * Returns a new loader on each call, so the request stored by one chain does not carry into
     * another.
     */
    public static GlideLoader with() {
        return new GlideLoader();
    }

    @Override
    public ImageLoaderImpl loadImage(Context context, String url) {
        return loadImage(context, url, DEFAULT_OPTIONS);
    }

    @Override
    public ImageLoaderImpl loadImage(Context context, @DrawableRes int resId) {
        return loadImage(context, resId, DEFAULT_OPTIONS);
    }

    @Override
    public ImageLoaderImpl loadCircleImage(Context context, String url) {
        return loadImage(context, url, CIRCLE_OPTIONS);
    }

    @Override
    public ImageLoaderImpl loadCircleImage(Context context, @DrawableRes int resId) {
        return loadImage(context, resId, CIRCLE_OPTIONS);
    }

    @Override
    public ImageLoaderImpl loadImage(Context context, String url, ImageLoaderOptions loaderOptions) {
        loadGlideResource(context, url, loaderOptions);
        return this;
    }

    @Override
    public ImageLoaderImpl loadImage(Context context, @DrawableRes int resId, ImageLoaderOptions loaderOptions) {
        loadGlideResource(context, resId, loaderOptions);
        return this;
    }

    /**
     * model holds either a URL string or a boxed resource id from the int overloads, and the
     * ternaries below cast it back from Object.
     */
    private void loadGlideResource(Context context, Object model, ImageLoaderOptions options) {
        RequestManager requestManager;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed only exists from API 17, hence the version check, so on older versions a
            // destroyed activity is not caught here. Returning early leaves mRequestBuilder
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                return;
            }
            // Glide.with(activity) ties the request to that activity's lifecycle, and any other
            // context goes through Glide.with(context).
            requestManager = Glide.with(activity);
        } else {
            requestManager = Glide.with(context);
        }
        if (options.isAsBitmap()) {
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap()
                    .load(model instanceof String ? (String) model : (int) model);
            // Cross-fade is added only when requested, and the transition type has to match the
            // resource class, so bitmap requests take BitmapTransitionOptions and drawable
            // requests take DrawableTransitionOptions.
            loadGlideOption(context, options.isCrossFade() ? requestBuilder.transition(new BitmapTransitionOptions().crossFade()) : requestBuilder, options);
        } else {
            RequestBuilder<Drawable> requestBuilder = requestManager.load(model instanceof String ? (String) model : (int) model);
            loadGlideOption(context, options.isCrossFade() ? requestBuilder.transition(new DrawableTransitionOptions().crossFade()) : requestBuilder, options);
        }

    }

    private <R> void loadGlideOption(Context context, RequestBuilder<R> requestBuilder, ImageLoaderOptions options) {
        // Saving the builder here is what lets listener and into act on this request later.
        mRequestBuilder = requestBuilder;
        // RequestOptions calls return the updated options, so each step below reassigns
        // requestOptions.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(options.isSkipMemoryCache());

        if (options.getHolderDrawable() != null) {
            requestOptions = requestOptions.placeholder(options.getHolderDrawable());
        }
        // The resource placeholder is applied after the Drawable one, so a resource id set above 0
        // takes its place. Ids of 0 or below count as unset, as they do for the error id.
        if (options.getHolderDrawableId() > 0) {
            requestOptions = requestOptions.placeholder(options.getHolderDrawableId());
        }
        if (options.getErrorDrawableId() > 0) {
            requestOptions = requestOptions.error(options.getErrorDrawableId());
        }
        if (options.isCenterCrop()) {
            requestOptions = requestOptions.centerCrop();
        }
        if (options.isCircle()) {
            requestOptions = requestOptions.optionalCircleCrop();
        }
        if (options.isPriorityHeight()) {
            requestOptions = requestOptions.priority(Priority.HIGH);
        }
        if (options.isSkipDiskCacheCache()) {
            // NONE keeps nothing on disk, and AUTOMATIC lets Glide choose what to cache for each
            // data source.
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        // 1f is the default and means no thumbnail; a value such as 0.25f asks Glide for a
        // thumbnail at a quarter of the target size.
        if (options.getThumbnail() != 1f) {
            mRequestBuilder.thumbnail(options.getThumbnail());
        }
        Point overridePoint = options.getOverridePoint();
        // Both sides must be non-zero, so an override of 200 by 0 is ignored.
        if (overridePoint.x != 0 && overridePoint.y != 0) {
            requestOptions = requestOptions.override(overridePoint.x, overridePoint.y);
        }
        // Only a positive radius adds the rounded-corner transform, and it always applies to all
        // four corners.
        if (options.getRoundRadius() > 0) {
            requestOptions = requestOptions.transform(new GlideRoundedCornersTransform(context, options.getRoundRadius(), GlideRoundedCornersTransform.CornerType.ALL));
        }
        mRequestBuilder.apply(requestOptions);

    }

    @Override
    public <R> ImageLoaderImpl listener(ImageLoaderRequestListener<R> listener) {
        if (mRequestBuilder == null) {
            return this;
        }
        // Each Glide callback is forwarded to the caller's listener.
        mRequestBuilder.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                // GlideException may be null, so fixed text is passed in place of its message.
                String msg = e == null ? "no msg" : e.getMessage();
                listener.onLoadFailed(msg, isFirstResource);
                // Returning false lets Glide carry on and show the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                listener.onResourceReady(resource, isFirstResource);
                // Returning false lets Glide deliver the resource to the target as usual.
                return false;
            }
        });
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        if (mRequestBuilder == null) {
            return;
        }
        mRequestBuilder.into(imageView);
    }

    @Override
    public <T> void into(View view, ImageLoaderSimpleTarget<T> loaderTarget) {
        if (mRequestBuilder == null) {
            return;
        }
        // The anonymous target does nothing to the view itself and passes each Glide callback on
        // to loaderTarget.
        mRequestBuilder.into(new CustomViewTarget<View, T>(view) {
            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                // super.onResourceLoading() is kept before the callback so CustomViewTarget's own
                // loading handling runs first.
                super.onResourceLoading(placeholder);
                loaderTarget.onLoadStarted();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                loaderTarget.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                loaderTarget.onResourceReady(resource);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Called when Glide clears the request, after which loaderTarget should stop using
                // any resource it received.
                loaderTarget.onLoadCleared(placeholder);
            }

        });
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        // Needs only the context and the view, so it can cancel a load started by any instance.
        Glide.with(context).clear(imageView);
    }

}
