package com.obderen.component.base.image.common;

/**
 * Told how an image load ended.
 */
public interface ImageLoaderRequestListener<R> {
    void onLoadFailed(String message, boolean isFirstResource);

    void onResourceReady(R resource, boolean isFirstResource);
}
