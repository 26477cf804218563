/*
 * Shows a row of text tabs built from a ViewPager adapter's page titles and keeps the highlighted
 * tab and the pager's page in step. setupWithViewPager installs a default listener that turns the
 * pager. It also registers a page listener that sends page turns through onTabClick, the same path
 * taps use. It then builds the tabs once and marks the current page without firing callbacks. The
 * shared field selected stops a tap, and the page turn that tap causes, from being reported twice.
 */
package com.obderen.gungunbook.weight.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page title of a ViewPager, kept in step with the pager. Tabs share the
 * width (MODE_FIXED) or keep their own (MODE_SCROLLABLE). Selecting a tab (a tap or a page turn)
 * tells the listener; the default listener turns the pager to that page.
 */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    private static final int SELECTED = 0xFFFF6A3D, NORMAL = 0xFF666666;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectedListener listener;
    /**
     * Position of the highlighted tab, or -1 before any selection; getTabAt maps -1 to null, so
     * the first selection reports no unselected tab.
     */
    private int selected = -1;
    private int mode = MODE_FIXED;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the visible width, so weighted MODE_FIXED
        // tabs have room to share it; wider MODE_SCROLLABLE rows scroll instead.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any earlier listener; calling setOnTabSelectedListener after this drops the
        // default, and taps then no longer turn the pager.
        listener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // A tap has already set selected to the new page before the pager reports it, so
                // this guard drops that echo; swipes and page changes made elsewhere still get
                // through.
                if (tab != null && position != selected) onTabClick(tab);
            }
        });
        // The adapter is read only here, so later changes to its count or titles show only after
        // another setup; select marks the current page without calling the listener.
        populate(pager.getAdapter());
        select(pager.getCurrentItem());
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab tab : tabs) tab.view.setLayoutParams(tabParams());
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void populate(PagerAdapter adapter) {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        // The side padding is 16 dp converted to pixels; at density 2.0 that is 32 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, 0, pad, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Tab tab = new Tab(i, view);
            view.setOnClickListener(v -> onTabClick(tab));
            tabs.add(tab);
            strip.addView(view, tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void onTabClick(Tab tab) {
        if (tab.getPosition() == selected) {
            if (listener != null) listener.onTabReselected(tab);
            return;
        }
        Tab old = getTabAt(selected);
        // The highlight and selected change before the listener runs, so the default listener's
        // setCurrentItem fires onPageSelected with a position equal to selected, and the guard
        // there ends the loop.
        select(tab.getPosition());
        if (listener != null) {
            if (old != null) listener.onTabUnselected(old);
            listener.onTabSelected(tab);
        }
    }

    /**
     * Only repaints the tabs and sets their selected state, with no callbacks; a position with no
     * tab, such as -1, leaves every tab plain.
     */
    private void select(int position) {
        selected = position;
        for (Tab tab : tabs) {
            boolean on = tab.getPosition() == position;
            tab.view.setTextColor(on ? SELECTED : NORMAL);
            tab.view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.view.setSelected(on);
        }
    }
}
