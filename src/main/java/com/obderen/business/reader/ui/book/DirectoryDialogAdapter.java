/*
 * Shows a book's chapter directory and highlights one row, mCurrentPos, which starts at the
 * reading progress ReaderClient holds for the book. Disabled chapters (enableStatus 1) are drawn
 * grey with strike-through. Callers move the highlight with refreshCheckedPosition or replace the
 * list and position together with sortList.
 */
package com.obderen.business.reader.ui.book;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.reader.R;
import com.obderen.component.common.base.TxtChapter;
import com.obderen.component.readlib.api.ReaderClient;

import java.util.List;

/**
 * 章节目录适配器
 */
public class DirectoryDialogAdapter extends BaseQuickAdapter<TxtChapter, BaseViewHolder> {

    /**
     * Compared against each row's layout position; stays 0 when the list is null or empty at
     * construction.
     */
    public int mCurrentPos = 0;

    public DirectoryDialogAdapter(List<TxtChapter> data) {
        super(R.layout.item_directory_dialog, data);
        // The first chapter's book code stands for the whole list when reading the saved progress.
        if (data != null && data.size() > 0) {
            mCurrentPos = ReaderClient.getInstance().getDirectoryProgress(data.get(0).getBookCode());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtChapter item) {
        TextView tv = helper.getView(R.id.chapter_name_directory);
        tv.setText(item.chapterName);
        // The highlight colour takes priority over the disabled grey, but a highlighted disabled
        // row still gets strike-through from the next line.
        tv.setTextColor(Color.parseColor("" + ((helper.getLayoutPosition() == mCurrentPos) ? "#42CDD5" : (item.getEnableStatus() == 1 ? "#FF999999" : "#FF333333"))));
        // The flag is both set and cleared because rows are recycled; without the clear, a reused
        // row from a disabled chapter would keep its strike-through.
        tv.getPaint().setFlags(item.getEnableStatus() == 1 ? (tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : (tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG));

    }

    public void refreshCheckedPosition(int curPos) {
        mCurrentPos = curPos;
        // Redraws every row so the previously highlighted row loses its colour too.
        notifyDataSetChanged();
    }

    //重写排序方案
    public void sortList(int pos, List<TxtChapter> data) {
        // The position is set before setNewData so rows bound for the new list already use it.
        mCurrentPos = pos;
        setNewData(data);
    }

    public int getmCurrentPos() {
        return mCurrentPos;
    }
}
