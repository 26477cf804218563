/*
 * A frame that holds one CommonNavigator filling its whole area and forwards the pager's scroll
 * and selection callbacks to it. Before setNavigator is called, those callbacks are ignored.
 */
package com.obderen.business.reader.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the channel strip's navigator and passes the pager's movements on to it. */
public class TabIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // This clears any earlier navigator, so the frame never holds two at once.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) mNavigator.onPageSelected(position);
    }
}
