package com.obderen.business.reader.ui.book.bean;

/**
 * What a shared book links to (api-mobile/book/share).
 */
public class ShareBean {
    public String shareUrl;
    public String title;
    public String desc;
    public String image;
}
