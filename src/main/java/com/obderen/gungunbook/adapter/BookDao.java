/*
 * Builds the three entries of the reader's menu grid, each a centred TextView coloured for the
 * current theme. Titles set with setTitles take precedence; while none are set, the list is
 * rebuilt on every call from the current theme, so a notifyDataSetChanged after a theme change is
 * enough to relabel the third entry.
 */
package com.obderen.gungunbook.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obderen.gungunbook.ui.read.manager.ReadSettingsManager;
import com.obderen.gungunbook.ui.read.theme.ReadThemeManager;

/**
 * The reader's menu grid: directory, settings and the night/day switch, in the colours of the
 * current theme. Redrawn (notifyDataSetChanged) when the theme changes.
 */
public class BookDao extends BaseAdapter {
    private final Context context;
    /**
     * Null until setTitles is called; while null, titles() builds the list from the theme.
     */
    private String[] titles;

    public BookDao(Context context) {
        this.context = context;
    }

    /** Fixed titles instead of the ones that follow the theme. */
    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    private String[] titles() {
        if (titles != null) {
            return titles;
        }
        // Only theme 5 gives the third entry the day label; every other theme value gives the
        // night label.
        boolean night = ReadSettingsManager.getInstance().getTheme() == 5;
        return new String[]{"目录", "设置", night ? "日间" : "夜间"};
    }

    @Override
    public int getCount() {
        return titles().length;
    }

    @Override
    public String getItem(int position) {
        return titles()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp converted to pixels, e.g. density 2.0 gives 24 px top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(getItem(position));
        view.setTextColor(ReadThemeManager.getInstance().getTextColor(ReadSettingsManager.getInstance().getTheme()));
        return view;
    }
}
