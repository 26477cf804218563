/*
 * Binds shelf books to grid cells and keeps the edit-mode selection as a set of book codes, apart
 * from the list data. Toggling and removal both go through that set, so a selection follows the
 * book code and not the row position. Switching edit mode in either direction clears the selection
 * and rebinds every cell.
 */
package com.obderen.business.book.ui.shelf;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.book.R;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.common.image.GlideImageOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Shelf books in a grid; in edit mode each has a check mark that a tap toggles. */
public class BookShelfAdapter extends BaseQuickAdapter<BookShelfData, BaseViewHolder> {
    /**
     * Selected book codes. The LinkedHashSet keeps each code once and in the order it was tapped,
     * which is the order getSelected returns.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private boolean mEditMode;

    public BookShelfAdapter() {
        super(R.layout.item_book_shelf, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookShelfData item) {
        // A read book shows its chapter sort and count, for example 3 and 120 give 3/120 inside a
        // prefix and suffix; an unread book shows a fixed label. The update badge is visible only
        // outside edit mode and when updateChapterNum > 0. The check mark is visible only in edit
        // mode.
        helper.setText(R.id.tv_book_name, item.bookName)
                .setText(R.id.tv_book_progress, item.isRead
                        ? "读到 " + item.currentReadChapterSort + "/" + item.bookChapterCount + " 章" : "未读")
                .setGone(R.id.tv_book_update, !mEditMode && item.updateChapterNum > 0)
                .setText(R.id.tv_book_update, item.updateChapterNum + "章更新")
                .setGone(R.id.iv_book_selected, mEditMode);
        helper.setImageResource(R.id.iv_book_selected, mSelected.contains(item.bookCode)
                ? R.drawable.ic_shelf_selected : R.drawable.ic_shelf_unselected);
        GlideLoader.with().loadImage(mContext, item.bookCover, GlideImageOptions.BOOK_COVER_OPTIONS)
                .into((ImageView) helper.getView(R.id.iv_book_cover));
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void toggleSelected(int position) {
        BookShelfData book = getItem(position);
        // remove returns false when the code was not selected, so this one call toggles: a
        // selected code is removed and any other code is added.
        if (book != null && !mSelected.remove(book.bookCode)) mSelected.add(book.bookCode);
        // position is a data position and the adapter's rows include headers, so the header count
        // is added to rebind the right row.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public List<String> getSelected() {
        // Returns a copy, so the caller's list is unaffected by later toggles and removals.
        return new ArrayList<>(mSelected);
    }

    public void removeBooks(List<String> bookCodes) {
        // Walking backward keeps the indexes still to visit valid. Removing index 4 of 6 shifts
        // only index 5, which has already been checked.
        for (int i = getData().size() - 1; i >= 0; i--) {
            if (bookCodes.contains(getData().get(i).bookCode)) getData().remove(i);
        }
        // Removed codes leave the selection as well, so they can't be sent for removal again.
        mSelected.removeAll(bookCodes);
        notifyDataSetChanged();
    }
}
