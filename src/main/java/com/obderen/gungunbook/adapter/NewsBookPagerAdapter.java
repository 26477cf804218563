/*
 * Supplies one NewsBookFragment per title, so the page count follows the titles list. Each
 * fragment receives its page position plus one.
 */
package com.obderen.gungunbook.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obderen.gungunbook.ui.recommend.NewsBookFragment;

import java.util.List;

/** The new-book pages, one per title: page 0 the male channel's, page 1 the female channel's. */
public class NewsBookPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public NewsBookPagerAdapter(Context context, FragmentManager fm, List<String> titles) {
        // With this behaviour only the page on screen is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Page 0 is created with 1, page 1 with 2; a new fragment is built each time the pager
        // asks for one.
        return NewsBookFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
