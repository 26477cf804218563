/*
 * Forwards a pager's scroll and selection events to a tab indicator so the strip follows swipes.
 */
package com.obderen.business.reader.widget;

import androidx.viewpager.widget.ViewPager;

import com.obderen.business.reader.widget.tablayout.TabIndicator;

/** Keeps a tab strip in step with its pager. */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final TabIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The listener fires only on later changes, so the current page is selected right away to
        // put the indicator in step from the start.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
