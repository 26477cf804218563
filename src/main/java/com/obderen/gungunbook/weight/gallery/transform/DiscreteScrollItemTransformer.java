package com.obderen.gungunbook.weight.gallery.transform;

import android.view.View;

/**
 * Allows custom transformation of visuals within the scrollable container.
 * Use this interface to apply animation effects to your views, for example by
 * changing their position, adjusting their size or applying alpha.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Adjust position & size of the view.
     *
     * @param view     An associated view
     * @param position the position of view, relative to current scrollable container position.
     */
    void transformItem(View view, float position);
}
