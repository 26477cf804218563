package com.obderen.business.reader.ui.book.bean;

import java.util.List;

/**
 * A book's sale state (api-mobile/book/detailType): 0 on sale; types 1 VIP, 2 free until endTimestamp.
 */
public class BookStatusData {
    public int bookStatus;
    public List<BookType> bookTypes;
    public String chapterUpdateTimestamp;

    public int getBookStatus() {
        return bookStatus;
    }

    public static class BookType {
        public int bookType;
        public String endTimestamp;
    }
}
