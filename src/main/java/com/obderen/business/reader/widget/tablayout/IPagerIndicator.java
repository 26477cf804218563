package com.obderen.business.reader.widget.tablayout;

import android.graphics.Rect;

import java.util.List;

/** The mark under the current tab: it follows the pager's scroll over the titles' bounds. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<Rect> titleBounds);
}
