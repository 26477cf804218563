package com.obderen.business.push.ui;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One message of the message center as api-mobile/message/list answers it. type 1 links to a web
 * page (link, linkName), type 2 to a book; isRead is "0" while unread.
 */
public class UIPushMessage {
    @JSONField(name = "pushId")
    public String id;
    @JSONField(name = "pushType")
    public int type;
    public String title;
    public String content;
    @JSONField(name = "pushTime")
    public String time;
    public String isRead;
    @JSONField(name = "linkId")
    public String link;
    public String linkName;
    public int bookId;
    public String bookName;
    public String bookImg;
    public String categoryId;
    public String authorId;
}
