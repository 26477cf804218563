/*
 * Hosts the book store tab: when the base fragment asks for data, the presenter fetches the
 * store's channels and calls back showBookStoreChannel. That method embeds a
 * BookStoreMultiFragment for the first channel into the container. Hidden-state changes are passed
 * on to that child.
 */
package com.obderen.business.book.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.obderen.business.book.R;
import com.obderen.business.book.databinding.FragmentBookStoreBinding;
import com.obderen.business.book.ui.store.model.BookStoreChannelData;
import com.obderen.business.book.ui.store.model.BookStoreModuleItemEntity;
import com.obderen.business.book.ui.store.model.BookStoreView;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.BaseFragment;
import com.obderen.component.common.router.RouteClient;

import java.util.ArrayList;

@CreatePresenter(BookStorePresenter.class)
public class BookStoreFragment extends BaseFragment<BookStorePresenter> implements BookStoreView {
    private FragmentBookStoreBinding mBinding;

    private BookStoreMultiFragment mBookStoreFragment;

    @Override
    protected View setDataBindingContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_store, null);
        // Binds the view inflated above, so mBinding exists only after this runs, and
        // initDataBindingContent, which uses it, must come later.
        mBinding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    protected void initDataBindingContent() {
        mBinding.btnStoreBookSearch.setOnClickListener(v ->
                RouteClient.getInstance().gotoSearch(getActivity(), "BOOK_STORE"));
    }

    @Override
    protected void onLoadFragmentData() {
        getPresenter().getBookStoreChannel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child exists only after a non-empty channel list arrives, so hide changes before
        // that are dropped.
        if (mBookStoreFragment != null) {
            mBookStoreFragment.setResumedToUser(super.isResumedToUser());
        }
    }

    @Override
    public void showBookStoreChannel(ArrayList<BookStoreChannelData> channels) {
        // A null or empty list leaves the container empty. A later call replaces the child with a
        // new one for the then first channel, and commitAllowingStateLoss lets that replace run
        // even after state was saved.
        if (channels != null && channels.size() > 0) {
            mBookStoreFragment = BookStoreMultiFragment.newInstance(channels.get(0));
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_book_store_container, mBookStoreFragment)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void showBookStoreData(ArrayList<BookStoreModuleItemEntity> moduleItemEntityList) {

    }
}
