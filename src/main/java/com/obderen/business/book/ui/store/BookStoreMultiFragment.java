package com.obderen.business.book.ui.store;

import com.obderen.business.book.ui.store.model.BookStoreChannelData;
import com.obderen.business.reader.ui.store.BookStoreChannelMultiFragment;

/** The book module's one-channel store page: the reader module's channel page for that channel. */
public class BookStoreMultiFragment extends BookStoreChannelMultiFragment {

    public static BookStoreMultiFragment newInstance(BookStoreChannelData item) {
        BookStoreMultiFragment fragment = new BookStoreMultiFragment();
        fragment.setArguments(BookStoreChannelMultiFragment.newInstance(item).getArguments());
        return fragment;
    }

    /** Whether the page is the one the user sees; it loads its content the first time it is. */
    public void setResumedToUser(boolean resumedToUser) {
        setUserVisibleHint(resumedToUser);
    }
}
