package com.obderen.component.base.image.common;

/** Told whether an image load failed or delivered its resource. */
public interface ImageLoaderRequestListener<R> {
    void onLoadFailed(String msg, boolean isFirstResource);

    void onResourceReady(R resource, boolean isFirstResource);
}
