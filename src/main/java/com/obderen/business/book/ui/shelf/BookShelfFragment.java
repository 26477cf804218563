package com.obderen.business.book.ui.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.business.book.R;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.base.utils.ToastUtils;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.ui.UIContentLayout;
import com.obderen.gungunbook.navigation.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf tab (/book/shelf): the reader's shelf books. Edit mode (the edit button) shows the home's delete bar (message 102); its remove (event 103 true) takes the checked
 * books off the shelf, its cancel (103 false) ends edit mode. A book added elsewhere (213) reloads it.
 */
@CreatePresenter(BookShelfPresenter.class)
public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements BookShelfView {
    private UIContentLayout mContentLayout;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mEditView;
    private final BookShelfAdapter mAdapter = new BookShelfAdapter();

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_shelf, container, false);
    }

    @Override
    protected void configView() {
        mContentLayout = mRootView.findViewById(R.id.ui_content_layout);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mEditView = mRootView.findViewById(R.id.tv_shelf_edit);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_book_shelf);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.isEditMode()) mAdapter.toggleSelected(position);
            else openBook(mAdapter.getItem(position));
        });
        mEditView.setOnClickListener(v -> setEditMode(!mAdapter.isEditMode()));
        mRefreshLayout.setOnRefreshListener(layout -> getPresenter().getShelfBooks());
        mContentLayout.setOnErrorRetryListener(v -> getPresenter().getShelfBooks());
    }

    @Override
    protected void initData() {
        mContentLayout.showLoadingView();
        getPresenter().getShelfBooks();
    }

    /** A shelf book opens on its page (BookUI). */
    private void openBook(BookShelfData book) {
        Navigator.getInstance().openBookDetail(getActivity(), Integer.parseInt(book.bookCode), 0, book.bookCategoryId, book.bookName, null);
    }

    private void setEditMode(boolean editMode) {
        mAdapter.setEditMode(editMode);
        mEditView.setText(editMode ? "完成" : "编辑");
        sendMessageEventToActivity(102, editMode);
    }

    @Override
    public void showShelfBooks(ArrayList<BookShelfData> books) {
        mRefreshLayout.finishRefresh();
        mAdapter.setNewData(books);
        mEditView.setVisibility(books.isEmpty() ? View.GONE : View.VISIBLE);
        if (books.isEmpty()) {
            mContentLayout.showEmptyView();
        } else {
            mContentLayout.hideDecorView();
        }
    }

    @Override
    public void showRemoveSuccess(List<String> bookCodes) {
        mAdapter.removeBooks(bookCodes);
        setEditMode(false);
        if (mAdapter.getData().isEmpty()) showShelfBooks(new ArrayList<>());
    }

    @Override
    public boolean showRequestFail(int errorCode, int errorType, String msg) {
        mRefreshLayout.finishRefresh();
        if (mAdapter.getData().isEmpty()) mContentLayout.showErrorView();
        return false;
    }

    @Override
    public boolean onReceiveMessageEventFromActivity(int eventType, Object data) {
        if (eventType == 213 && getPresenter() != null) {
            getPresenter().getShelfBooks();
        } else if (eventType == 103 && mAdapter.isEditMode()) {
            if (!Boolean.TRUE.equals(data)) {
                setEditMode(false);
            } else if (mAdapter.getSelected().isEmpty()) {
                ToastUtils.showToast(getContext(), "请选择要删除的书籍");
            } else {
                getPresenter().removeBooks(mAdapter.getSelected());
            }
        }
        return false;
    }
}
