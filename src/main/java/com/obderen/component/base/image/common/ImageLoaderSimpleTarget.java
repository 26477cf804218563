/*
 * Callbacks for a load into a view: only onResourceReady must be implemented, and the other hooks
 * do nothing unless overridden.
 */
package com.obderen.component.base.image.common;

import android.graphics.drawable.Drawable;

public abstract class ImageLoaderSimpleTarget<R> {
    public void onLoadStarted() {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    public abstract void onResourceReady(R resource);

    public void onLoadCleared(Drawable placeholder) {
    }

}
