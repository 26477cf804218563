/*
 * Shows the rankings of one channel: loadRankTypes fills the left list, the first ranking is then
 * chosen automatically, and choosing a ranking empties the right list and asks for its page 1.
 * Further pages come from the book adapter's load-more callback, which asks for the page after the
 * last one received, for whichever ranking is chosen at that moment. The chosen position lives in
 * RankTypeAdapter.selected and drives both the highlight and the request. Answers arrive through
 * BookListContract.View while the presenter is attached, that is between initView and
 * onDestroyView.
 */
package com.obderen.gungunbook.ui.recommend.rank;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.ExclusiveBookAdapter;
import com.obderen.gungunbook.base.BaseFragment;
import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.bean.RankCategory;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.ui.recommend.BookListContract;
import com.obderen.gungunbook.ui.recommend.BookListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rankings of one channel (argument "type": "0" male, "1" female): the ranking names on the
 * left, the chosen ranking's books on the right in the server's order, a page at a time.
 */
public class RankFragment extends BaseFragment implements BookListContract.View {
    private final BookListPresenter presenter = new BookListPresenter();
    private RankTypeAdapter rankAdapter;
    private ExclusiveBookAdapter bookAdapter;
    private RecyclerView bookList;
    private int sex;
    /**
     * Page number of the last answer received; load-more requests page + 1.
     */
    private int page = 1;

    public static RankFragment newInstance(String type) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView(View view) {
        // The "type" argument "1" maps to sex 2; any other value, a missing one included, maps to
        // 1.
        sex = "1".equals(requireArguments().getString("type")) ? 2 : 1;
        RecyclerView rankList = view.findViewById(R.id.rv_rank_category);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new RankTypeAdapter(null);
        rankList.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener((a, v, position) -> selectRank(position));

        bookList = view.findViewById(R.id.recycler_view);
        bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookAdapter = new ExclusiveBookAdapter(null);
        bookList.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener((a, v, position) -> {
            RankBook book = bookAdapter.getItem(position);
            Navigator.getInstance().openBookDetail(requireActivity(), book.bookId, 0, book.bookCategoryId, book.bookName, book.bookAuthorId);
        });
        // selectedRank() is read when load-more fires, not when the listener is set, so the
        // request follows the ranking highlighted at that moment.
        bookAdapter.setOnLoadMoreListener(() -> presenter.loadRank(selectedRank(), sex, page + 1), bookList);
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        presenter.loadRankTypes(sex);
    }

    private void selectRank(int position) {
        // selected is set before notifyDataSetChanged, so every row rebinds with the new
        // highlight.
        rankAdapter.selected = position;
        rankAdapter.notifyDataSetChanged();
        // Emptying the list first stops the previous ranking's books from showing while page 1
        // loads; loadRank with page 1 also cancels every request still pending.
        bookAdapter.setNewData(null);
        presenter.loadRank(selectedRank(), sex, 1);
    }

    private String selectedRank() {
        // The null check covers a selected position that has no ranking, for example before the
        // list has loaded; the request then carries a null rank type.
        RankCategory rank = rankAdapter.getItem(rankAdapter.selected);
        return rank == null ? null : rank.rankType;
    }

    @Override
    public void onRankTypesLoaded(ArrayList<RankCategory> ranks) {
        rankAdapter.setNewData(ranks);
        // An empty list selects nothing, so no book request is made.
        if (!ranks.isEmpty()) selectRank(0);
    }

    @Override
    public void onBooksLoaded(ArrayList<RankBook> books, int page) {
        // Stored only on a successful answer, so after a failure load-more retries the same page.
        this.page = page;
        bookAdapter.showPage(books, page, BookListPresenter.PAGE_SIZE);
    }

    @Override
    public void onError() {
        bookAdapter.loadMoreFail();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    /** Ranking names; the chosen one is bold in the accent colour. */
    static class RankTypeAdapter extends BaseQuickAdapter<RankCategory, BaseViewHolder> {
        int selected;

        RankTypeAdapter(@Nullable List<RankCategory> data) {
            super(R.layout.item_text_line, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RankCategory item) {
            // indexOf returns the first equal entry, so when two entries are equal, both rows use
            // the first one's position to decide their highlight.
            boolean on = getData().indexOf(item) == selected;
            TextView text = helper.getView(R.id.tv_text);
            text.setText(item.category);
            // The left and right padding are given in raw pixels and are set again on every bind.
            text.setPadding(24, text.getPaddingTop(), 8, text.getPaddingBottom());
            text.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            text.setTextColor(on ? 0xFFFF6A3D : 0xFF333333);
            text.setSelected(on);
        }
    }
}
