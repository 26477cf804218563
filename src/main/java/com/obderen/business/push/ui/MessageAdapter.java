/*
 * Binds push messages into list rows and keeps their read flags in step, changing the shown data
 * in place and redrawing only what changed.
 */
package com.obderen.business.push.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.push.R;

import java.util.List;

/**
 * Rows of the message center: title, text, time, an unread dot and a delete button.
 */
public class MessageAdapter extends BaseQuickAdapter<UIPushMessage, BaseViewHolder> {

    public MessageAdapter(List<UIPushMessage> data) {
        super(R.layout.item_push_message, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UIPushMessage item) {
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.time)
                .setText(R.id.tv_link, item.type == 1 ? item.linkName : item.bookName)
                .setVisible(R.id.v_unread, "0".equals(item.isRead))
                .addOnClickListener(R.id.tv_delete);
    }

    public void readAll() {
        for (UIPushMessage message : getData()) message.isRead = "1";
        notifyDataSetChanged();
    }

    public void readMessage(int position) {
        UIPushMessage message = getItem(position);
        if (message == null) return;
        message.isRead = "1";
        // getItem indexes the data list, but RecyclerView positions also count header views, so
        // the header count is added to redraw the right row.
        notifyItemChanged(position + getHeaderLayoutCount());
    }
}
