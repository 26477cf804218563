package com.obderen.business.reader.ui.store;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of a store channel; showType is its look (1 list, 3 first book large, 97 free list,
 * 98 VIP banner, 99 VIP reminder; the last three are set by the client).
 */
public class BookStoreMultiItemEntity implements MultiItemEntity {
    public String moduleId;
    public String title;
    public int showType;
    public List<BookStoreBookData> itemList = new ArrayList<>();

    public List<BookStoreBookData> getItemList() {
        return itemList;
    }

    @Override
    public int getItemType() {
        return showType;
    }
}
