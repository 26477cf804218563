/*
 * One message entry with book, link and push details. It implements MultiItemEntity so a list
 * adapter can pick a layout from getItemType.
 */
package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

public class Message extends Base implements MultiItemEntity {

    public static final int MESSAGE_TEXT = 0;

    public static final int MESSAGE_IMG = 1;

    public String authorId;
    public int bookId;
    public String bookImg;
    public String bookName;
    public String categoryId;
    public String chapterId;
    public String content;
    public int isRead;
    public String linkId;
    public String linkName;
    public String pushId;
    public String pushTime;
    public int pushType;
    public String title;

    /**
     * Returned as-is by getItemType. Left unset it is 0, the value of MESSAGE_TEXT, so an entry
     * counts as text unless it is set to MESSAGE_IMG.
     */
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
