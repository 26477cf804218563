package com.obderen.business.reader.ui.book.bean;

import com.obderen.component.common.api.bean.BookBaseBean;

import java.util.List;

/**
 * A book's author and their other books (api-mobile/author/bookRecommend).
 */
public class AuthorModuleBean {
    public String authorUserId;
    public String authorName;
    public String authorAvatar;
    public List<BookBaseBean> bookList;
}
