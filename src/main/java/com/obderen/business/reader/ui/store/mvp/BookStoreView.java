/*
 * The callbacks of the book store screen: channels for the tab strip, a channel's modules, and a
 * finished add-to-shelf together with the book and its button.
 */
package com.obderen.business.reader.ui.store.mvp;

import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.business.reader.ui.store.BookStoreMultiItemEntity;
import com.obderen.business.reader.ui.store.widget.BookAddedView;
import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;

public interface BookStoreView extends BaseView {
    void showChannelList(ArrayList<BookStoreChannelData> channelDataList);

    void showContentList(ArrayList<BookStoreMultiItemEntity> itemEntities);

    void showAddShelfSuccess(BookStoreBookData book, BookAddedView view);
}
