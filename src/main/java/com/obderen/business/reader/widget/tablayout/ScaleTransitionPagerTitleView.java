/*
 * Shrinks a text title to 75 % while its page is not current and restores full size when it is
 * selected, on top of the colour switch the parent class makes.
 */
package com.obderen.business.reader.widget.tablayout;

import android.content.Context;

/** A title drawn full size while selected and smaller otherwise. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Titles start at the small size until the navigator selects one.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
