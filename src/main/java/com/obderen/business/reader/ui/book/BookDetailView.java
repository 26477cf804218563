/*
 * The callbacks a book detail screen implements to receive the book, its sale state, directory,
 * first chapter, recommendations and author module, plus the outcomes of like, shelf, download and
 * share actions.
 */
package com.obderen.business.reader.ui.book;

import com.obderen.business.reader.ui.book.bean.AuthorModuleBean;
import com.obderen.business.reader.ui.book.bean.ShareBean;
import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.component.common.base.TxtBookChapterData;
import com.obderen.component.common.base.TxtChapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * The new generation's book detail page: what BookDetailPresenter's requests bring back.
 */
public interface BookDetailView extends BaseView {
    void showBookDetail(BookBaseBean book);

    /**
     * Sale state arrives as separate flags with endTime as a string; refreshChapters is passed
     * through for the view to act on.
     */
    void showBookType(boolean onSale, boolean isVip, boolean isTemporaryFree, String endTime, boolean refreshChapters);

    void showChapterList(ArrayList<TxtChapter> chapters);

    void showBookFirstChapterContent(TxtBookChapterData content);

    void showBookDetailRecommend(ArrayList<BookStoreBookData> books);

    void showAuthorInfo(AuthorModuleBean author);

    void showLikeSuccess();

    void showAddShelfSuccess();

    void showRemoveShelfSuccess();

    void showDownloadChapterList(ArrayList<TxtChapter> chapters);

    void showShare(ShareBean share, SHARE_MEDIA platform);
}
