/*
 * Lists the new books of one channel a page at a time: initData asks the presenter for page 1, the
 * adapter's load-more callback asks for the page after the last one received, and each answer goes
 * to the adapter with its page number. Tapping a book opens its detail screen, and a failed load
 * marks load-more as failed. The presenter is attached in initView and detached in onDestroyView,
 * so answers that arrive after the view is gone are dropped.
 */
package com.obderen.gungunbook.ui.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.ExclusiveBookAdapter;
import com.obderen.gungunbook.base.BaseFragment;
import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.navigation.Navigator;

import java.util.ArrayList;

/** New books of one channel (argument "sex": 1 male, 2 female), newest first, a page at a time. */
public class NewsBookFragment extends BaseFragment implements BookListContract.View {
    private final BookListPresenter presenter = new BookListPresenter();
    private ExclusiveBookAdapter adapter;
    private int sex;
    /**
     * Page number of the last answer received; load-more asks for page + 1, so once page 3 has
     * arrived the next request is for page 4.
     */
    private int page = 1;

    public static NewsBookFragment newInstance(int sex) {
        NewsBookFragment fragment = new NewsBookFragment();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    @Override
    protected void initView(View view) {
        // Without a "sex" argument the channel defaults to 1.
        sex = requireArguments().getInt("sex", 1);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExclusiveBookAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> openBook(adapter.getItem(position)));
        adapter.setOnLoadMoreListener(() -> presenter.loadNewBooks(sex, page + 1), recyclerView);
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        presenter.loadNewBooks(sex, 1);
    }

    private void openBook(RankBook book) {
        Navigator.getInstance().openBookDetail(requireActivity(), book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
    }

    @Override
    public void onBooksLoaded(ArrayList<RankBook> books, int page) {
        // Updated only when an answer arrives, so a failed request leaves the counter unchanged
        // and the next load-more asks for the same page again.
        this.page = page;
        adapter.showPage(books, page, BookListPresenter.PAGE_SIZE);
    }

    @Override
    public void onError() {
        adapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
}
