package com.obderen.component.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bottom tab bar over a content area: each tab shows its fragment, the others are hidden. A tab's
 * unread value -99 shows a dot, a positive value a count, 0 nothing.
 */
public class TabHostWithFragment extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout bar;
    private final Map<String, TabSpec> tabs = new LinkedHashMap<>();
    private FragmentManager fragmentManager;
    private String currentTag;

    public TabHostWithFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setup(FragmentActivity activity, FragmentManager manager) {
        fragmentManager = manager;
    }

    public TabSpec newTabSpec(String tag, String label, int drawableRes, int unread) {
        return new TabSpec(tag, label, drawableRes, unread);
    }

    public void addTab(TabSpec spec, Fragment fragment, Bundle args) {
        if (args != null) fragment.setArguments(args);
        spec.fragment = fragment;
        FrameLayout cell = new FrameLayout(getContext());
        spec.label = new TextView(getContext());
        spec.label.setText(spec.title);
        spec.label.setGravity(Gravity.CENTER);
        spec.label.setCompoundDrawablesWithIntrinsicBounds(0, spec.drawableRes, 0, 0);
        spec.label.setPadding(0, 8, 0, 8);
        cell.addView(spec.label, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        spec.badge = new TextView(getContext());
        spec.badge.setTextColor(Color.WHITE);
        spec.badge.setTextSize(9);
        spec.badge.setGravity(Gravity.CENTER);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        spec.badge.setBackground(dot);
        cell.addView(spec.badge, new FrameLayout.LayoutParams(24, 24, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        cell.setOnClickListener(v -> setCurrentTab(spec.tag));
        bar.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.put(spec.tag, spec);
        setTabUnread(spec.tag, spec.unread);
        fragmentManager.beginTransaction().add(content.getId(), fragment, spec.tag).hide(fragment).commitNowAllowingStateLoss();
    }

    public void setCurrentTab(String tag) {
        TabSpec target = tabs.get(tag);
        if (target == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabSpec spec : tabs.values()) {
            boolean selected = spec == target;
            spec.label.setSelected(selected);
            if (selected) transaction.show(spec.fragment);
            else transaction.hide(spec.fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentTag = tag;
    }

    public String getCurrentTabTag() {
        return currentTag;
    }

    public void setTabUnread(String tag, int unread) {
        TabSpec spec = tabs.get(tag);
        if (spec == null) return;
        spec.unread = unread;
        spec.badge.setText(unread > 0 ? String.valueOf(unread) : "");
        spec.badge.setVisibility(unread == 0 ? GONE : VISIBLE);
    }

    public static class TabSpec {
        final String tag;
        final String title;
        final int drawableRes;
        int unread;
        Fragment fragment;
        TextView label;
        TextView badge;

        TabSpec(String tag, String title, int drawableRes, int unread) {
            this.tag = tag;
            this.title = title;
            this.drawableRes = drawableRes;
            this.unread = unread;
        }
    }
}
