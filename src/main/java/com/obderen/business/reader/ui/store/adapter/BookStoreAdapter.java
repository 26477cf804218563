/*
 * Gives the store's pager one channel fragment per channel and keeps a cache from position to
 * fragment, so the current, VIP or free page can be reached. getItem creates a page only when none
 * is cached, and instantiateItem overwrites the cache with the fragment the pager actually uses.
 * This keeps the cache pointing at fragments the manager restored.
 */
package com.obderen.business.reader.ui.store.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obderen.business.reader.ui.store.BookStoreChannelMultiFragment;
import com.obderen.business.reader.ui.store.mvp.BookStoreChannelData;

import java.util.ArrayList;

/** One BookStoreChannelMultiFragment page per channel; channel 2 is the VIP one, 20003 the free one. */
public class BookStoreAdapter extends FragmentPagerAdapter {
    private final ArrayList<BookStoreChannelData> mChannels;
    /**
     * Keyed by pager position; a position has no entry until the pager first instantiates it.
     */
    private final SparseArray<BookStoreChannelMultiFragment> mFragments = new SparseArray<>();

    /**
     * activity is not kept; the channel list is held as passed, so changes to it change the pages
     * the pager sees.
     */
    public BookStoreAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<BookStoreChannelData> channels) {
        super(fm);
        mChannels = channels;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        BookStoreChannelMultiFragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = BookStoreChannelMultiFragment.newInstance(mChannels.get(position));
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    /** The pager may hand back a fragment the manager kept; that one is the page from now on. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BookStoreChannelMultiFragment fragment = (BookStoreChannelMultiFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).name;
    }

    public BookStoreChannelMultiFragment getCurrentFragment(int position) {
        // Returns null for a position the pager has not created yet.
        return mFragments.get(position);
    }

    public BookStoreChannelMultiFragment getVipFragment() {
        // With no VIP channel the index is -1, which SparseArray does not hold, so null comes
        // back.
        return mFragments.get(getVipFragmentIndex());
    }

    public int getVipFragmentIndex() {
        for (int i = 0; i < mChannels.size(); i++) {
            if (mChannels.get(i).channelId == 2) return i;
        }
        // -1 means no channel has the id.
        return -1;
    }

    public int getFreeFragmentIndex() {
        for (int i = 0; i < mChannels.size(); i++) {
            if (mChannels.get(i).channelId == 20003) return i;
        }
        return -1;
    }
}
