package com.obderen.gungunbook.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.framework.glide.GlideHelper;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.bean.Message;

import java.util.List;

/**
 * Rows of the message list: link messages (MESSAGE_TEXT) and book messages with a cover
 * (MESSAGE_IMG); a dot marks the unread ones, each row has a delete button.
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> {

    public MessageAdapter(List<Message> data) {
        super(data);
        addItemType(Message.MESSAGE_TEXT, R.layout.item_message_link);
        addItemType(Message.MESSAGE_IMG, R.layout.item_message_book);
    }

    @Override
    protected void convert(BaseViewHolder holder, Message item) {
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.pushTime)
                .setVisible(R.id.v_unread, item.isRead == 0)
                .addOnClickListener(R.id.tv_delete);
        if (item.getItemType() == Message.MESSAGE_TEXT) {
            holder.setText(R.id.tv_link, item.linkName);
        } else {
            GlideHelper.loadImage(mContext, R.drawable.message_book_cover, R.drawable.message_book_cover,
                    item.bookImg, holder.getView(R.id.iv_cover));
        }
    }
}
