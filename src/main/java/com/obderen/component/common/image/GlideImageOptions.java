/*
 * Builds one shared ImageLoaderOptions preset per image kind and offers a Glide helper that loads
 * a blurred image. User and author presets crop to a circle and reuse one bundled drawable for
 * both the placeholder and the error image. Menu, book cover and category presets use center crop
 * with a drawable resolved from a name string for both roles. The banner preset sets only a
 * placeholder. The presets are static finals, so they are built once, when the class is first
 * used.
 */
package com.obderen.component.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obderen.component.base.api.ResourceField;
import com.obderen.component.base.image.common.ImageLoaderOptions;
import com.obderen.component.common.R;
import com.obderen.component.common.base.BaseApplication;

public class GlideImageOptions {
    /**
     * These initializers run in textual order during class initialization, and several of them
     * call BaseApplication.getInstance(), so this class must not be touched before that instance
     * is available.
     */
    public static final ImageLoaderOptions USER_ICON_OPTIONS = generationUserIconOptions();
    public static final ImageLoaderOptions AUTHOR_OPTIONS = generationAuthorOptions();
    public static final ImageLoaderOptions BOOK_COVER_OPTIONS = generationBookCoverOptions();
    public static final ImageLoaderOptions CATEGORY_OPTIONS = generationCategoryOptions();
    public static final ImageLoaderOptions MENU_OPTIONS = generationMenuOptions();
    public static final ImageLoaderOptions BANNER_OPTIONS = generationBannerOptions();

    private static ImageLoaderOptions generationUserIconOptions() {
        return new ImageLoaderOptions.Builder()
                .placeholder(R.drawable.ic_default_user_icon)
                .error(R.drawable.ic_default_user_icon)
                .circle()
                .priorityHeight()
                .build();
    }

    private static ImageLoaderOptions generationAuthorOptions() {
        return new ImageLoaderOptions.Builder()
                .placeholder(R.drawable.ic_default_author_icon)
                .error(R.drawable.ic_default_author_icon)
                .circle()
                .priorityHeight()
                .build();
    }

    private static ImageLoaderOptions generationMenuOptions() {
        // The drawable id comes from a string name at runtime rather than a compile-time R
        // reference.
        int resId = ResourceField.getDrawableId(BaseApplication.getInstance(), "ic_default_menu_icon");
        return new ImageLoaderOptions.Builder()
                .placeholder(resId)
                .error(resId)
                .centerCrop()
                .priorityHeight()
                .build();
    }

    private static ImageLoaderOptions generationBookCoverOptions() {
        int resId = ResourceField.getDrawableId(BaseApplication.getInstance(), "ic_default_book_cover");
        return new ImageLoaderOptions.Builder()
                .placeholder(resId)
                .error(resId)
                .centerCrop()
                .priorityHeight()
                .build();
    }

    private static ImageLoaderOptions generationCategoryOptions() {
        int resId = ResourceField.getDrawableId(BaseApplication.getInstance(), "ic_default_book_category");
        return new ImageLoaderOptions.Builder()
                .placeholder(resId)
                .error(resId)
                .centerCrop()
                .priorityHeight()
                .build();
    }

    /**
     * No error drawable is set, so a failed banner load shows none of this preset's images.
     */
    private static ImageLoaderOptions generationBannerOptions() {
        int resId = ResourceField.getDrawableId(BaseApplication.getInstance(), "ic_default_common_banner");
        return new ImageLoaderOptions.Builder()
                .placeholder(resId)
                .centerCrop()
                .priorityHeight()
                .build();
    }

    /**
     * Builds a fresh GlideBlurformation for each call, so the radius can differ per request.
     */
    public static void loadBlur(Context context, int placeHolder, int errorHolder, String url, float radius, ImageView into) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideBlurformation(context, radius))
                .placeholder(placeHolder)
                .error(errorHolder)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(url).apply(requestOptions).into(into);
    }
}
