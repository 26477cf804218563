/*
 * Settings for one image request, covering which placeholder and error images to show, the output
 * type, transforms, priority, caching, thumbnail scale and a fixed target size. The constructor is
 * private, so instances come only from Builder. Each Builder setter writes straight into the
 * single options object that build returns. GlideLoader reads the settings through the getters.
 */
package com.obderen.component.base.image.common;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

public class ImageLoaderOptions {

    /**
     * 0 means no error image; GlideLoader applies only ids above 0.
     */
    private int mErrorDrawableId = 0;
    private Drawable mHolderDrawable;
    private int mHolderDrawableId = 0;
    private boolean mIsAsBitmap = false;
    private boolean mIsCrossFade = false;
    private boolean mIsCenterCrop = false;
    private boolean mIsCircle = false;
    private boolean mIsPriorityHeight = false;
    private boolean mIsSkipMemoryCache = false;
    private boolean mIsSkipDiskCacheCache = false;
    /**
     * 1f means no thumbnail, and GlideLoader requests a thumbnail for any other value.
     */
    private float mThumbnail = 1f;
    /**
     * A zero width or height means no override size.
     */
    private Point mOverridePoint = new Point();
    /**
     * A radius of 0 or less applies no rounding.
     */
    private int mRoundRadius = 0;

    private ImageLoaderOptions() {
    }

    public int getErrorDrawableId() {
        return mErrorDrawableId;
    }

    public int getHolderDrawableId() {
        return mHolderDrawableId;
    }

    public Drawable getHolderDrawable() {
        return mHolderDrawable;
    }

    public boolean isAsBitmap() {
        return mIsAsBitmap;
    }

    public boolean isCrossFade() {
        return mIsCrossFade;
    }

    public boolean isCenterCrop() {
        return mIsCenterCrop;
    }

    public boolean isCircle() {
        return mIsCircle;
    }

    public boolean isPriorityHeight() {
        return mIsPriorityHeight;
    }

    public boolean isSkipMemoryCache() {
        return mIsSkipMemoryCache;
    }

    public boolean isSkipDiskCacheCache() {
        return mIsSkipDiskCacheCache;
    }

    public Point getOverridePoint() {
        // Returns the stored Point itself, so changing its x or y changes these options.
        return mOverridePoint;
    }

    public float getThumbnail() {
        return mThumbnail;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }
    /**
     * 构建器
     */
    public static final class Builder {

        private final ImageLoaderOptions mLoaderOptions;

        public Builder() {
            // Each Builder owns exactly one options object and never copies it.
            this.mLoaderOptions = new ImageLoaderOptions();
        }

        public Builder placeholder(@DrawableRes int resId) {
            mLoaderOptions.mHolderDrawableId = resId;
            return this;
        }

        public Builder placeholder(Drawable drawable) {
            mLoaderOptions.mHolderDrawable = drawable;
            return this;
        }

        public Builder error(int resId) {
            mLoaderOptions.mErrorDrawableId = resId;
            return this;
        }

        public Builder crossFade() {
            mLoaderOptions.mIsCrossFade = true;
            return this;
        }

        public Builder centerCrop() {
            mLoaderOptions.mIsCenterCrop = true;
            return this;
        }

        public Builder circle() {
            mLoaderOptions.mIsCircle = true;
            return this;
        }

        public Builder roundCorner(int roundRadius) {
            mLoaderOptions.mRoundRadius = roundRadius;
            return this;
        }

        public Builder asBitmap() {
            mLoaderOptions.mIsAsBitmap = true;
            return this;
        }

        public Builder thumbnail(float thumbnail) {
            mLoaderOptions.mThumbnail = thumbnail;
            return this;
        }

        /**
         * Width and height must both be non-zero for GlideLoader to apply the size.
         */
        public Builder override(int width, int height) {
            mLoaderOptions.mOverridePoint.x = width;
            mLoaderOptions.mOverridePoint.y = height;
            return this;
        }

        public Builder priorityHeight() {
            mLoaderOptions.mIsPriorityHeight = true;
            return this;
        }

        public Builder skipMemoryCache() {
            mLoaderOptions.mIsSkipMemoryCache = true;
            return this;
        }

        public Builder skipDiskCacheCache() {
            mLoaderOptions.mIsSkipDiskCacheCache = true;
            return this;
        }

        public ImageLoaderOptions build() {
            // Returns the same object on every call, so builder calls made after build still
            // change options that were already handed out.
            return mLoaderOptions;
        }

    }
}
