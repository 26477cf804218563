/*
 * Thin Glide wrappers that show a placeholder while loading and an error image on failure;
 * loadAvatar also crops the result to a circle.
 */
package com.obderen.framework.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideHelper {
    public static void loadImage(Context context, int placeholder, int error, String url, ImageView view) {
        // placeholder and error are drawable resource ids.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    public static void loadAvatar(Context context, int placeholder, int error, String url, ImageView view) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error).circleCrop()).into(view);
    }
}
