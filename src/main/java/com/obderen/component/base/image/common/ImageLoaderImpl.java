package com.obderen.component.base.image.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * 图片加载
 */
public interface ImageLoaderImpl {

    /**
     * 加载图片
     */
    ImageLoaderImpl loadImage(Context context, String url);

    /**
     * 加载图片
     */
    ImageLoaderImpl loadImage(Context context, String url, ImageLoaderOptions options);

    /**
     * 加载图片
     */
    ImageLoaderImpl loadImage(Context context, @DrawableRes int resId);

    /**
     * 加载图片
     */
    ImageLoaderImpl loadImage(Context context, @DrawableRes int resId, ImageLoaderOptions options);

    /**
     * 圆形图片
     */
    ImageLoaderImpl loadCircleImage(Context context, String url);

    /**
     * 圆形图片
     */
    ImageLoaderImpl loadCircleImage(Context context, @DrawableRes int resId);

    /**
     * 设置监听
     */
    <R> ImageLoaderImpl listener(ImageLoaderRequestListener<R> listener);

    /**
     * 显示到 ImageView
     */
    void into(ImageView imageView);

    /**
     * 显示接口
     */
    <T> void into(View view, ImageLoaderSimpleTarget<T> loaderTarget);

    /**
     * 清除图片
     */
    void clear(Context context, ImageView imageView);

}
