package com.obderen.gungunbook.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.model.Chapter;

import java.util.List;

/**
 * A book's directory: the chapter being read is highlighted, chapters still to buy are marked.
 */
public class DirectoryAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    private int readPosition = -1;

    public DirectoryAdapter(List<Chapter> data) {
        super(R.layout.item_directory, data);
    }

    /** The row of the chapter being read; its chapter becomes the current one. */
    public void setReadPosition(int position) {
        readPosition = position;
        for (int i = 0; i < getData().size(); i++) getData().get(i).current = i == position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        boolean reading = helper.getLayoutPosition() == readPosition;
        helper.setText(R.id.tv_directory_title, item.getBookTitle())
                .setTextColor(R.id.tv_directory_title, ContextCompat.getColor(mContext, reading ? R.color.green_00c2c4 : R.color.gray_4a4a4a))
                .setGone(R.id.tv_directory_lock, item.getIsPay() == 1);
    }
}
