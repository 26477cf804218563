/*
 * Callbacks for the store screen: its channel list and a channel's modules. BookStorePresenter
 * calls only the channel callback.
 */
package com.obderen.business.book.ui.store.model;

import com.obderen.component.base.mvp.BaseView;

import java.util.ArrayList;

public interface BookStoreView extends BaseView {
    void showBookStoreChannel(ArrayList<BookStoreChannelData> channels);

    void showBookStoreData(ArrayList<BookStoreModuleItemEntity> moduleItemEntityList);
}
