/*
 * A book thumbnail for reading records: its status line names the chapter last read, and tapping a
 * book that has a record opens the reader at that record instead of using the base class's
 * routing.
 */
package com.obderen.business.book.widget.book;

import android.content.Context;
import android.util.AttributeSet;

import com.obderen.component.common.entity.BookEntity;
import com.obderen.component.common.entity.BookRecordEntity;
import com.obderen.component.common.router.RouteClient;

public class BookThumbnailRecord extends BookThumbnail {
    public BookThumbnailRecord(Context context) {
        super(context);
    }

    public BookThumbnailRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookThumbnailRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String formatBookStatus(BookEntity bookEntity) {
        // Returns null when no chapter name is set; a chapter name "第3章" gives "已读至第3章".
        if (bookEntity.getChapterName() != null) {
            return String.format("已读至%s", bookEntity.getChapterName());
        }
        return null;
    }

    @Override
    protected void onBookRouter(BookEntity bookEntity) {
        if (bookEntity.hasRecord()) {
            // Sets the inherited mPageTarget and mActionValue before routing; a book without a
            // record falls through to the base class's routing.
            mPageTarget = "BOOK_READER";
            mActionValue = "READ";
            BookRecordEntity recordEntity = BookRecordEntity.obtain(bookEntity);
            RouteClient.getInstance().gotoBookReader(getContext(), recordEntity, mPageCode);
        } else {
            super.onBookRouter(bookEntity);
        }
    }
}
